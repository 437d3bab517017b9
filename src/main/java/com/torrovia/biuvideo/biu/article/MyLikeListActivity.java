/*
 * Hosts the liked-videos list fragment under a toolbar with the my-like title. onCreate looks up
 * the fragment declared in the layout after super.onCreate, and a tap on the toolbar scrolls that
 * list back to the top. The tap does nothing while the fragment is not found.
 */
package com.torrovia.biuvideo.biu.article;

import android.os.Bundle;
import android.view.View;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.ui.activity.ToolbarActivity;

/**
 * 我喜欢视频列表
 */
public class MyLikeListActivity extends ToolbarActivity {

    private MyLikeListFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_like_list;
    }

    @Override
    protected void onPreToolbarInit() {
        super.onPreToolbarInit();

        setTitle(R.string.title_my_like);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listFragment != null) {
                    listFragment.scrollToTop();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listFragment = (MyLikeListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_my_like_list);
    }
}

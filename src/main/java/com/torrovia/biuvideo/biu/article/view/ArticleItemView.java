/*
 * LinearLayout for one article row, exposing its video player in a public field for other code to
 * set and use.
 */
package com.torrovia.biuvideo.biu.article.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrovia.biuvideo.ui.view.video.BiuVideoPlayer;

/**
 * 文章视图
 */

public class ArticleItemView extends LinearLayout {

    public BiuVideoPlayer player;

    public ArticleItemView(Context context) {
        super(context);
    }

    public ArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor exists only on Lollipop and later, since the four-argument LinearLayout
     * constructor starts there; all four constructors just pass their arguments on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArticleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

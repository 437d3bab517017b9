/*
 * Footer view for a paged list that shows a spinning icon and a status text and passes taps to a
 * load-more listener. `create` inflates the layout and stores the loading text. `onFinishInflate`
 * looks up the child views, wires the tap and shows the normal state, so the text and spinner
 * methods need inflation to have finished first. The `loading` flag is shared: `tryStartLoading`
 * sets it and refuses a second start, while `resetToNormal` and `showFailed` clear it. The
 * `LoadMoreView` callbacks delegate to these three methods.
 */
package com.torrovia.biuvideo.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.biuvideo.R;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreListener;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreView;

public class BiuLoadMoreView extends LinearLayout implements LoadMoreView {
    private ImageView progressBar;
    private TextView textView;
    private LoadMoreListener loadMoreListener;

    private boolean loading = false;

    /**
     * Text shown while loading; `create` replaces it with the caller's resource.
     */
    private int textResId = R.string.biu_load_more_loading;

    public BiuLoadMoreView(Context context) {
        super(context);
    }

    public BiuLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiuLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With attachToRoot false, the parent only supplies layout params. The cast needs the layout's
     * root to be this class.
     */
    public static BiuLoadMoreView create(Context context, ViewGroup parent, int textResId) {
        BiuLoadMoreView instance = (BiuLoadMoreView) LayoutInflater.from(context).inflate(
                R.layout.biu_load_more_view,
                parent,
                false
        );
        instance.textResId = textResId;
        return instance;
    }

    public void setSpinning(boolean isSpinning) {
        // Stops any running rotation first, so repeated calls never stack animations.
        progressBar.clearAnimation();
        if (!isSpinning) {
            progressBar.setVisibility(View.GONE);
        } else {
            // Pivot 0.5/0.5 relative to self spins the icon about its centre, one linear turn per
            // 700 ms, repeating until cleared.
            final RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillAfter(true);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(700);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.RESTART);

            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the loading state unless already loading.
     *
     * @return true if loading was started by this call
     */
    public boolean tryStartLoading() {
        if (!loading) {
            loading = true;
            setText(textResId);
            setSpinning(true);
            setVisibility(VISIBLE);
            return true;
        } else return false;
    }

    public void resetToNormal() {
        loading = false;
        setEnabled(true);
        setText(R.string.biu_load_more_normal);
        setSpinning(false);
        setVisibility(VISIBLE);
    }

    public void showFailed() {
        loading = false;
        setEnabled(true);
        setText(R.string.biu_load_more_failed);
        setSpinning(false);
        setVisibility(VISIBLE);
    }

    @Override
    public boolean canLoadMore() {
        // Depends only on visibility, so `setVisible(false)` makes this false until a state method
        // sets `VISIBLE` again.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isLoadingMore() {
        return loading;
    }

    @Override
    public void startLoading() {
        tryStartLoading();
    }

    @Override
    public void onLoadSuccess() {
        resetToNormal();
    }

    @Override
    public View getWrappedView() {
        return this;
    }

    @Override
    public void showNoMore() {
        // Reuses the failed state, so the view stays visible and `canLoadMore` still returns true.
        showFailed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ImageView) findViewById(R.id.loading_layout_progressbar);
        textView = (TextView) findViewById(R.id.loading_layout_textview);

        // Calls the super method because this class's own override discards listeners.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });

        // Starts with `loading` false and the normal text, so the first `tryStartLoading`
        // succeeds.
        resetToNormal();
    }

    @Override
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(loadMoreListener);
    }

    // External click listeners are ignored; clicks trigger the load-more listener instead.
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setVisible(boolean visible) {
        // Uses `GONE` rather than `INVISIBLE`, so a hidden footer takes no space.
        setVisibility(visible ? VISIBLE : GONE);
    }
}

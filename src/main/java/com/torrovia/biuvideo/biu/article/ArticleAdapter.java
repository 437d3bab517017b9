/*
 * Binds Article rows to a RecyclerView of video cards, each holding an author avatar, a name, a
 * like counter, a share button and an embedded player sized to a screen-wide 16:9 box. A like tap
 * updates the row and the model at once, queues a like or unlike request tagged with the adapter's
 * hashCode so release can cancel it, and reports the change through an optional
 * OnLikeChangedListener. When one row starts playing, every other visible row is rebound.
 * playCurrentVideo scans the visible rows and restarts the one whose article id matches the
 * current offset from VideoUrls.
 */
package com.torrovia.biuvideo.biu.article;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.article.view.ArticleItemView;
import com.torrovia.biuvideo.biu.share.ShareDialog;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.ScreenUtils;
import com.torrovia.biuvideo.link.VideoUrls;
import com.torrovia.biuvideo.ui.adapter.EmptyStateListAdapter;
import com.torrovia.biuvideo.ui.view.image.CircleImageView;
import com.torrovia.biuvideo.ui.view.recyclerview.BiuLoadMoreView;
import com.torrovia.biuvideo.ui.view.video.BiuVideoPlayer;
import com.torrovia.biuvideo.ui.view.video.PlayerListener;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreView;
import com.gartedor.library.net.volley.VolleyApi;

import java.util.ArrayList;

/**
 * 文章列表适配器
 */
public class ArticleAdapter extends EmptyStateListAdapter<RecyclerView.ViewHolder, Article> {
    /**
     * Only decides which string the load-more footer shows.
     */
    private boolean isRecommend = false;
    private int itemWidth;
    private int itemHeight;

    /**
     * Gives access to the visible range through its LinearLayoutManager; onPlayStarted skips its
     * work when this is null, but playCurrentVideo requires it to be set.
     */
    private RecyclerView recyclerView;

    public ArticleAdapter(Activity activity, ArrayList<Article> listItems, RecyclerView recyclerView, boolean isRecommend) {
        super(listItems);

        this.isRecommend = isRecommend;
        // Example: a 1080-pixel-wide screen gives 1080 x 607, because 1080 * 9 / 16 = 607.5 is
        // truncated by integer division.
        this.itemWidth = ScreenUtils.getScreenWidth(activity);
        this.itemHeight = this.itemWidth * 9 / 16;

        this.recyclerView = recyclerView;
    }

    /**
     * The row root must be an ArticleItemView. Its player field is filled here so that
     * playCurrentVideo can reach the player from the row view alone.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ArticleItemView itemLayout;
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView likeView;
        private BiuVideoPlayer videoPlayer;
        private TextView shareView;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            itemLayout = (ArticleItemView) itemView;
            videoPlayer = (BiuVideoPlayer) itemView.findViewById(R.id.article_item_biu_videoplayer);
            itemLayout.player = videoPlayer;

            avatarView = (CircleImageView) itemView.findViewById(R.id.article_item_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.article_item_user_name);
            likeView = (TextView) itemView.findViewById(R.id.article_item_btn_like);
            shareView = (TextView) itemView.findViewById(R.id.article_item_btn_share);

        }
    }

    /**
     * There is only one data view type, so the layout id also serves as the type value.
     */
    @Override
    public int getDataViewType(int position) {
        return R.layout.listitem_article;
    }

    /**
     * viewType is ignored and every row inflates the same layout; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public ArticleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_article, parent, false);
        return new ArticleViewHolder(v);
    }

    @Override
    public LoadMoreView createLoadMoreView(ViewGroup parent) {
        Context ctx = parent.getContext();

        return BiuLoadMoreView.create(ctx, parent, isRecommend ? R.string.biu_load_more_loading : R.string.biu_load_more_recommending);
    }

    /**
     * 刷新全部条目
     */
    public void showEmptyView() {
        // Callers use this when the list is paused or hidden; rebinding the rows calls bindArticle
        // again on each bound player.
        notifyDataSetChanged();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        final Article listItem = getItem(position);
        // A null item leaves the row as it was last bound.
        if (listItem == null) {
            return;
        }

        // 默认比例16:9
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.videoPlayer.getLayoutParams();
        if (lp != null) {
            // The stored params are only overwritten when they differ from the 16:9 size worked
            // out in the constructor.
            if (lp.width != itemWidth || lp.height != itemHeight) {
                lp.width = itemWidth;
                lp.height = itemHeight;
            }
        }

        holder.avatarView.setImageUrl(listItem.getAuthorAvatar());
        holder.nameView.setText(listItem.getAuthor());
        // Appending "" turns the count into text; passing the int on its own would be read as a
        // string resource id.
        holder.likeView.setText(listItem.getLike() + "");
        // Recycled rows are restyled here from isLiked, so these icons and colours must match the
        // ones toggleLike sets.
        if (listItem.isLiked()) {
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled_16dp, 0, 0, 0);
            holder.likeView.setTextColor(0xfff44336);
        } else {
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_outline_16dp, 0, 0, 0);
            holder.likeView.setTextColor(0xff787474);
        }

        // video
        holder.videoPlayer.bindArticle(listItem);

        // 喜欢事件
        holder.likeView.setTag(R.id.tag_view_data, listItem);
        // The article is read back from the view tag at click time, so the tag set on this bind
        // decides which item a recycled row acts on.
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_view_data);
                if (tag != null) {
                    Article item = (Article) tag;
                    toggleLike(holder, item);
                }
            }
        });
        // 分享事件
        holder.shareView.setTag(R.id.tag_view_data, listItem);
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_view_data);
                if (tag != null) {
                    Article item = (Article) tag;
                    showArticleDialog(v.getContext(), item);
                }
            }
        });

        // 接收点击播放其它视频事件
        holder.videoPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void onShareClick(View v, Article item) {
                showArticleDialog(v.getContext(), item);
            }

            @Override
            public boolean onBeforePlay(View v, Article item) {
                return false;
            }

            @Override
            public void onPlayStarted(View v, Article item) {
                // Rebinds every other visible row with notifyItemChanged, which calls bindArticle
                // on their players again. Example: with rows 3 to 5 visible and row 4 playing,
                // rows 3 and 5 are notified.
                if (recyclerView != null) {
                    // 首个可见位置
                    LinearLayoutManager linearLayout = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = linearLayout.findFirstVisibleItemPosition();
                    int lastPosition = linearLayout.findLastVisibleItemPosition();
                    // While a layout is pending this can be NO_POSITION (-1); then no visible row
                    // matches and all of them are notified.
                    int selfPosition = holder.getAdapterPosition();

                    while (firstPosition <= lastPosition) {
                        if (selfPosition != firstPosition) {
                            notifyItemChanged(firstPosition);
                        }

                        firstPosition++;
                    }
                }
            }

            @Override
            public void onPlayStopped(View v, Article item) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The context is cast to Activity, because ShareDialog takes one, so callers must pass a view
     * whose context is an Activity.
     */
    private void showArticleDialog(Context activity, Article article) {
        ShareDialog dialog = new ShareDialog((Activity) activity);
        dialog.setArticle(article);
        dialog.show();
    }

    /**
     * 切换点赞状态
     * @param article 视频资源
     */
    private void toggleLike(ArticleViewHolder holder, Article article) {
        // A logged-out user gets no change at all: the icon, the count and the server all stay as
        // they were.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        if (article == null) {
            return;
        }

        // The icon, the model count and the text change before any request is sent, without
        // waiting for the server.
        if (article.isLiked()) {
            // un like
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_outline_16dp, 0, 0, 0);
            holder.likeView.setTextColor(0xff787474);
            article.onUnLiked();
            holder.likeView.setText(article.getLike() + "");

            // Tagged with this adapter's hashCode so that release() cancels it together with every
            // other pending request from this adapter.
            VolleyApi.addRequest(new ArticleApi().unlike(article.getId(), null), hashCode());

            // MyLikeListFragment removes the row in this callback, so holder.getAdapterPosition
            // must still be the row's index at this point.
            if (itemListener != null) {
                itemListener.onLikeChanged(holder.getAdapterPosition(), false, article.getLike());
            }
        } else {
            // like
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled_16dp, 0, 0, 0);
            holder.likeView.setTextColor(0xfff44336);
            article.onLiked();
            holder.likeView.setText(article.getLike() + "");

            // notify event
            if (itemListener != null) {
                itemListener.onLikeChanged(holder.getAdapterPosition(), true, article.getLike());
            }

            // animation
            AnimationSet animationSet = new AnimationSet(false);
            ScaleAnimation animation0 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation0.setDuration(120);
            animation0.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(animation0);
            ScaleAnimation animation1 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation1.setStartOffset(animation0.getDuration());
            animation1.setDuration(120);
            animation1.setInterpolator(new AccelerateInterpolator());
            animationSet.addAnimation(animation1);

            // Clearing first lets the pulse start over when the user taps again during it.
            holder.likeView.clearAnimation();
            holder.likeView.startAnimation(animationSet);

            // like
            VolleyApi.addRequest(new ArticleApi().like(article.getId(), null), hashCode());
        }
    }

    /**
     * Cancels every request queued with this adapter's hashCode tag; MyLikeListFragment calls it
     * from onDestroy.
     */
    public void release() {
        VolleyApi.cancelRequest(hashCode());
    }

    /**
     * position is the adapter position at the time of the tap, isLiked the new state, and likes
     * the updated count.
     */
    public interface OnLikeChangedListener {
        public void onLikeChanged(int position, boolean isLiked, int likes);
    }

    private OnLikeChangedListener itemListener;

    public void setOnLikeChangedListener(OnLikeChangedListener l) {
        itemListener = l;
    }

    /**
     * Needs recyclerView with a LinearLayoutManager. It scans the visible rows from top to bottom
     * and starts only the first player whose article id equals the index from
     * VideoUrls.getCurrent(). Rows that are not ArticleItemView or have no article are skipped,
     * and if none matches, nothing plays.
     */
    public void playCurrentVideo() {
        // 首个可见位置
        LinearLayoutManager linearLayout = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = linearLayout.findFirstVisibleItemPosition();
        int lastPosition = linearLayout.findLastVisibleItemPosition();

        while (firstPosition <= lastPosition) {
            final View v = linearLayout.findViewByPosition(firstPosition);
            if (v instanceof ArticleItemView) {
                ArticleItemView itemView = (ArticleItemView) v;
                BiuVideoPlayer player = itemView.player;
                Article article = player.getArticle();
                if (article != null) {
                    ArticleOffset offset = VideoUrls.getCurrent();
                    if (offset != null && offset.index == article.getId()) {
                        Logger.debug("TEST", "kai------正在播放 " + firstPosition);
                        player.startPlay(article.getYoutubeId(), 1);
                        break;
                    }
                }
            }

            firstPosition++;
        }
    }
}

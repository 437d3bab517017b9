/*
 * Shows a two-button dialog that shares one article to Facebook or to Twitter. setArticle must be
 * called before a button is tapped; with no article, both share paths do nothing. show() sets the
 * layout and attaches the click handlers, and each tap starts a share and then dismisses this
 * dialog. Facebook sharing uses the SDK share dialog with a link card. Twitter sharing loads the
 * article image with Glide, saves it to a temporary file, and sends it with the title and share
 * link to the Twitter app.
 */
package com.torrovia.biuvideo.biu.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.app.thirdparty.FacebookInit;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.util.BitmapUtils;
import com.torrovia.biuvideo.util.FileUtils;
import com.torrovia.biuvideo.util.ToastHelper;
import com.torrovia.biuvideo.link.VideoUrls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import java.io.File;

public class ShareDialog extends AlertDialog implements View.OnClickListener {

    private Article article;
    private Activity activity;

    public ShareDialog(Activity activity) {
        super(activity);
        setActivity(activity);
    }

    /**
     * Builds a link post from the article's title, image URL and share URL plus a fixed
     * description and hashtag; if the SDK reports it cannot show this content, nothing happens and
     * no message is shown.
     */
    private void shareToFacebook() {
        if (article != null && activity != null) {
            FacebookInit.initSdk(CoreApp.getInstance());

            ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle(article.getTitle())
                    .setImageUrl(Uri.parse(article.getImgUrl())).setContentDescription("VideoApp — Watch the best")
                    .setContentUrl(Uri.parse(VideoUrls.getShareUrl(article)))
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#VideoApp").build())
                    .build();

            com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(activity);

            if (shareDialog.canShow(content)) {
                shareDialog.show(content);
            }
        }
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Image loading is asynchronous, so onResourceReady runs after this dialog is dismissed and
     * starts the chooser from the stored activity.
     */
    private void shareToTwitter() {
        if (article != null) {
            Glide.with(activity).load(article.getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    if (bitmap == null) {
                        ToastHelper.getInstance().showMessage("分享失败");
                    } else {
                        // The millisecond timestamp in the name gives each share its own file in
                        // the temp directory.
                        File f = new File(FileUtils.getTempDir(), "biu_share_" + System.currentTimeMillis() + ".jpg_");
                        BitmapUtils.saveBitmap(bitmap, f, false);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("*/*");
                        // setPackage limits the chooser to the Twitter app; the text carries the
                        // title and share link, and the image is attached as a file Uri.
                        intent.setPackage("com.twitter.android");
                        intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + VideoUrls.getShareUrl(article));
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                        activity.startActivity(Intent.createChooser(intent, "Share to twitter"));
                    }
                }
            });
        }
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Both buttons dismiss the dialog right after starting the share, without waiting for the
     * share to finish.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn_fb:
                shareToFacebook();
                dismiss();
                break;
            case R.id.share_btn_tw:
                shareToTwitter();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show(), replacing the content the AlertDialog builds when
        // first shown; the buttons can only be found after that.
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_btn_fb).setOnClickListener(this);
        findViewById(R.id.share_btn_tw).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}

/*
 * Tests the like button and the share dialog on the first row of the Home feed. firstFromServer
 * sends a fresh recommend request to read back what the server stored after a like or unlike. The
 * like tests check that the row changes at once and that the request arrives, and that logged out
 * nothing changes or is sent. The share test follows the dialog's two buttons to the intents they
 * start and to the image file written for the second.
 */
package com.torrovia.biuvideo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartedor.library.net.request.RequestListener;
import com.gartedor.library.net.volley.VolleyApi;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.biu.article.ArticleAdapter;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.link.VideoUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LikeShareTest extends AppTestBase {

    private static int iconOf(TextView like) {
        // Index 0 of the compound drawables is the one on the left.
        Drawable left = like.getCompoundDrawables()[0];
        return shadowOf(left).getCreatedFromResId();
    }

    /** The first batch as the server now sends it, for this user. */
    private Article firstFromServer(int id) {
        // Waits for the reply and picks the article with this id. findFirst().get() throws
        // NoSuchElementException if the batch does not contain it.
        AtomicReference<ListResponse<Article>> reply = new AtomicReference<>();
        VolleyApi.addRequest(new ArticleApi().recommend("Recommend", true, new RequestListener<ListResponse<Article>>() {
            @Override
            public void onFinish(ListResponse<Article> response) {
                reply.set(response);
            }
        }), null);
        waitFor("the server's articles", () -> reply.get() != null);
        return reply.get().getData().stream().filter(a -> a.getId() == id).findFirst().get();
    }

    @Test
    public void aLoggedInLikeAndUnlikeFlipTheRowAtOnceAndTheServerStoresThem() {
        // Logging in before Home is built means the feed is loaded for this user.
        login("token-like");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        Article article = ((ArticleAdapter) list.getAdapter()).getItem(0);
        int likes = article.getLike();
        TextView like = list.getChildAt(0).findViewById(R.id.article_item_btn_like);
        assertEquals(R.drawable.ic_like_outline_16dp, iconOf(like));

        like.performClick();
        // Asserted straight after the click with no idling, so the row must change before any
        // reply arrives.
        assertEquals(R.drawable.ic_like_filled_16dp, iconOf(like));
        assertEquals(0xfff44336, like.getCurrentTextColor());
        assertEquals(String.valueOf(likes + 1), like.getText().toString());
        waitFor("the like", () -> requests("/video/article/like") == 1);
        // Read back from the server: liked, with one more like.
        Article stored = firstFromServer(article.getId());
        assertTrue(stored.isLiked());
        assertEquals(likes + 1, stored.getLike());

        // A second tap on the same row undoes the like, in both the row and on the server.
        like.performClick();
        assertEquals(R.drawable.ic_like_outline_16dp, iconOf(like));
        assertEquals(0xff787474, like.getCurrentTextColor());
        assertEquals(String.valueOf(likes), like.getText().toString());
        waitFor("the unlike", () -> requests("/video/article/unlike") == 1);
        assertFalse(firstFromServer(article.getId()).isLiked());
    }

    @Test
    public void aLoggedOutTapOnLikeChangesAndSendsNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        TextView like = list.getChildAt(0).findViewById(R.id.article_item_btn_like);
        String count = like.getText().toString();

        like.performClick();
        // Leaves 200 ms for any request to go out before checking that none did.
        idleFor(200);
        assertEquals(count, like.getText().toString());
        assertEquals(R.drawable.ic_like_outline_16dp, iconOf(like));
        assertEquals(0, requests("/video/article/like"));
    }

    @Test
    public void theShareDialogHandsTheLinkToFacebookAndTheImageToTwitter() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = currentList(home);
        Article article = ((ArticleAdapter) list.getAdapter()).getItem(0);

        list.getChildAt(0).findViewById(R.id.article_item_btn_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_btn_fb).performClick();
        // Choosing the first button closes the dialog and starts the send intent at once.
        assertFalse(dialog.isShowing());
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(article.getTitle(), facebook.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith(VideoUrls.getShareUrl(article)));

        // The dialog was closed, so the share button is tapped again to open a new one.
        list.getChildAt(0).findViewById(R.id.article_item_btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn_tw).performClick();
        // This intent starts only after a delay, so the test waits for it.
        waitFor("the Twitter chooser", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", twitter.getPackage());
        // The text is the title, one space, then the share URL.
        assertEquals(article.getTitle() + " " + VideoUrls.getShareUrl(article), twitter.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) twitter.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The image is written to the temp folder under the app's directory in external storage.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "BiuVideo/temp"), image.getParentFile());
        // Reads the file's first two bytes and compares them with the expected values.
        try (FileInputStream in = new FileInputStream(image)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}

/*
 * Checks model-layer rules without the app test base: how ArticleGsonListHandler reads a list
 * reply, that an Article's like count never goes below zero, and that ArticleCache keeps a tab's
 * earlier list when handed an empty one.
 */
package com.torrovia.biuvideo;

import com.google.gson.JsonParser;
import com.torrovia.biuvideo.app.request.article.ArticleGsonListHandler;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.storage.db.cache.ArticleCache;
import com.torrovia.biuvideo.app.storage.db.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static ListResponse<Article> parse(String json) throws Exception {
        // The handler's result is cast unchecked to the article list type.
        return (ListResponse<Article>) new ArticleGsonListHandler().parse(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void repliesAreReadOnlyWithCodeZeroAndAnObjectContent() throws Exception {
        ListResponse<Article> ok = parse("{\"code\":0,\"content\":{\"newStart\":8,\"articles\":"
                + "[{\"id\":7,\"youtube_id\":\"abc\",\"like_count_show\":3,\"isLiked\":true}]}}");
        assertEquals(8, ok.getNewStart());
        assertEquals("abc", ok.getData().get(0).getYoutubeId());
        // like_count_show is read into getLike, here 3.
        assertEquals(3, ok.getData().get(0).getLike());
        // A missing newStart reads as 0.
        assertEquals(0, parse("{\"code\":0,\"content\":{\"articles\":[]}}").getNewStart());

        // A nonzero code keeps the code but leaves the data null, though the content holds an
        // article.
        ListResponse<Article> refused = parse("{\"code\":1001,\"content\":{\"articles\":[{\"id\":7}]}}");
        assertEquals(1001, refused.getCode());
        assertNull(refused.getData());
        try {
            // Content that is an array rather than an object must throw IllegalStateException.
            parse("{\"code\":0,\"content\":[]}");
            fail("a content that is no object is a parse error");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aLikeCountNeverDropsBelowZero() {
        Article article = new Article(1, "t", "", "y", "", "a", "", "", 0, true);
        // Unliking at a count of zero must leave 0; a like afterwards gives 1.
        article.onUnLiked();
        assertEquals(0, article.getLike());
        article.onLiked();
        assertEquals(1, article.getLike());
    }

    @Test
    public void anEmptyListKeepsTheTabsEarlierCache() {
        ArticleCache cache = new ArticleCache();
        cache.saveList(Collections.singletonList(new Article(5, "kept", "", "y", "", "a", "", "", 0, false)), 2);
        // Saving an empty list for tab 2 must not wipe its cached article, and tab 3, never saved,
        // loads as null.
        cache.saveList(Collections.<Article>emptyList(), 2);
        assertEquals("kept", cache.loadList(2).get(0).getTitle());
        assertNull(cache.loadList(3));
    }
}

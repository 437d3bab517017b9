/*
 * Parses the liked-articles reply into a ListResponse of Article, reading each element of the
 * content's articles array key by key. Unlike ArticleGsonListHandler, the keys are fixed here,
 * imgUrl fills the image argument and every article gets an empty author id.
 */
package com.torrovia.biuvideo.app.request.article;

import com.torrovia.biuvideo.app.request.response.BaseResponse;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.request.response.ListResponseHandler;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gartedor.library.net.model.BaseModel;

import java.util.ArrayList;

public class ArticleListHandler extends ListResponseHandler {

    protected ListResponse<Article> createResponse() {
        return new ListResponse<>();
    }

    @Override
    protected void populate(BaseResponse response, JsonObject object) {
        // parseResponse calls this overload, and the cast forwards it to the list version below.
        populate((ListResponse) response, object);
    }

    @Override
    protected void populate(ListResponse response, JsonObject object) {
        super.populate(response, object);
        JsonArray jsonArray = object.getAsJsonArray("articles");
        ArrayList<Article> arrayList = new ArrayList<>();
        // Every key read below is required in each element. A missing key makes get return null
        // and the next call throws, and a JSON null value throws too, so one bad entry fails the
        // whole page. An empty array gives an empty list.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            int id = jsonObject.get("id").getAsInt();
            String title = jsonObject.get("title").getAsString();
            String img = jsonObject.get("imgUrl").getAsString();
            // The reply carries no author id, so that slot stays empty.
            String authorId = "";
            String youtubeId = jsonObject.get("youtubeId").getAsString();
            String author = jsonObject.get("author").getAsString();
            String authorAvatar = jsonObject.get("authorAvatar").getAsString();
            String keywords = jsonObject.get("keywords").getAsString();
            int like = jsonObject.get("like").getAsInt();
            boolean isLike = jsonObject.get("isLike").getAsBoolean();
            Article article = new Article(id, title, img, youtubeId, authorId, author, authorAvatar, keywords, like, isLike);
            arrayList.add(article);
        }
        response.setData(arrayList);
    }

    @Override
    protected BaseModel create() {
        return createResponse();
    }
}

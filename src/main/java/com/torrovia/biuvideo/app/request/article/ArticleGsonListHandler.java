/*
 * Parses the recommend reply into a ListResponse of Article by handing the content's articles
 * array to Gson, which maps each element onto Article by field name.
 * BaseResponseHandler.parseResponse reaches populate only when code is 0.
 */
package com.torrovia.biuvideo.app.request.article;

import com.torrovia.biuvideo.app.request.response.BaseResponse;
import com.torrovia.biuvideo.app.request.response.ListResponse;
import com.torrovia.biuvideo.app.request.response.ListResponseHandler;
import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gartedor.library.net.model.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleGsonListHandler extends ListResponseHandler {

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
        // Reads newStart before the articles.
        super.populate(response, object);
        JsonArray jsonArray = object.getAsJsonArray("articles");
        Type type = new TypeToken<List<Article>>() {
        }.getType();
        // An empty array gives an empty list.
        List<Article> mList = new Gson().fromJson(jsonArray, type);
        response.setData(mList);
    }

    @Override
    protected BaseModel create() {
        return createResponse();
    }
}

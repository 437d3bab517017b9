/*
 * Adds paging to list parsing: after the base step, newStart is copied from the content only when
 * the key exists.
 */
package com.torrovia.biuvideo.app.request.response;

import com.google.gson.JsonObject;

public abstract class ListResponseHandler<T extends ListResponse> extends BaseResponseHandler<T> {

    @Override
    protected void populate(T response, JsonObject object) {
        super.populate(response, object);
        if (object.has("newStart")) {
            response.setNewStart(object.get("newStart").getAsInt());
        }
    }
}

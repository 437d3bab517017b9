/*
 * Parses the tab list reply. The base handler fills the shared response fields, then Gson maps the
 * "tabs" array into a List<Tab> that becomes the DataResponse's data. create() and the casting
 * populate override keep the built object and the typed overload in step.
 */
package com.torrovia.biuvideo.app.network.request.tab;

import com.torrovia.biuvideo.app.request.response.BaseResponse;
import com.torrovia.biuvideo.app.request.response.BaseResponseHandler;
import com.torrovia.biuvideo.app.request.response.DataResponse;
import com.torrovia.biuvideo.app.storage.db.model.Tab;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gartedor.library.net.model.BaseModel;

import java.util.List;

public class TabListHandler extends BaseResponseHandler {

    @Override
    protected BaseModel create() {
        return createData();
    }

    @Override
    protected void populate(BaseResponse base, JsonObject json) {
        // Casting to DataResponse<List<Tab>> picks the typed overload; an uncast call would
        // recurse here.
        populate((DataResponse<List<Tab>>) base, json);
    }

    protected void populate(DataResponse<List<Tab>> output, JsonObject json) {
        super.populate(output, json);

        Gson gson = new Gson();
        JsonArray jsonArray = json.getAsJsonArray("tabs");
        // The anonymous TypeToken keeps the element type, so Gson builds Tab objects rather than
        // generic maps.
        List<Tab> tabs = gson.fromJson(jsonArray, new TypeToken<List<Tab>>() {
        }.getType());
        output.setData(tabs);
    }

    protected DataResponse<List<Tab>> createData() {
        return new DataResponse<>();
    }
}

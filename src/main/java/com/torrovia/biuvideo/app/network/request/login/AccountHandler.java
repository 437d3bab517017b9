/*
 * Turns a login reply into a DataResponse holding an Account. create() supplies the empty
 * DataResponse, and populate lets the base handler fill the common fields before Gson maps the
 * "loginResult" object onto Account and stores it as the data.
 */
package com.torrovia.biuvideo.app.network.request.login;

import com.torrovia.biuvideo.app.request.response.BaseResponse;
import com.torrovia.biuvideo.app.request.response.BaseResponseHandler;
import com.torrovia.biuvideo.app.request.response.DataResponse;
import com.torrovia.biuvideo.app.storage.db.model.Account;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gartedor.library.net.model.BaseModel;

/**
 * 请求结果过滤
 */
public class AccountHandler extends BaseResponseHandler {

    @Override
    protected BaseModel create() {
        return createData();
    }

    @Override
    protected void populate(BaseResponse base, JsonObject json) {
        // The cast picks the typed overload below; without it this call would resolve to itself
        // and recurse.
        populate((DataResponse<Account>) base, json);
    }

    protected void populate(DataResponse<Account> output, JsonObject json) {
        super.populate(output, json);

        Gson gson = new Gson();
        // If "loginResult" is absent the element is null, and Gson returns null for it, so the
        // data ends up null.
        JsonObject loginResult = json.getAsJsonObject("loginResult");
        Account account = gson.fromJson(loginResult, Account.class);

        output.setData(account);
    }

    protected DataResponse<Account> createData() {
        return new DataResponse<>();
    }
}

/*
 * Common envelope of a server reply: parseHeader fills the numeric code and the content object.
 * Code 0 means the content is parsed further, and content is null when the reply sends JSON null.
 */
package com.torrovia.biuvideo.app.request.response;

import com.google.gson.JsonObject;
import com.gartedor.library.net.model.BaseModel;

public abstract class BaseResponse extends BaseModel {

    private String message;
    private int code;
    private JsonObject content;

    public int getCode() {
        return this.code;
    }

    public void setContent(JsonObject content) {
        this.content = content;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public JsonObject getContent() {
        return this.content;
    }
}

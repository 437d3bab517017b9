package com.torrovia.biuvideo.app.request.response;

import com.google.gson.JsonObject;
import com.gartedor.library.net.model.BaseModel;
import com.gartedor.library.net.parser.BaseParser;

public abstract class BaseResponseHandler<T extends BaseResponse> extends BaseParser {

    @Override
    protected void populate(BaseModel model, JsonObject object) {
        // Unchecked cast: the model must be the type that create() returns.
        parseResponse((T) model, object);
    }

    /**
     * Content is parsed only when code is 0. Any other code leaves just the header filled.
     */
    protected final void parseResponse(T response, JsonObject object) {
        parseHeader(response, object);
        if (response.getCode() == 0) {
            populate(response, response.getContent());
        }
    }

    /**
     * "code" and "content" are both required. A JSON-null content is kept as null; a missing key or
     * other non-object content throws.
     */
    public final void parseHeader(T response, JsonObject object) {
        response.setCode(object.get("code").getAsInt());
        response.setContent(object.get("content").isJsonNull() ? null : object.get("content").getAsJsonObject());
    }

    /**
     * 如果返回码成功则解析response
     *
     * @param response 返回的对象
     * @param object   解析的json对象
     */
    protected void populate(T response, JsonObject object) {
    }
}

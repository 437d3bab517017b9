/*
 * Converts a Gson JsonObject into a model and may throw on bad input.
 */
package com.gartedor.library.net.parser;

import com.google.gson.JsonObject;
import com.gartedor.library.net.model.BaseModel;

public interface Parser<T extends BaseModel> {

    T parse(JsonObject jsonObject) throws Exception;

}

/*
 * Turns a Gson JsonObject into a model in fixed steps: create() supplies an empty instance,
 * populate() fills it from the JSON, and the elapsed time is then logged. Because parse is final,
 * every subclass gets the same thread check and timing log around its own create and populate.
 */
package com.gartedor.library.net.parser;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.gartedor.library.net.Logger;
import com.gartedor.library.net.model.BaseModel;

public abstract class BaseParser<T extends BaseModel> implements Parser {

    protected final String tag = getClass().getSimpleName();

    @Override
    public final T parse(JsonObject jsonObject) throws Exception {
        long s = System.currentTimeMillis();
        // Logs whether parsing runs on the main looper's thread.
        Logger.info(tag,"wu------parse  是否是主线程 "+(Looper.getMainLooper() == Looper.myLooper()));
        T model = create();
        populate(model, jsonObject);
        logTiming(System.currentTimeMillis() - s, model);
        return model;
    }

    protected abstract T create();

    protected abstract void populate(T data, JsonObject json);

    /**
     * Zero elapsed milliseconds logs nothing. A count of zero or less is treated as 1, so 30 ms
     * with count 0 reports an average of 30.0.
     */
    public final void logTiming(long time, T data) {
        if (time > 0L) {
            int size = data.getCount();
            if (size <= 0) {
                size = 1;
            }
            Logger.debug(tag,"wu------解析数据 "+ tag + "   数据条数 " + size
                    + "  总共耗时 " + time + "   平均耗时 " + ((float) time / size));
        }
    }

}

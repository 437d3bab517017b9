/*
 * Reply carrying one parsed value of any type, reported through getCount.
 */
package com.torrovia.biuvideo.app.request.response;

import java.util.Collection;
import java.util.Map;

public class DataResponse<T> extends BaseResponse {

    private T data = null;

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Data that is null or not a Collection, Map or object array counts as 1; otherwise its
        // size counts, so three articles give 3 and an empty list gives 0.
        int count = 1;
        if (data != null) {
            if (data instanceof Collection) {
                count = ((Collection) data).size();
            } else if (data instanceof Map) {
                count = ((Map) data).size();
            } else if (data instanceof Object[]) {
                count = ((Object[]) data).length;
            }
        }
        return count;
    }

    public T getData() {
        return this.data;
    }
}

/*
 * List reply; newStart stays 0 unless the reply's content carries that key.
 */
package com.torrovia.biuvideo.app.request.response;

import java.util.List;

public class ListResponse<T> extends DataResponse<List<T>> {

    private int newStart = 0;

    public void setNewStart(int newStart) {
        this.newStart = newStart;
    }

    public int getNewStart() {
        return newStart;
    }
}

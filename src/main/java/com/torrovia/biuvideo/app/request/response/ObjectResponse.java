/*
 * Reply without list data; getCount always reports one item.
 */
package com.torrovia.biuvideo.app.request.response;

public class ObjectResponse extends BaseResponse {

    @Override
    public int getCount() {
        return 1;
    }
}

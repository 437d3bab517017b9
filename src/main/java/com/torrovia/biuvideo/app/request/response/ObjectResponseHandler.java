/*
 * Default parser for RequestBuilder: fills an ObjectResponse with code and content only, since the
 * base populate does nothing.
 */
package com.torrovia.biuvideo.app.request.response;

import com.gartedor.library.net.model.BaseModel;

public class ObjectResponseHandler extends BaseResponseHandler {

    protected ObjectResponse createResponse() {
        return new ObjectResponse();
    }

    @Override
    protected BaseModel create() {
        return createResponse();

    }
}

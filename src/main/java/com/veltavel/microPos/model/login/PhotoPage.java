/*
 * A response that carries a single photo URL string.
 */
package com.veltavel.microPos.model.login;

import com.veltavel.microPos.model.BaseResponse;

public class PhotoPage extends BaseResponse {
    public String photoUrl;
}

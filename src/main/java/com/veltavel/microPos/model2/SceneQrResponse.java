/*
 * Carries a single integer scene QR status in an inner object.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class SceneQrResponse extends BaseResponse {

    public SceneQrStatus data;

    public class SceneQrStatus {
        public int sceneQrStatus;

    }
}

/*
 * Receives the JPush tag and alias result and forwards it to LoginActivity.access$2700, together
 * with the held activity and the UserInfoPage captured when the callback was created.
 */
package com.veltavel.microPos.Activity;

import cn.jpush.android.api.TagAliasCallback;

import com.veltavel.microPos.model.login.UserInfoPage;

import java.util.Set;

final class LoginTagAliasCallback implements TagAliasCallback {
    private final LoginActivity activity;

    private final UserInfoPage callback;

    private LoginTagAliasCallback(LoginActivity activity, UserInfoPage callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static TagAliasCallback create(LoginActivity activity, UserInfoPage callback) {
        return new LoginTagAliasCallback(activity, callback);
    }

    @Override
    public void gotResult(int code, String status, Set s) {
        // The int code, the string and the raw-typed Set from JPush are passed through untouched,
        // so all interpretation of them is left to the activity.
        LoginActivity.access$2700(activity, callback, code, status, s);
    }
}

/*
 * Share-picture listener that captures a MallFragment together with a ShareCodeDialog. When
 * sharePicCallback fires, both are handed to MallFragment.access$2700. The pair is fixed at
 * creation through lambdaFactory$ and cannot change afterwards.
 */
package com.veltavel.microPos.Fragment;

import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;

final class MallSharePicCallback implements ShareCodeDialog.SharePicListener {
    private final MallFragment fragment;
    private final ShareCodeDialog shareDialog;

    private MallSharePicCallback(MallFragment fragment, ShareCodeDialog shareDialog) {
        this.fragment = fragment;
        this.shareDialog = shareDialog;
    }

    public static ShareCodeDialog.SharePicListener lambdaFactory$(MallFragment fragment, ShareCodeDialog shareDialog) {
        return new MallSharePicCallback(fragment, shareDialog);
    }

    @Override
    public void sharePicCallback() {
        MallFragment.access$2700(this.fragment, this.shareDialog);
    }
}

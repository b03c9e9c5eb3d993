/*
 * Builds a material pull-to-refresh header and attaches it to the given frame, which is returned
 * for chaining.
 */
package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.graphics.Color;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * Gives a pull-to-refresh frame the material spinner as its header.
 */
public class MaterialHeaderHelper {

    public static PtrFrameLayout setMaterialHeader(Context context, PtrFrameLayout frame) {
        // dp2px below relies on this display setup.
        PtrLocalDisplay.init(context);
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(new int[]{Color.rgb(43, 125, 225), Color.rgb(255, 152, 0)});
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(frame);
        frame.setHeaderView(header);
        // Without this the header would get no pull or refresh callbacks to animate.
        frame.addPtrUIHandler(header);
        // Keeps the content still while the header is pulled down over it.
        frame.setPinContent(true);
        // Keeps the spinner visible for at least 500 ms even when loading finishes sooner.
        frame.setLoadingMinTime(500);
        return frame;
    }
}

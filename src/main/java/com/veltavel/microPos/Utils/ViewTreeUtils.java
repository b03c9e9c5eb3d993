package com.veltavel.microPos.Utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单布局设置
 */
public class ViewTreeUtils {

    // 侧滑菜单占屏幕宽度的比例
    private static final float DRAWER_WIDTH_RATIO = 0.8f;

    /**
     * Sizes the navigation drawer to 80% of the screen width, keeping its other layout params.
     */
    public static void setViewTree(RelativeLayout drawer, Context context) {
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        params.width = (int) (DensityUtils.getScreenWidth(context) * DRAWER_WIDTH_RATIO);
        drawer.setLayoutParams(params);
    }
}

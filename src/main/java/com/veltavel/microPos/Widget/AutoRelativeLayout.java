/*
 * Caps the height of this RelativeLayout: each measure pass discards the parent's height spec and
 * measures with an AT_MOST limit of maxHeight, which defaults to two thirds of the screen height.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Utils.DensityUtils;

public class AutoRelativeLayout extends RelativeLayout {

    private int maxHeight;
    private Context context;

    public AutoRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Uses integer arithmetic: a 1920-pixel screen gives 1920*2/3 = 1280.
        maxHeight = DensityUtils.getScreenHeight(context)*2/(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request a new layout, so the new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {

        this.maxHeight = maxHeight;
    }
}

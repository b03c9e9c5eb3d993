/*
 * Lays out child views on a circular arc around the view's centre and expands or collapses them as
 * a pop-out menu. The arc radius comes from computeRadius, which grows with the item count so that
 * items do not overlap. onMeasure, onLayout and switchState all use that radius and childDegrees,
 * so each item's resting spot and its fly-out start agree. switchState keeps the expanded flag and
 * also updates the optional control view and background layer, which are set from outside through
 * setControlLayout and setBgRelayout.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltavel.microPos.Animation.ReportAnimationHelper;

/**
 * Places its children on an arc around its centre, from fromDegrees to toDegrees (0 points right,
 * 90 down). Children show only while the menu is expanded; the control view and the background
 * layer follow the state.
 */
public class ArcLayout extends ViewGroup {

    private int childSize;
    private final int minRadius;

    /**
     * The default arc runs from straight up (270) to straight right (360), a quarter circle.
     */
    private float fromDegrees = 270.0f;
    private float toDegrees = 360.0f;

    /**
     * The menu starts collapsed. switchState compares against this flag, so a repeated call with
     * the same state does nothing.
     */
    private boolean expanded = false;

    private ImageView controlLayout;
    private RelativeLayout bgRelayout;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Item size is 48dp and the radius floor is 80dp, both turned into pixels with the screen
        // density; for example, density 2 gives 96px and 160px.
        childSize = (int) (48 * density);
        minRadius = (int) (80 * density);
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
        requestLayout();
    }

    public void setArc(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        requestLayout();
    }

    public void setControlLayout(ImageView controlLayout) {
        this.controlLayout = controlLayout;
    }

    /**
     * The background dims the screen while the menu is open; tapping it closes the menu.
     */
    public void setBgRelayout(RelativeLayout bgRelayout) {
        this.bgRelayout = bgRelayout;
        bgRelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRlClick();
            }
        });
    }

    /**
     * 展开(true)或收起(false)菜单
     */
    public void switchState(boolean expand) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        final int count = getChildCount();
        // The radius is taken once per call, so every item animates from the same centre.
        final int radius = computeRadius();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(expand ? VISIBLE : GONE);
            if (expand) {
                // Replaces any fill-after animation left on the item, and flies it out from the centre.
                double angle = Math.toRadians(childDegrees(i));
                Animation animation = new TranslateAnimation(
                        (float) (-radius * Math.cos(angle)), 0, (float) (-radius * Math.sin(angle)), 0);
                animation.setDuration(300);
                // Items start 30ms apart: the first at 0ms, the fourth at 90ms, which fans them
                // out in order.
                animation.setStartOffset(i * 30);
                animation.setInterpolator(new DecelerateInterpolator());
                child.startAnimation(animation);
            }
        }
        if (controlLayout != null) {
            // The control view is turned 45 degrees while open and back to 0 when closed.
            // Collapsing hides the items at once, with no animation.
            controlLayout.setRotation(expand ? 45 : 0);
        }
        if (bgRelayout != null) {
            if (expand) {
                bgRelayout.setVisibility(VISIBLE);
                ReportAnimationHelper.reportMenuAlphaStart(bgRelayout, 300);
            } else {
                bgRelayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 还原中间按钮
     */
    public void cleanControlLayout() {
        if (controlLayout != null) {
            controlLayout.clearAnimation();
            controlLayout.setRotation(0);
        }
    }

    /**
     * Same as a tap on the background: closes the menu.
     */
    public void onRlClick() {
        switchState(false);
    }

    private float childDegrees(int index) {
        final int count = getChildCount();
        final float span = toDegrees - fromDegrees;
        // A full circle would put the first and last item on the same spot.
        final int steps = Math.abs(span) >= 360 ? count : count - 1;
        // Items share the span evenly. With 3 items on 270..360, steps is 2 and the angles are
        // 270, 315 and 360. A single item sits at fromDegrees.
        return steps > 0 ? fromDegrees + span * index / steps : fromDegrees;
    }

    /**
     * Large enough that neighbouring items keep half an item of space between them.
     */
    private int computeRadius() {
        final int count = getChildCount();
        if (count < 2) {
            return minRadius;
        }
        // Spacing is equal, so the first two items give the angle step for every neighbouring
        // pair.
        double step = Math.toRadians(Math.abs(childDegrees(1) - childDegrees(0)));
        if (step == 0) {
            return minRadius;
        }
        // The chord between neighbours is 2r·sin(step/2), so this r makes it 1.5 item widths.
        // Example: 48px items, 45° step, 36/sin(22.5°) ≈ 94px, which is above an 80px floor.
        int radius = (int) (childSize * 0.75 / Math.sin(step / 2));
        return Math.max(radius, minRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, wide enough for the radius plus a full item on each side; 94px
        // radius and 48px items give 2·(94+48) = 284px.
        final int size = 2 * (computeRadius() + childSize);
        final int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        final int radius = computeRadius();
        for (int i = 0; i < getChildCount(); i++) {
            double angle = Math.toRadians(childDegrees(i));
            // Positions are measured from the view's centre; the angle is in screen coordinates,
            // so a positive sine moves the item down.
            int x = centerX + (int) (radius * Math.cos(angle));
            int y = centerY + (int) (radius * Math.sin(angle));
            getChildAt(i).layout(x - childSize / 2, y - childSize / 2, x + childSize / 2, y + childSize / 2);
        }
    }
}

/*
 * Builds a menu widget from the arc_menu layout: a control image plus an ArcLayout that holds the
 * item views. Pressing the control calls arcLayout.switchState(true), and items are added through
 * addItem, which wraps their click listener. A click on an item grows and fades that item, shrinks
 * and fades the others, and calls the caller's listener. Once the clicked item's animation ends,
 * every item's animation is cleared and switchState(false) is called. Arc angles and child size
 * are read from XML attributes only when the two-argument constructor is used.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltavel.microPos.R;

public class ArcMenu extends RelativeLayout {

    private ImageView controlView;

    public ArcMenu(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * readAttributes runs after initViews because it writes into arcLayout, which initViews looks
     * up.
     */
    public ArcMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(attrs);
    }

    /**
     * Package-visible and set once by initViews; every other method here assumes it is non-null.
     */
    ArcLayout arcLayout;

    /**
     * Returns a listener that runs the menu's item animations and then delegates to the given
     * listener, which may be null; the delegate is called at once, not after the animations end.
     */
    private OnClickListener wrapClickListener(final OnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarge and fade the clicked item, then collapse the menu once it finishes
                Animation animation = startItemAnimation(v, true, 400);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A zero delay still defers collapse to a later pass of the UI message
                        // queue, so the animations are cleared outside this end callback.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                collapse();
                            }
                        }, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Shrink and fade every other item
                final int itemCount = arcLayout.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View item = arcLayout.getChildAt(i);
                    if (v != item) {
                        startItemAnimation(item, false, 300);
                    }
                }

                // startItemAnimation only attaches animations with setAnimation, so the container
                // is invalidated to get them drawn.
                arcLayout.invalidate();

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /**
     * Passing true makes the view scale to double size and false makes it scale to zero; both fade
     * out. The animation is attached but not started, and it is returned so the caller can add a
     * listener.
     */
    final Animation startItemAnimation(View view, boolean showOrHidden, long duration) {

        Animation switchAnimation = createItemAnimation(duration, showOrHidden);
        view.setAnimation(switchAnimation);
        return switchAnimation;
    }

    /**
     * Clearing the animations drops their fill-after end state, so the items draw at normal size
     * and opacity again before switchState(false).
     */
    private void collapse() {
        final int itemCount = arcLayout.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            final View view = arcLayout.getChildAt(i);
            view.clearAnimation();
        }
        arcLayout.switchState(false);
    }

    private static Animation createItemAnimation(final long duration, boolean inOrOut) {
        AnimationSet animationSet = new AnimationSet(true);
        // Scaling pivots on the view's centre; for inOrOut true both axes go from 1.0 to 2.0, and
        // for false from 1.0 to 0.0.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, inOrOut ? 2.0f : 0.0f, 1.0f, !inOrOut ? 0.0f : 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(duration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // Fill-after keeps the items enlarged or vanished until collapse clears them.
        animationSet.setFillAfter(true);

        return animationSet;
    }

    private static Animation createRotateAnimation(boolean inOrOut) {
        Animation rotateAnimation = new RotateAnimation(
                inOrOut ? 45 : 0,
                !inOrOut ? 45 : 0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(100);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);

        return rotateAnimation;
    }

    private void initViews(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.arc_menu, this);

        arcLayout = (ArcLayout) findViewById(R.id.item_layout);

        controlView = (ImageView) findViewById(R.id.control_layout);
        // Expand the menu as soon as the control button is pressed
        controlView.setClickable(true);
        // Returns false so the touch is not consumed and the clickable view still handles the rest
        // of the gesture as usual.
        controlView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    arcLayout.switchState(true);
                }
                return false;
            }
        });
        arcLayout.setControlLayout(controlView);
    }

    private void readAttributes(final AttributeSet attrs) {
        if (attrs != null) {

            // Indices 1, 2 and 0 are positions in the ArcLayout styleable array. A missing
            // attribute falls back to 270 and 360 degrees and to the layout's current child size.
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ArcLayout, 0, 0);

            final float fromDegrees = typedArray.getFloat(1, 270.0f);
            final float toDegrees = typedArray.getFloat(2, 360.0f);

            arcLayout.setArc(fromDegrees, toDegrees);

            final int childSize = typedArray.getDimensionPixelSize(
                    0,
                    arcLayout.getChildSize()
            );

            arcLayout.setChildSize(childSize);

            // Recycling returns the TypedArray for reuse, so it must not be read after this.
            typedArray.recycle();
        }
    }

    /**
     * Adds the view to the arc and replaces any click listener already set on it.
     */
    public void addItem(final View item, final OnClickListener listener) {
        arcLayout.addView(item);
        item.setOnClickListener(wrapClickListener(listener));
    }

    public ArcLayout getArcLayout() {
        return arcLayout;
    }
}

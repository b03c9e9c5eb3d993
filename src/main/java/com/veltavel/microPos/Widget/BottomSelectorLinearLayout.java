/*
 * A bottom bar with two text items that slides in and out vertically. On its first pre-draw it
 * records its own height and shifts itself down by that much, so it starts hidden.
 * setLayoutAnimTran then animates translationY between that height and 0. While the bar is shown,
 * an optional view set with setAboveView gets bottom padding equal to the bar's height, and that
 * padding is removed as hiding starts. Clicks on the two items are forwarded to a
 * SelectorItemListener when one is set.
 */
package com.veltavel.microPos.Widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

public class BottomSelectorLinearLayout extends LinearLayout implements View.OnClickListener{

    private TextView leftText;
    private TextView rightText;
    private Context context;
    /**
     * Public, so it can also be assigned directly; setOnSelectorItemClickListener writes the same
     * field.
     */
    public SelectorItemListener OnSelectorLayoutControlListener;
    private ObjectAnimator animator;
    private RelativeLayout aboveView;
    /**
     * Stays 0 until the first pre-draw, so a slide started before then animates from 0 to 0.
     */
    private int translationHeight;

    public BottomSelectorLinearLayout(Context context) {
        this(context, null);
    }

    public BottomSelectorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.bottom_selector_layout,this);
        initViews();
    }

    private void initViews(){
        leftText = (TextView) findViewById(R.id.tv_team_member_left);
        rightText = (TextView) findViewById(R.id.tv_team_member_right);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the bar is pushed off-screen only on its first draw, not
                // again after it has been shown.
                getViewTreeObserver().removeOnPreDrawListener(this);

                // Start hidden below the visible area
                translationHeight = getHeight();
                setTranslationY(translationHeight);

                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.tv_team_member_left:

                if(OnSelectorLayoutControlListener != null){
                    OnSelectorLayoutControlListener.OnLeftClick();
                }

                break;
            case R.id.tv_team_member_right:

                if(OnSelectorLayoutControlListener != null){
                    OnSelectorLayoutControlListener.OnRightClick();
                }

                break;
        }
    }

    public void setAboveView(RelativeLayout aboveView){

        this.aboveView = aboveView;

    }

    /**
     * Both arguments are string resource ids, not text.
     */
    public void setBottomItemContent(int leftRes, int rightRes){

        leftText.setText(context.getString(leftRes));
        rightText.setText(context.getString(rightRes));

    }

    public void setLayoutAnimTran(final boolean show){

        // Created on first use and then reused; the target, property, interpolator and 300 ms
        // duration are set only once.
        if(animator == null){
            animator = new ObjectAnimator();
            animator.setTarget(this);
            animator.setPropertyName("translationY");
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
        }

        // Clears the previous call's listener, whose captured show flag would otherwise also act
        // on this run.
        animator.removeAllListeners();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // The padding is dropped as hiding starts so the content above can extend into the
                // space the bar leaves.
                if(!show && aboveView != null){
                    aboveView.setClipToPadding(false);
                    aboveView.setPadding(0,0,0,0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The padding is added only once the bar is fully in, reserving its height; for
                // example, a 120-pixel bar leaves 120 pixels at the bottom of aboveView.
                if(show && aboveView != null){
                    aboveView.setClipToPadding(true);
                    aboveView.setPadding(0,0,0,translationHeight);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each slide starts from a fixed value rather than the current position, so a slide
        // reversed mid-way jumps to its start first.
        if(show){
            animator.setFloatValues(translationHeight,0);
        }else {
            animator.setFloatValues(0,translationHeight);
        }

        animator.start();
    }

    public void setOnSelectorItemClickListener(SelectorItemListener listener){

        OnSelectorLayoutControlListener = listener;

    }

    public interface SelectorItemListener{

        void OnLeftClick();

        void OnRightClick();

    }

}

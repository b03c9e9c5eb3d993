/*
 * Groups report-screen and login-screen animations. It extends AnimationUtils so that
 * loadAnimation can be called unqualified. Some methods only build and return an Animation or
 * Animator for the caller to start, while others start it on the given view at once. The login
 * pair runs a fade and four staggered row slides together. The property animators depend on their
 * targets having setters that match the property names, which ObjectAnimator finds at runtime.
 */
package com.veltavel.microPos.Animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.RingProgressDrawable;

public class ReportAnimationHelper extends AnimationUtils {
	 
	/***
	 * 蓝牙搜索时图标旋转动画
	 * @param context
	 * @return  Animation
	 */

	public static Animation blueThoothScan(Context context){
		// The linear interpolator replaces any interpolator from the resource, so the scan icon
		// turns at a constant speed.
		Animation animation =loadAnimation(context, R.anim.bluetooth_rotate);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	/***
	 * 升序动画
	 * @return
	 */

	public static Animation toRotateAnimationup() {
		// Turns 0 to 180 degrees about the centre, and setFillAfter holds the flipped pose after
		// it ends. toRotateAnimationdown then goes from 180 to 360, so alternating the two keeps
		// the icon turning without a jump.
		Animation animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(500);
		return animation;
	}

	/***
	 * 降序动画
	 * @return
	 */
	public static Animation toRotateAnimationdown() {
		Animation animation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(500);
		return animation;
	}
	/**
	 * 记录表的进度条动画
	 * @param textView
	 */
 
	public static void toReportTaskProgress(MagicProgressBar textView, float progress) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Drives MagicProgressBar through setPercent(float) from 0 to progress/100, so a progress
		// of 75 ends at 0.75.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(textView, "percent",
				0.0f, progress/100);
 
		animatorSet.playTogether(o1);
		animatorSet.setDuration(2000);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.start();

	} 	/**
	 * 记录表的进度条动画
	 * @param textView
	 */
 
	public static void toReportTaskTextView(RiseNumberTextView textView,float progress) {
		// withNumber sets the target. start is skipped while a count is already running, so that
		// running count carries on.
		textView.withNumber(progress);
		textView.setDuration(2000);
		if(!textView.isRunning())
		textView.start();
 
	} 
	/***
	 * 下拉框动画
	 * @param selector
	 */

	public static void reportMenuAlphaStart(RelativeLayout selector,int duration){
		// Fades up to 0.8 opacity rather than full, and setFillAfter holds that level.
		// reportMenuAlphaEnd runs the same fade in reverse, down to 0.
		AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		selector.startAnimation(animation);
	}
	public static void reportMenuAlphaEnd(RelativeLayout selector,int duration){
		AlphaAnimation   animation = new AlphaAnimation(0.8f, 0f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		selector.startAnimation(animation);
	}
	

	/***
	 * 任务表  切换动画
	 * @param icon
	 */
	public static void taskRankRotateAnimationStart(View icon){

		// The same 0-to-180 then 180-to-360 pairing as the sort arrows, but over 300 ms.
		RotateAnimation animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		icon.startAnimation(animation);
	}

	public static void taskRankRotateAnimationEnd(View icon){

		RotateAnimation animation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		icon.startAnimation(animation);
	}




	/***
	 * 平移动画效果
	 * @param context
	 * @return  Animation
	 */
	public Animation makeTransLateIn(Context context){
		// An instance method, unlike the static ones, so it needs a ReportAnimationHelper object.
		Animation animation=loadAnimation(context, R.anim.dis_profit_translate_down);
		animation.setFillAfter(true);
		return animation;

	}
	public Animation makeTransLateOut(Context context){
		Animation animation=loadAnimation(context, R.anim.dis_report_translate_up);
		animation.setFillAfter(true);
		return animation;

	}
	/**
	 * 登陆界面动画
	 */
	public static void loginAnimationSet(LinearLayout line1,LinearLayout line2,LinearLayout line3,LinearLayout line4){
		//第一行
		AnimationSet set1 = new AnimationSet(true);
		// Each row starts 800 pixels below its place and bounces up in 350 ms. Start offsets of 0,
		// 100, 200 and 300 ms make the four rows arrive one after another.
		TranslateAnimation trans_1 = new TranslateAnimation(0, 0, 800, 0);
		trans_1.setDuration(350);
		trans_1.setInterpolator(new BounceInterpolator());
		trans_1.setStartOffset(0);
		set1.addAnimation(trans_1);
		//第二行动画
		AnimationSet set2 = new AnimationSet(true);
		TranslateAnimation trans_2 = new TranslateAnimation(0,0, 800,0);
		trans_2.setDuration(350);
		trans_2.setInterpolator(new BounceInterpolator());
		trans_2.setStartOffset(100);
		set2.addAnimation(trans_2);
		//第三行动画
		AnimationSet set3 = new AnimationSet(true);
		TranslateAnimation trans_3 = new TranslateAnimation(0, 0, 800, 0);
		trans_3.setDuration(350);
		trans_3.setInterpolator(new BounceInterpolator());
		trans_3.setStartOffset(200);
		set3.addAnimation(trans_3);
		//第四行动画
		AnimationSet set4 = new AnimationSet(true);
		TranslateAnimation trans_4 = new TranslateAnimation(0, 0, 800, 0);
		trans_4.setDuration(350);
		trans_4.setInterpolator(new BounceInterpolator());
		trans_4.setStartOffset(300);
		set4.addAnimation(trans_4);
		// setAnimation attaches each set to its row and start begins its timing; the start offsets
		// still apply.
		line1.setAnimation(set1);
		set1.start();

		line2.setAnimation(set2);
		set2.start();

		line3.setAnimation(set3);
		set3.start();

		line4.setAnimation(set4);
		set4.start();

	}
	public static void loginRole(ImageView role,LinearLayout line1,LinearLayout line2,LinearLayout line3,LinearLayout line4) {
// These are property offsets that stay after the animations end, so all five views settle 50
// pixels below their layout positions.
role.setTranslationY(50);
		line1.setTranslationY(50);
		line2.setTranslationY(50);
		line3.setTranslationY(50);
		line4.setTranslationY(50);
		// Drops any earlier animation on the image before the new fade starts.
		role.clearAnimation();
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(350);
		alphaAnimation.setFillAfter(true);
		role.startAnimation(alphaAnimation);
		loginAnimationSet(line1,line2,line3,line4);
	}





	public static  Animator prepareStyle2Animation(Context context,RingProgressDrawable progressWheelR) {
		AnimatorSet animatorSet = new AnimatorSet();
		// The set is returned unstarted, so the caller must start it. Progress runs from 0 to 1
		// through the drawable's progress setter over 1200 ms, alongside the colour change.
		ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(progressWheelR, "progress", 0f, 1f);
		progressBarAnimator.setDuration(1200);
		progressBarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		ObjectAnimator progressBarColorAnimator = ObjectAnimator.ofInt(progressWheelR, "ringColor", context.getResources().getColor(android.R.color.holo_red_dark), context.getResources().getColor(android.R.color.holo_green_light));
		// ArgbEvaluator blends red to green channel by channel. Plain int interpolation would step
		// through the raw packed value and give unrelated colours.
		progressBarColorAnimator.setEvaluator(new ArgbEvaluator());
		progressBarColorAnimator.setDuration(1200);
		animatorSet.playTogether(progressBarAnimator, progressBarColorAnimator);
		return animatorSet;
	}



}

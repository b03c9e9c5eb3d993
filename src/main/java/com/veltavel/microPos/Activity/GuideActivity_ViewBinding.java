/*
 * ButterKnife-style binder that fills GuideActivity's three view fields from the source view when
 * it is built, and nulls them again on unbind. Each lookup is a required lookup of a given type,
 * so a missing id or a wrong view type fails at bind time.
 */
package com.veltavel.microPos.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.CirclePageIndicator;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.guide_view_pager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.tv_guide_confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mIndicator = null;
    target.mConfirm = null;

    this.target = null;
  }
}

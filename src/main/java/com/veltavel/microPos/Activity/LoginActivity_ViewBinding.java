/*
 * Connects LoginActivity's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each view under source by resource id and stores it in the matching
 * field of the target. unbind sets every one of those fields back to null and then drops its own
 * reference to the target. The constructor has to run before unbind, and unbind can succeed only
 * once per instance.
 */
package com.veltavel.microPos.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.microPos.R;

/**
 * T is bounded by LoginActivity, so the constructor can write the activity's view fields directly
 * for LoginActivity or any subclass of it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Holds the activity while the bindings are live; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the quoted field when the id is absent
    // under source or the view is not of the given class, so a layout missing any of these
    // nineteen views stops binding at the first one missing.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.rl_eye_on = Utils.findRequiredViewAsType(source, R.id.rl_eye_on, "field 'rl_eye_on'", RelativeLayout.class);
    target.image_eye_on = Utils.findRequiredViewAsType(source, R.id.image_eye_on, "field 'image_eye_on'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_login_demo = Utils.findRequiredViewAsType(source, R.id.tv_login_demo, "field 'tv_login_demo'", TextView.class);
    target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    // Field names and ids do not have to match: login_bg is read from rl_login_menu and must be an
    // ImageView, and the two rl_store fields below are read from ly_ ids.
    target.login_bg = Utils.findRequiredViewAsType(source, R.id.rl_login_menu, "field 'login_bg'", ImageView.class);
    target.ly_store_boss = Utils.findRequiredViewAsType(source, R.id.ly_store_boss, "field 'ly_store_boss'", LinearLayout.class);
    target.rl_store_shopowner = Utils.findRequiredViewAsType(source, R.id.ly_store_shopowner, "field 'rl_store_shopowner'", LinearLayout.class);
    target.rl_store_clerk = Utils.findRequiredViewAsType(source, R.id.ly_store_clerk, "field 'rl_store_clerk'", LinearLayout.class);
    target.ly_store_Maker = Utils.findRequiredViewAsType(source, R.id.ly_store_Maker, "field 'ly_store_Maker'", LinearLayout.class);
    target.rl_user_store = Utils.findRequiredViewAsType(source, R.id.rl_user_store, "field 'rl_user_store'", RelativeLayout.class);
    target.tv_user_store = Utils.findRequiredViewAsType(source, R.id.tv_user_store, "field 'tv_user_store'", TextView.class);
    target.iv_user_store = Utils.findRequiredViewAsType(source, R.id.iv_user_store, "field 'iv_user_store'", ImageView.class);
    target.rl_userName_delete = Utils.findRequiredViewAsType(source, R.id.rl_userName_delete, "field 'rl_userName_delete'", RelativeLayout.class);
    target.rl_userName_more = Utils.findRequiredViewAsType(source, R.id.rl_userName_more, "field 'rl_userName_more'", RelativeLayout.class);
    target.lv_userName_more = Utils.findRequiredViewAsType(source, R.id.lv_userName_more, "field 'lv_userName_more'", ListView.class);
    target.iv_userName_more = Utils.findRequiredViewAsType(source, R.id.iv_userName_more, "field 'iv_userName_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind ends here, because the first call cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to these views, so the views are not held
    // through the activity after unbinding.
    target.btn_login = null;
    target.rl_eye_on = null;
    target.image_eye_on = null;
    target.et_username = null;
    target.et_password = null;
    target.tv_login_demo = null;
    target.tv_forget_password = null;
    target.login_bg = null;
    target.ly_store_boss = null;
    target.rl_store_shopowner = null;
    target.rl_store_clerk = null;
    target.ly_store_Maker = null;
    target.rl_user_store = null;
    target.tv_user_store = null;
    target.iv_user_store = null;
    target.rl_userName_delete = null;
    target.rl_userName_more = null;
    target.lv_userName_more = null;
    target.iv_userName_more = null;

    // Cleared only after every field, so the guard above trips on any later call.
    this.target = null;
  }
}

/*
 * Wraps an AppCompat Toolbar. The constructor finds or receives the toolbar, installs it as the
 * activity's support action bar, blanks the default title and locates the FrameLayout that holds a
 * custom centre view. Most setters forward to the Toolbar or ActionBar and return this so calls
 * can be chained. The title helpers inflate a new TextView into the container each time, replacing
 * whatever it held. The one-argument constructor looks the toolbar up by id, so the activity's
 * content view must already be set.
 */
package com.veltavel.microPos.Utils;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * Toolbar ActionBar 帮助类
 */
public class ToolbarHelper {
    /**
     * The activity is used to inflate views, to resolve colours and as the target of finish() in
     * the back-icon listeners.
     */
    AppCompatActivity activity;
    private Toolbar   toolbar;
    private FrameLayout  customViewContainer;
    private ActionBar actionBar;

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
        toolbar = (Toolbar) activity.findViewById(R.id.tl_tool);
        setupToolbar();
    }

    public ToolbarHelper(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        setupToolbar();
    }

    private void setupToolbar() {
        // The container is looked up inside the toolbar, so the toolbar layout must contain
        // fl_toolbar for setCustomView to work.
        customViewContainer = (FrameLayout) toolbar.findViewById(R.id.fl_toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        // An empty title keeps the built-in title from showing beside the custom centre view.
        actionBar.setTitle("");// 不显示Title以便于显示自定义Title
    }

    /**
     * 获取自定义中间标题的textview
     * 
     * @return TextView
     */
    public TextView getCustomMiddleView() {
        // Inflated with attachToRoot false so the view takes the container's layout params, and
        // setCustomView then clears the container and adds it. Each call creates a new TextView,
        // so a reference kept from an earlier call is no longer on screen.
        TextView middleView = (TextView) LayoutInflater.from(activity).inflate(
                R.layout.toolbar_title, customViewContainer, false);
        this.setCustomView(middleView);
        return middleView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ToolbarHelper hide() {
        actionBar.hide();
        return this;
    }

    public ToolbarHelper setBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
        return this;
    }

    public ToolbarHelper setBackgroundResource(int color) {
        toolbar.setBackgroundResource(color);
        return this;
    }

    public void setComeBackIcon() {
        // Clicking the back icon finishes the activity. The toolbar holds only one navigation
        // listener, so a later setNavigationOnClickListener call replaces this one.
        setNavigationIcon(R.mipmap.come_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    public void setComeBackIcon(int comeBackIconResId) {
        setNavigationIcon(comeBackIconResId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置标题
     * 
     * @param title
     * @return this.ToolbarHelper
     */
    public ToolbarHelper setCustomMiddleTitle(String title) {
        TextView titleView = getCustomMiddleView();
        titleView.setText(title);
        return this;
    }
    /**
     * 设置标题
     *
     * @param title, colorId
     * @return this.ToolbarHelper
     */
    public ToolbarHelper setCustomMiddleTitle(String title, int colorId) {
        TextView titleView = getCustomMiddleView();
        titleView.setText(title);
        // colorId must be a colour resource id, which is resolved here to a colour value.
        titleView.setTextColor(activity.getResources().getColor(colorId));
        return this;
    }

    public ToolbarHelper setCustomView(View view) {
        // Clearing the container first keeps at most one custom view in it.
        customViewContainer.removeAllViews();
        customViewContainer.addView(view);
        return this;
    }

    public ToolbarHelper setDisplayHomeAsUpEnabled(boolean isShow) {
        actionBar.setDisplayHomeAsUpEnabled(isShow);
        return this;
    }

    public ToolbarHelper setDisplayShowTitleEnabled(boolean isShow) {
        actionBar.setDisplayShowTitleEnabled(isShow);
        return this;
    }

    public ToolbarHelper setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
        return this;
    }

    public ToolbarHelper setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
        return this;
    }

    public ToolbarHelper setNavigationIcon(String img) {
        return this;
    }

    public ToolbarHelper setNavigationOnClickListener(final NavigationIconClickListener listener) {
        // This replaces any earlier navigation listener, including the finish() from
        // setComeBackIcon; with a null listener, clicks do nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.navigationIconClickListener(v);
                }
            }
        });
        return this;
    }

    public ToolbarHelper setSubtitle(int resId) {
        actionBar.setSubtitle(resId);
        return this;
    }

    public ToolbarHelper setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
        return this;
    }

    /**
     * 设置标题的文本
     * @param resId
     * @return ToolbarHelper
     */
    public ToolbarHelper setTitle(int resId) {
        // Writes to the ActionBar's own title, which setupToolbar blanked, so this text appears
        // alongside any custom centre view.
        actionBar.setTitle(resId);
        return this;
    }

    /**
     * 设置标题的文本
     * 
     * @param title
     * @return
     */
    public ToolbarHelper setTitle(CharSequence title) {
        actionBar.setTitle(title);
        return this;
    }

    /**
     * Callback that receives the clicked navigation view.
     */
    public interface NavigationIconClickListener {
        void navigationIconClickListener(View v);
    }
}

package com.veltavel.microPos.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.dialog.LoadingDialog;

/**
 * Base for activities: onCreate runs setTheme, then initViews, initData, initAdapter,
 * initListeners and initLogic in that order. Holds the activity as context, a Gson and a loading
 * dialog, plus toolbar and string-format helpers like BaseFragment's.
 */
public class BaseActivity extends AppCompatActivity {
	public Context activityContext;
	public Gson gson = new Gson();
	public LoadingDialog baseDialog;
	/**
	 * Status bar with white text when true (dark title bars); a screen with a light title bar sets
	 * it to false in setTheme before calling the base setTheme.
	 */
	public boolean is_white_font_stutar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityContext = this;
		setTheme();
		super.onCreate(savedInstanceState);
		baseDialog = new LoadingDialog(this).initProgressDialog();
		initViews();
		initData();
		initAdapter();
		initListeners();
		initLogic();
	}

	public void setTheme() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			decor.setSystemUiVisibility(is_white_font_stutar ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void initAdapter() {
	}

	protected void initListeners() {
	}

	protected void initLogic() {
	}

	/**
	 * The layout must contain a view with id toolbar. The title is blanked in favour of the
	 * toolbar_title view, the navigation icon closes the screen, and search and notification start
	 * hidden until shown with showMenuItemWithIcon.
	 */
	protected Toolbar initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.come_back);
		toolbar.setNavigationOnClickListener(view -> finish());
		toolbar.inflateMenu(R.menu.base_toolbar_menu);
		Menu menu = toolbar.getMenu();
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_notification).setVisible(false);
		return toolbar;
	}

	protected void setToolbarTitle(Toolbar toolbar, String title) {
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(title);
	}

	protected void showMenuItemWithIcon(Menu menu, int itemId, int iconId) {
		MenuItem item = menu.findItem(itemId);
		item.setVisible(true);
		item.setIcon(iconId);
	}

	protected void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
		menu.findItem(itemId).setVisible(visible);
	}

	/**
	 * Sets the navigation icon scaled to 24dp, so that large source images keep the toolbar's size.
	 */
	protected void setNavigationIconReisize(Toolbar toolbar, int iconId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		toolbar.setNavigationIcon(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, size, size, true)));
	}

	/**
	 * extras may be a Bundle, an Intent whose extras are copied, or null.
	 */
	public void openActivity(Class<?> target, Parcelable extras) {
		Intent intent = new Intent(this, target);
		if (extras instanceof Bundle) {
			intent.putExtras((Bundle) extras);
		} else if (extras instanceof Intent) {
			intent.putExtras((Intent) extras);
		}
		startActivity(intent);
	}

	public String getFormatData(int strId, Object... values) {
		return String.format(ResourceStringUtils.getStringResources(this, strId), values);
	}
}

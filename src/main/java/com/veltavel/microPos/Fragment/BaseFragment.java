/*
 * Base fragment that gives subclasses toolbar setup helpers, a loading dialog, activity launching
 * and formatting of string resources. onCreate fills context and progressDialog, so openActivity
 * and getFormatData need onCreate to have run first. The toolbar helpers expect the view to
 * contain R.id.toolbar and, for the title, R.id.toolbar_title, with menu items from
 * base_toolbar_menu.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.dialog.LoadingDialog;

public class BaseFragment extends Fragment {
	protected LoadingDialog progressDialog;
	public Context context;

	/**
	 * Inflates the shared menu with both the search and notification items hidden. The
	 * notification icon is set in advance so a subclass can reveal the item with
	 * setMenuItemVisible. Returns the toolbar for further setup.
	 */
	protected Toolbar initToolbar(View parent, Toolbar.OnMenuItemClickListener listener) {
		Toolbar toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.default_icon);
		toolbar.inflateMenu(R.menu.base_toolbar_menu);
		Menu menu = toolbar.getMenu();
		MenuItem searchIconMenu = menu.findItem(R.id.action_search);
		searchIconMenu.setVisible(false);
		MenuItem notificationMenu = menu.findItem(R.id.action_notification);
		notificationMenu.setIcon(R.mipmap.store_report);
		notificationMenu.setVisible(false);
		if (listener != null) {
			toolbar.setOnMenuItemClickListener(listener);
		}
		return toolbar;
	}

	protected void setToolbarTitle(Toolbar toolbar, String title) {
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(title);
	}

	/**
	 * itemId must be present in the menu, because findItem returns null otherwise.
	 */
	protected void showMenuItem(Menu menu, int itemId, int iconId) {
		MenuItem searchIconMenu = menu.findItem(itemId);
		searchIconMenu.setVisible(true);
		searchIconMenu.setIcon(iconId);
	}

	protected void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
		MenuItem searchIconMenu = menu.findItem(itemId);
		searchIconMenu.setVisible(visible);
	}

	/**
	 * Works like initToolbar but leaves the navigation icon and the notification icon unchanged.
	 */
	protected Toolbar initSimpleToolbar(View parent, Toolbar.OnMenuItemClickListener listener) {
		Toolbar toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.inflateMenu(R.menu.base_toolbar_menu);
		Menu menu = toolbar.getMenu();
		MenuItem searchIconMenu = menu.findItem(R.id.action_search);
		searchIconMenu.setVisible(false);
		MenuItem notificationMenu = menu.findItem(R.id.action_notification);
		notificationMenu.setVisible(false);
		if (listener != null) {
			toolbar.setOnMenuItemClickListener(listener);
		}
		return toolbar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity returns the attached activity at this point. It is kept in context for the
		// later helpers.
		context = getActivity();
		progressDialog = new LoadingDialog(context).initProgressDialog();

	}

	public void openActivity(Class<?> target, Bundle bundle) {
		Intent intent = new Intent(context, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		this.startActivity(intent);
	}

	/**
	 * Uses the resource string as a format pattern. For example, the pattern "%d items" with 3
	 * gives "3 items".
	 */
	public String getFormatData(int strId, int data) {
		return String.format(ResourceStringUtils.getStringResources(context, strId), data);
	}

	public String getFormatData(int strId, String value) {
		return String.format(ResourceStringUtils.getStringResources(context, strId), value);
	}

	public String getFormatData(int strId, String value, String value2) {
		return String.format(ResourceStringUtils.getStringResources(context, strId), value, value2);
	}

}

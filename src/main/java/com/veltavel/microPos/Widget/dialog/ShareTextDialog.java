/*
 * A full-screen, bottom-anchored share card that shows a QR code, an expiry time, user and store
 * logos, the user name and an invitation text, and can export the card as a bitmap. Views are
 * looked up in onCreate, so onBindViewData and the share actions need the dialog to have been
 * shown first. An edit icon swaps the bottom bar for a text editor, and saving copies the typed
 * text onto the card. The WeChat and friend buttons pass a snapshot bitmap to ShareHelper.
 * Download writes the snapshot to the gallery on a background executor and shows the returned
 * message as a toast.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ShareHelper;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;

public class ShareTextDialog extends Dialog implements TextWatcher,
		View.OnClickListener {

	private Context context;

	private ImageView qrCodeImage;
	private ImageView userLogoImage;
	private ImageView editLanguageButton;
	private ImageView saveButton;
	private ImageView cancelButton;
	private ImageView wechatButton;
	private ImageView friendButton;
	private ImageView downloadButton;
	private ImageView storeLogoImage;

	private TextView overdueTimeText;
	private TextView userNameText;
	private TextView invitationText;
	private TextView shopNameText;

	private RelativeLayout buttonsLayout;
	private RelativeLayout editLayout;
	private RelativeLayout languageLayout;
	private RelativeLayout dismissLayout;
	private RelativeLayout shareView;

	private EditText languageEdit;

	private View dividerLine;

	/**
	 * Custom invitation text. While it is empty, onBindViewData fills in a default invitation
	 * built from the stored user name; set it with setShareText before binding.
	 */
	private String shareText = "";

	public ShareTextDialog(@NonNull Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before initViews, because its findViewById calls look up views in
		// this layout.
		setContentView(R.layout.storevip_share_layout);
		initWindow();
		initViews();
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		{
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.photo_dialog_anim);
			// Unlike PhotoSelectDialog's sheet, this window also fills the screen height, with a
			// transparent background behind the card.
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	private void initViews() {
		qrCodeImage = (ImageView) findViewById(R.id.imv_share_code);
		userLogoImage = (ImageView) findViewById(R.id.cir_userlogo);
		storeLogoImage = (ImageView) findViewById(R.id.cir_storelogo);
		editLanguageButton = (ImageView) findViewById(R.id.imv_edit_language);
		saveButton = (ImageView) findViewById(R.id.imv_shop_share_save);
		cancelButton = (ImageView) findViewById(R.id.imv_shop_share_cancle);
		wechatButton = (ImageView) findViewById(R.id.imv_share_wechat);
		friendButton = (ImageView) findViewById(R.id.imv_share_friend);
		downloadButton = (ImageView) findViewById(R.id.imv_share_download);

		overdueTimeText = (TextView) findViewById(R.id.tv_overdue_time);
		userNameText = (TextView) findViewById(R.id.tv_userName);
		invitationText = (TextView) findViewById(R.id.tv_invitationName);
		shopNameText = (TextView) findViewById(R.id.tv_shop_share_Name);

		buttonsLayout = (RelativeLayout) findViewById(R.id.rl_bto_buttons);
		editLayout = (RelativeLayout) findViewById(R.id.rl_edit_p);

		dismissLayout = (RelativeLayout) findViewById(R.id.rl_share_dismiss);
		shareView = (RelativeLayout) findViewById(R.id.rl_share_view);

		languageLayout = (RelativeLayout) findViewById(R.id.rl_bto_language);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) languageLayout
				.getLayoutParams();

		// Sets the language editor's bottom margin to the screen height minus the 629dp dimension.
		// For a 1920px screen where the dimension resolves to 1258px, the bottom margin is 662px.
		int languageLayoutHeight = (int) ResourceStringUtils.getDimensResources(
				context, R.dimen.common_measure_629dp);

		int screenHeight = DensityUtils.getScreenHeight(context);

		int margin_bottom = screenHeight - languageLayoutHeight;
		lp.setMargins(0, 0, 0, margin_bottom);
		languageLayout.setLayoutParams(lp);

		languageEdit = (EditText) findViewById(R.id.et_bto_language_text);
		dividerLine = (View) findViewById(R.id.line);

		editLanguageButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dismissLayout.setOnClickListener(this);

		languageEdit.addTextChangedListener(this);

		wechatButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {

		// The divider under the editor shows only while the editor is empty.
		if (s.length() > 0) {
			dividerLine.setVisibility(View.GONE);
		} else {
			dividerLine.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 该控件转成bitmap图片
	 */

	public Bitmap getShareBitmapPic() {
		// Prepares the card for the snapshot by hiding the edit icon and the invitation line and
		// darkening the shop-name text. It then draws the card onto a white ARGB_8888 bitmap and
		// restores both views and the white text. The card must already be laid out, because
		// Bitmap.createBitmap rejects a zero width or height.
		shareView.findViewById(R.id.imv_edit_language).setVisibility(View.GONE);
		shareView.findViewById(R.id.tv_invitationName).setVisibility(View.GONE);
		shopNameText.setTextColor(ResourceStringUtils.getColorResources(
				context, R.color.text_color_555555));
		Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(),
				shareView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		shareView.draw(canvas);

		shareView.findViewById(R.id.tv_invitationName).setVisibility(
				View.VISIBLE);
		shareView.findViewById(R.id.imv_edit_language).setVisibility(
				View.VISIBLE);
		shopNameText.setTextColor(ResourceStringUtils.getColorResources(
				context, R.color.text_color_white));

		return bitmap;
	}


	/**
	 * overdueTime must be non-null because equals is called on it; an empty value clears the
	 * expiry label. Logos and the user name come from UserPrefs, and the invitation line and the
	 * shop-name line both get the same text.
	 */
	public void onBindViewData(String qrCodeUrl, String overdueTime) {
		qrCodeImage
				.setImageBitmap(QrCodeUtils.encodeNoWhiteQR(context, qrCodeUrl));

		if (!overdueTime.equals("")) {
			overdueTimeText.setText("二维码过期时间：" + overdueTime);
		} else {
			overdueTimeText.setText("");
		}

		ImageLoaderHelper.disPlayImage(UserPrefs.getUserEmployeeLogo(context),
				userLogoImage);
		ImageLoaderHelper.disPlayImage(UserPrefs.getUserStoreLogo(context),
				storeLogoImage);

		userNameText.setText(UserPrefs.getUserUserName(context));

		if (shareText.equals("")) {
			invitationText
					.setText("您的好友"
							+ UserPrefs.getUserUserName(context)
							+ "邀您关注公众号，有更多惊喜、更多精彩，期待您的关注！");
			shopNameText
					.setText("您的好友"
							+ UserPrefs.getUserUserName(context)
							+ "邀您关注公众号，有更多惊喜、更多精彩，期待您的关注！");
		} else {
			invitationText.setText(shareText);
			shopNameText.setText(shareText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share_dismiss:
			dismiss();
			break;
		// Editing hides the edit row and shows the editor and its button bar; save and cancel both
		// reverse this.
		case R.id.imv_edit_language:

			editLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.VISIBLE);
			languageLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.imv_shop_share_save:
			editLayout.setVisibility(View.VISIBLE);
			languageLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
			// The typed text goes onto both labels only. shareText is not updated, so a later
			// onBindViewData puts back whatever setShareText stored.
			invitationText.setText(languageEdit.getText().toString());
			shopNameText.setText(languageEdit.getText().toString());

			break;
		case R.id.imv_shop_share_cancle:
			editLayout.setVisibility(View.VISIBLE);
			languageLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
			break;
		case R.id.imv_share_wechat:
			// Each share press takes a new snapshot, so it reflects the latest edited text.
			ShareHelper.onWechatClickBitmap(context, getShareBitmapPic());
			break;
		case R.id.imv_share_friend:
			ShareHelper.onFriendClickBitmap(context, getShareBitmapPic());
			break;
		case R.id.imv_share_download:
			LogUtils.e("下载");
			saveLocal();
			break;
		default:
			break;
		}
	}

	public void saveLocal() {

		// The bitmap is captured on the calling thread before the task starts, because the views
		// must be drawn on the UI thread. Only the gallery write runs on FULL_TASK_EXECUTOR.
		final Bitmap bp = getShareBitmapPic();
		new AsyncTask<Void, Void, String>() {

			protected String saveInBackground(Void... unused) {
				return QrCodeUtils.saveImageToGallery(context, bp);
			}

			protected void showResult(String result) {

				ToastUtils.toast(context, result);
				super.onPostExecute(result);
			}

			// doInBackground and onPostExecute hand off to the helper methods, so
			// saveImageToGallery runs off the main thread and its returned string is shown as a
			// toast on the main thread.
			@Override
			protected String doInBackground(Void... voids) {
				return saveInBackground(voids);
			}

			@Override
			protected void onPostExecute(String result) {
				showResult(result);
			}
		}.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new Void[0]);

	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
}

/*
 * Presents a full-screen share card made of a background or product picture, a QR code and a shop
 * name. The user can edit a caption, and the card is then rendered to a bitmap that is handed to
 * ShareHelper or saved to the gallery. Views are looked up only in onCreate, which Dialog runs
 * when it is first shown, so setshareBg, setshareProBg and setshareUrl must be called after the
 * dialog has been shown. Every tap goes through one onClick, which also switches the bottom area
 * between the caption panel and the editor with its save and cancel row.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class ShareImageDialog extends Dialog implements TextWatcher,
        View.OnClickListener {
    private ImageView shareBgImage;
    private ImageView bgImage;
    private ImageView shareProductImage;
    private ImageView shareCodeImage;
    private ImageView shopShareSaveImage;
    private ImageView shopShareCancelImage;
    private RelativeLayout shareDismissLayout;
    private ImageView editLanguageImage;
    private RelativeLayout editPLayout;
    private EditText languageEditText;
    private TextView showTextView;
    private TextView shopNameTextView;
    private RelativeLayout shareViewLayout;
    private TextView shopShareNameTextView;
    private View lineView;
    private RelativeLayout bottomLanguageLayout;
    private RelativeLayout bottomButtonsLayout;
    private ImageView wechatImage;
    private ImageView friendImage;
    private ImageView downloadImage;

    private Context context;
    private String shareText = "";

    public ShareImageDialog(@NonNull Context context) {
        // Only stores the context; the layout, window settings and view lookups all wait until
        // onCreate.
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
    }

    private void configureWindow() {
        Window window = getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        // MATCH_PARENT in both directions makes the window fill the screen, with the content
        // anchored to the bottom and animated by photo_dialog_anim.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.photo_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        shareBgImage = (ImageView) findViewById(R.id.imv_share_bg);
        bgImage = (ImageView) findViewById(R.id.imv_bg);
        shareCodeImage = (ImageView) findViewById(R.id.imv_share_code);
        shareDismissLayout = (RelativeLayout) findViewById(R.id.rl_share_dismiss);
        editLanguageImage = (ImageView) findViewById(R.id.imv_edit_language);
        shopShareSaveImage = (ImageView) findViewById(R.id.imv_shop_share_save);
        shopShareCancelImage = (ImageView) findViewById(R.id.imv_shop_share_cancle);
        shareProductImage = (ImageView) findViewById(R.id.imv_share_product);
        showTextView = (TextView) findViewById(R.id.tv_text_show);
        shopNameTextView = (TextView) findViewById(R.id.tv_shop_Name);
        shopShareNameTextView = (TextView) findViewById(R.id.tv_shop_share_Name);
        languageEditText = (EditText) findViewById(R.id.et_bto_language_text);
        editPLayout = (RelativeLayout) findViewById(R.id.rl_edit_p);
        bottomButtonsLayout = (RelativeLayout) findViewById(R.id.rl_bto_buttons);
        shareViewLayout = (RelativeLayout) findViewById(R.id.rl_share_view);
        lineView = findViewById(R.id.line);
        bottomLanguageLayout = (RelativeLayout) findViewById(R.id.rl_bto_language);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLanguageLayout
                .getLayoutParams();
        int yj = (int) ResourceStringUtils.getDimensResources(context,
                R.dimen.common_measure_45dp);
        int de = (int) ResourceStringUtils.getDimensResources(context,
                R.dimen.common_measure_572dp);
        // The bottom margin is whatever screen height remains after the 572dp and 45dp dimensions.
        // For example, a 1920px screen at density 3 gives 1920 - 1716 - 135 = 69px, and a screen
        // shorter than both together yields a negative margin.
        int b = DensityUtils.getScreenHeight(context) - de - yj;
        lp.setMargins(0, 0, 0, b);
        bottomLanguageLayout.setLayoutParams(lp);

        wechatImage = (ImageView) findViewById(R.id.imv_share_wechat);
        friendImage = (ImageView) findViewById(R.id.imv_share_friend);
        downloadImage = (ImageView) findViewById(R.id.imv_share_download);

        shareDismissLayout.setOnClickListener(this);
        editLanguageImage.setOnClickListener(this);
        shopShareSaveImage.setOnClickListener(this);
        shopShareCancelImage.setOnClickListener(this);
        languageEditText.addTextChangedListener(this);
        wechatImage.setOnClickListener(this);
        friendImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The underline view shows only while the caption field is empty and hides as soon as one
        // character is typed.
        if (s.length() > 0)
            lineView.setVisibility(View.GONE);
        else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Temporarily hides the edit icon and the plain shop name and darkens the shared name so the
     * capture shows only the card. It then draws shareViewLayout onto a white ARGB_8888 bitmap of
     * the layout's current size and restores all three views. The layout must already be measured,
     * because a zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap getShareBitmapPic() {
        shareViewLayout.findViewById(R.id.imv_edit_language).setVisibility(
                View.GONE);
        shareViewLayout.findViewById(R.id.tv_shop_Name).setVisibility(
                View.GONE);
        shopShareNameTextView.setTextColor(ResourceStringUtils
                .getColorResources(context, R.color.text_color_555555));
        Bitmap shareBitmap = Bitmap.createBitmap(shareViewLayout.getWidth(),
                shareViewLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas shareCanvas = new Canvas(shareBitmap);
        // The white fill goes first so transparent parts of the layout come out white in the
        // shared image instead of see-through.
        shareCanvas.drawColor(Color.WHITE);
        shareViewLayout.draw(shareCanvas);
        shareViewLayout.findViewById(R.id.tv_shop_Name).setVisibility(
                View.VISIBLE);
        shareViewLayout.findViewById(R.id.imv_edit_language).setVisibility(
                View.VISIBLE);
        shopShareNameTextView.setTextColor(ResourceStringUtils
                .getColorResources(context, R.color.text_color_white));
        return shareBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_share_dismiss:
            dismiss();
            break;
        case R.id.imv_edit_language:
            // Edit mode hides the caption panel and shows the input field together with the save
            // and cancel row.
            editPLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            bottomLanguageLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.imv_shop_share_save:
            editPLayout.setVisibility(View.VISIBLE);
            bottomLanguageLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.GONE);
            // Save copies the typed caption onto the card. Cancel below leaves the card text as it
            // was but does not clear the input, so the draft is still there the next time editing
            // opens.
            showTextView.setText(languageEditText.getText().toString());
            break;
        case R.id.imv_shop_share_cancle:
            editPLayout.setVisibility(View.VISIBLE);
            bottomLanguageLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.GONE);
            break;
        case R.id.imv_share_wechat:
            // Each share builds a fresh bitmap from the current view state, so the latest caption
            // and name are included.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_shareshop_layout);
        configureWindow();
        initViews();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void saveLocal() {
        // The bitmap is captured on the main thread before the task starts, since view drawing
        // belongs on the UI thread; only the gallery write runs on FULL_TASK_EXECUTOR.
        final Bitmap bitmap = getShareBitmapPic();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return QrCodeUtils.saveImageToGallery(context, bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the string returned by
                // saveImageToGallery can be shown directly as a toast.
                onSaved(result);
                super.onPostExecute(result);
            }

            protected void onSaved(String result) {
                ToastUtils.toast(context, result);
            }

        };
        task.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);
    }

    public void setshareBg(Bitmap shareBgBitmap, Bitmap shareCodeBitmap,
            String shareName) {
        // Background mode hides the product image and shows the given bitmap as the card
        // background. The same name goes to both name views: the plain one for display and the
        // shared one for the capture.
        shareText = shareName;
        shareProductImage.setVisibility(View.GONE);
        shareBgImage.setBackground(new BitmapDrawable(shareBgBitmap));
        shopNameTextView.setText(shareName);
        shopShareNameTextView.setText(shareName);

    }

    // 分享的加载图片的方法
    public void setshareProBg(String url, Bitmap shareCodeBitmap, String shareName) {
        shareText = shareName;
        // Product mode mirrors setshareBg: the background is hidden and the product image is
        // loaded from url, with shop_product passed as the default image.
        shareBgImage.setVisibility(View.GONE);
        ImageLoaderHelper.displayImage(url, shareProductImage,
                R.mipmap.shop_product);
        shopNameTextView.setText(shareName);
        shopShareNameTextView.setText(shareName);

    }

    public void setshareUrl(String shareCodeUrl) {
        // Encodes the link into a QR bitmap and places it on the card, so it appears in every
        // later capture.
        Bitmap code = QrCodeUtils.encodeNoWhiteQR(context, shareCodeUrl);
        shareCodeImage.setImageBitmap(code);
    }

}

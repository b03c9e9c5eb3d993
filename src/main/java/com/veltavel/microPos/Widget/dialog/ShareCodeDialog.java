/*
 * Shows a QR code for a share address, a grid of share targets and optional tabs that switch the
 * address being encoded. Both constructors show the dialog, keep the share title, content and
 * link, and pass the window to initView. initView finds the views and starts a background
 * QrLoadTask for the first address. Selecting a tab replaces shareUri with the tab's tag and
 * redraws the code at once. setListShare builds the target grid, and each tap there leads to a
 * ShareHelper call, a saved image, a caller callback or a text share dialog, depending on the
 * target and shareMode.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Adapter.ShareAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ShareHelper;
import com.veltavel.microPos.Utils.SharePlatformConfig;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ItemClickListener;
import com.veltavel.microPos.share.ShareInfo;

import java.util.List;

public class ShareCodeDialog implements TabLayout.OnTabSelectedListener {

    Context context;
    private TextView titleText;
    private TextView tipText;
    private AlertDialog dialog;
    /**
     * 二维码地址
     */
    private String shareUri;
    private RecyclerView recyclerView;
    private ImageView codeImage;
    private ImageView employeeTipImage;
    private TabLayout tabLayout;
    private LinearLayout tabLayoutContainer;
    private TextView linkText;
    private QrLoadTask qrLoadTask;

    /**
     * Share text and link passed to ShareHelper. logoUrl stays empty when the five-argument
     * constructor is used, which makes every share fall back to the store logo from UserPrefs.
     */
    String shareTitle = "";
    String shareContent = "";
    String shareUrl = "";
    String logoUrl = "";

    /**
     * Chooses what the Local share target does: 0 calls the SharePicListener, 1 opens a
     * ShareTextDialog, and any other value, including this default of -1, saves the QR image to
     * the gallery. It is set through setsceneQrStatus.
     */
    int shareMode = -1;

    public ShareCodeDialog(Context context, String shareUri, String shareTitle, String shareContent, String shareUrl){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.basedialog_share_code);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        initView(context, shareUri, window);
    }

    /**
     * Same as the other constructor, except that a logo address is kept for shares and used in
     * place of the store logo whenever it is not empty.
     */
    public ShareCodeDialog(Context context, String shareUri, String shareTitle, String shareContent, String shareUrl, String logoUrl){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.basedialog_share_code);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.logoUrl = logoUrl;
        initView(context, shareUri, window);
    }

    /**
     * 取消
     */
    public void dialogDismiss() {
        dialog.dismiss();
    }

    /**
     * 显示
     */
    public void dialogShow() {
        dialog.show();
    }

    /**
     * GridView 列数
     *
     * @param size
     * @return
     */
    public int getAdapterCount(int size) {
        // Up to three targets get one column each, 4 to 6 get three columns and more than 6 get
        // four. So 5 targets give a 3-column grid of two rows, and 8 give two rows of four.
        int count = size;
        if (size > 3) {
            if (4 <= size && size <= 6) {
                count = 3;
            } else if (size > 6) {
                count = 4;
            }
        }
        return count;
    }

    public Bitmap getCodeImageBitmap() {
        // Casts the ImageView's drawable, so a QR bitmap must already be shown; setImageBitmap
        // stores a BitmapDrawable, which makes the cast hold once a load has finished.
        return ((BitmapDrawable) codeImage.getDrawable()).getBitmap();
    }

    public String getShardUri() {
        return shareUri;
    }

    public void initView(Context context, String shareUri, Window window) {
        this.context = context;
        this.shareUri = shareUri;
        titleText = (TextView) window.findViewById(R.id.tv_dialog_title);
        tipText = (TextView) window.findViewById(R.id.tv_dialog_tip);
        recyclerView = (RecyclerView) window.findViewById(R.id.base_dialog_recylcer);
        codeImage = (ImageView) window.findViewById(R.id.iv_two_dimension_code);
        employeeTipImage = (ImageView) window.findViewById(R.id.iv_employee_dialog_tip);
        tabLayout = (TabLayout) window.findViewById(R.id.tv_two_selector);
        tabLayoutContainer = (LinearLayout) window.findViewById(R.id.ll_two_selector);
        tabLayout.setOnTabSelectedListener(this);
        setDispaly(context, shareUri);
        linkText = (TextView) window.findViewById(R.id.tv_link_text);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        shareUri = (String) tab.getTag();
        // Cancelling the pending background load keeps its onPostExecute from running, so a late
        // result for the old address cannot overwrite the code drawn for this tab. The new code is
        // encoded here on the calling thread.
        if (qrLoadTask != null) {
            qrLoadTask.cancel(false);
        }
        codeImage.setImageBitmap(QrCodeUtils.encodeQR(context, (String) tab.getTag()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * 保存本地
     */
    public void saveLocal() {
        // Runs on MicroApplication.FULL_TASK_EXECUTOR. The current bitmap is saved in the
        // background step, and whatever string the save returns is shown as a toast from
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {

            protected String saveImage(Void... params) {
                return QrCodeUtils.saveImageToGallery(context, getCodeImageBitmap());
            }

            protected void showSaveResult(String result) {
                ToastUtils.toast(context, result);
                super.onPostExecute(result);
            }

            @Override
            protected String doInBackground(Void... params) {
                return saveImage(params);
            }

            @Override
            protected void onPostExecute(String result) {
                showSaveResult(result);
            }
        }.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR);

    }

    public void setCustomContent(int titleId, int tipId) {
        titleText.setText(context.getString(titleId));
        tipText.setText(context.getString(tipId));
    }

    /**
     * The strings are set directly. A tip equal to the empty string also hides the employee tip
     * image, and nothing in this class shows that image again.
     */
    public void setCustomContent(String titleId, String tipId) {
        titleText.setText(titleId);
        tipText.setText(tipId);
        if(tipId.equals("")){
            employeeTipImage.setVisibility(View.GONE);
        }
    }

    /**
     * 异步线程显示二维码
     *
     * @param context
     * @param shareUri
     */
    public void setDispaly(Context context, String shareUri) {
        // Only one QrLoadTask is tracked. cancel(false) does not interrupt an encoding already
        // running but keeps its result from reaching the image, and the new task runs on
        // AsyncTask's default executor.
        if (qrLoadTask != null) {
            qrLoadTask.cancel(false);
        }
        qrLoadTask = new QrLoadTask(context);
        qrLoadTask.execute(shareUri);
    }

    public void setLinkTextVisible(int visibility) {
        linkText.setVisibility(visibility);
    }

    /**
     * 分享工具设置
     *
     * @param iconNsame
     */
    public void setListShare(final int[] iconNsame) {
        // The icon array decides both the share entries and the column count, so its length must
        // match the targets the caller wants shown.
        final SharePlatformConfig sharePlatformConfig = new SharePlatformConfig();
        List<ShareInfo> infoList = sharePlatformConfig.setSharePlatForm(iconNsame);
        GridLayoutManager manager = new GridLayoutManager(context, getAdapterCount(iconNsame.length));
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        ShareAdapter adapter = new ShareAdapter(context);
        adapter.addReDatas(infoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object model) {
                ShareInfo info = (ShareInfo) model;
                // The checks are independent ifs comparing shareEn with each platform constant, so
                // a target matching none of them does nothing.
                if(info.shareEn.equals(sharePlatformConfig.Wechat)){
                    ShareHelper.onWechatClick(context, shareTitle, shareContent, shareUrl, logoUrl.equals("") ? UserPrefs.getUserStoreLogo(context)  : logoUrl);
                }
                if(info.shareEn.equals(sharePlatformConfig.WechatMoments)){
                    ShareHelper.onFriendClick(context, shareTitle, shareContent, shareUrl, logoUrl.equals("") ? UserPrefs.getUserStoreLogo(context)  : logoUrl);
                }
                if(info.shareEn.equals(sharePlatformConfig.Local)){
                    // With shareMode 0, the SharePicListener must have been set beforehand, since
                    // it is called without a null check.
                    if (shareMode == 0){
                        onDownPicListener.sharePicCallback();
                    }else if(shareMode == 1){
                        // This dialog is closed first, and the text dialog is given the title and
                        // the address currently encoded, which a tab selection may have changed.
                        dialogDismiss();
                        ShareTextDialog textDialog = new ShareTextDialog(context);
                        textDialog.setShareText(shareTitle);
                        textDialog.show();
                        textDialog.onBindViewData(getShardUri(), "");
                    }else{
                        saveLocal();
                    }
                }
                if(info.shareEn.equals(sharePlatformConfig.QQ)){
                    ShareHelper.onQQClick(context, shareTitle, shareContent, shareUrl, logoUrl.equals("") ? UserPrefs.getUserStoreLogo(context)  : logoUrl);
                }
                if(info.shareEn.equals(sharePlatformConfig.QZone)){
                    ShareHelper.onQQZoneClick(context, shareTitle, shareContent, shareUrl, logoUrl.equals("") ? UserPrefs.getUserStoreLogo(context)  : logoUrl);
                }
                if(info.shareEn.equals(sharePlatformConfig.SinaWeibo)){
                    ShareHelper.onSinaClick(context, shareTitle, shareContent, shareUrl, logoUrl.equals("") ? UserPrefs.getUserStoreLogo(context)  : logoUrl);
                }
            }
        });
    }

    public void setOnSharePicListener(SharePicListener onDownPicListener){
        this.onDownPicListener = onDownPicListener;
    }

    public void setTabItemTitle(String title, String tag) {
        // The tab strip stays hidden until the first tab is added, so dialogs without tabs show
        // only the single code.
        if (tabLayoutContainer.getVisibility() == View.GONE) {
            tabLayoutContainer.setVisibility(View.VISIBLE);
        }
        tabLayout.addTab(tabLayout.newTab().setText(title).setTag(tag));
    }

    public void setsceneQrStatus(int sceneQrStatusVal) {
        shareMode = sceneQrStatusVal;
    }

    public SharePicListener onDownPicListener;

    public interface SharePicListener{
        void sharePicCallback();
    }

    /**
     * Encodes the address in the background and sets the bitmap on the outer dialog's image view.
     * Progress is never published, so onProgressUpdate only defers to the base class.
     */
    public class QrLoadTask extends AsyncTask<String, Integer, Bitmap> {
        Context context;

        public QrLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return encodeQr(params);
        }

        protected Bitmap encodeQr(String... strings) {
            // Only the first argument is encoded; setDispaly passes exactly one.
            Bitmap bitmap = QrCodeUtils.encodeQR(context, strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showQr(bitmap);
        }

        protected void showQr(Bitmap bitmap) {
            codeImage.setImageBitmap(bitmap);
            super.onPostExecute(bitmap);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}

/*
 * Shows a list of stores that the user cannot back out of and reports the tapped row's position to
 * a SelectorClickListener. setData loads StoreInfo items into the StoreSelectorAdapter. A row tap
 * dismisses the dialog first and then calls the listener with the index. The caller can turn that
 * index back into a StoreInfo through getData. Outside touches, setCancelable and the BACK key are
 * all blocked, so the dialog closes through a row tap or a call to disDialog.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreSelectorAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model2.StoreInfo;

import java.util.List;

public class StoreSelectorDialog extends Dialog {
    private Context context;

    private View rootView;

    private TextView titleText;

    private ListView storeListView;

    private StoreSelectorAdapter storeAdapter;

    public SelectorClickListener OnSelectorClickListener;

    public StoreSelectorDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.store_selector_dialog, null);

        // When DeviceIntentUtils.isKITKAT() is false, the container is made full width with equal
        // left and right margins taken from the common_measure_16dp dimension.
        if (!DeviceIntentUtils.isKITKAT()) {  //非KITKAT时重设dialog的布局参数
            int margin = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            rootView.findViewById(R.id.rl_store_selector_dialog_view).setLayoutParams(params);
        }

        ((GradientDrawable)rootView.findViewById(R.id.rl_store_selector_dialog_view).getBackground()).setColor(context.getResources().getColor(R.color.bg_color_fafafa));

        titleText = (TextView) rootView.findViewById(R.id.tv_store_selector_title);

        storeListView = (ListView) rootView.findViewById(R.id.rv_store_selector);

        storeAdapter = new StoreSelectorAdapter(context);
        storeListView.setAdapter(storeAdapter);
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback means a listener that calls showDialog again is
                // not undone by this dismiss.
                disDialog();
                if(OnSelectorClickListener != null){
                    OnSelectorClickListener.selectorClick(position);
                }
            }
        });

        // With both flags false, neither an outside tap nor BACK cancels the dialog, and onKeyDown
        // also swallows BACK.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(rootView);
    }

    /**
     * The isShowing check makes repeated calls harmless; showDialog mirrors this so it never calls
     * show twice.
     */
    public void disDialog() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    public void showDialog() {
        if (this != null && !isShowing()) {
            show();
        }
    }

    public void setOnSelectorClickListener(SelectorClickListener clickListener){
        this.OnSelectorClickListener = clickListener;
    }

    /**
     * 拦截返回键，防止dialog被关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //防止dialog被退出层
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK returns before super, so the default key handling never sees it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setData(List<StoreInfo> datas){
        storeAdapter.setData(datas);
    }

    public interface SelectorClickListener {
        void selectorClick(int index);
    }

    /**
     * The position is the index given to selectorClick. It is read from the adapter's current
     * data, so calling setData between the tap and this lookup changes the result.
     */
    public StoreInfo getData(int position){
        return storeAdapter.getData(position);
    }
}

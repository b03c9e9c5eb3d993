/*
 * A bottom-anchored, full-width dialog that shows selectable tags in a three-column grid and
 * reports which ones were picked. The tag list lives in a FlagAdapter created by the constructor.
 * Every query below reads the adapter's current list and checks each item's isSelector flag, so
 * results reflect whatever the adapter holds at call time. The next button only forwards to the
 * registered NextClickListener, and tapping the title area dismisses the dialog.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.FlagAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.model2.TagSelectResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FlagSelectorDialog extends Dialog {

    private Context context;

    private RecyclerView recyclerView;

    private FlagAdapter adapter;

    private TextView nextButton;

    private RelativeLayout rootLayout;

    private TextView titleView;

    private TextView tipView;

    /**
     * Public and may stay null; the next button checks it before calling, so clicks do nothing
     * until a listener is set.
     */
    public NextClickListener OnNextClickListener;

    /**
     * Reused buffer of picked items, refilled by each getSelectorChild2Json call and then
     * serialized into preferences.
     */
    private List<TagSelectResponse.TagSelectItem> selectedItems = new ArrayList();

    public FlagSelectorDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // initWindow must run first, because initListeners attaches handlers to the views it finds
        // and binds the adapter to its RecyclerView.
        initWindow();
        initListeners();
    }

    private void initWindow(){
        View view = LayoutInflater.from(context).inflate(R.layout.flag_selector_dialog, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_flag_list);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_flag_title);
        tipView = (TextView) view.findViewById(R.id.tv_flag_tip);
        titleView = (TextView) view.findViewById(R.id.tv_flag_title);


        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // Removing the decor view padding, together with the MATCH_PARENT width below, lets the
        // content reach both screen edges at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.photo_dialog_anim);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initListeners(){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OnNextClickListener != null){
                    OnNextClickListener.onNext();
                }
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        adapter = new FlagAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

    }

    public void addReDatas(List<TagSelectResponse.TagSelectItem> list){
        adapter.addDatas(list);
    }

    public List<TagSelectResponse.TagSelectItem> getReDatas(){
        return adapter.getListData();
    }


    /**
     * Joins the tagId of each selected item with commas. With items 3 and 7 selected, the builder
     * holds "3,7," and the trailing comma is cut to give "3,7"; no selection gives an empty
     * string.
     */
    public String getSelectorChild(){
        List<TagSelectResponse.TagSelectItem> list = adapter.getListData();
        StringBuilder builder = new StringBuilder();
        for (TagSelectResponse.TagSelectItem reCompanyTagsData : list){
            if(reCompanyTagsData.isSelector){
                builder.append(reCompanyTagsData.tagId).append(",");
            }
        }
        if(!TextUtils.isEmpty(builder.toString())){
            return builder.deleteCharAt(builder.length() - 1).toString();
        }else{
            return "";
        }
    }

    /**
     * Same walk as getSelectorChild, but each id is wrapped in double quotes, so items 3 and 7
     * give "3","7". The selected items are written as JSON under the preference key listTag only
     * when at least one is selected, so an empty selection leaves the earlier stored value
     * untouched.
     */
    public String getSelectorChild2Json(){
        // Removing the list from itself empties it, so items from an earlier call are not carried
        // into this one.
        selectedItems.removeAll(selectedItems);
        List<TagSelectResponse.TagSelectItem> list = adapter.getListData();
        StringBuilder builder = new StringBuilder();
        for (TagSelectResponse.TagSelectItem reCompanyTagsData : list){
            if(reCompanyTagsData.isSelector){
                selectedItems.add(reCompanyTagsData);
                builder.append("\"").append(reCompanyTagsData.tagId).append("\"").append(",");
            }
        }
        if(!TextUtils.isEmpty(builder.toString())){
             PreferencesUtil.setSharedPreferences(context, "listTag", new Gson().toJson(selectedItems));
            return builder.deleteCharAt(builder.length() - 1).toString();
        }else{
            return "";
        }
    }

    public int getSelectorCount(){
        int count = 0;
        List<TagSelectResponse.TagSelectItem> list = adapter.getListData();
        for (TagSelectResponse.TagSelectItem reCompanyTagsData : list){
          if(reCompanyTagsData.isSelector){
              count++;
          }
        }
        return count;
    }

    public boolean isEmptyData(){
        // True only when the adapter holds no items at all, regardless of selection.
        return adapter.getListData().size() == 0 ? true : false;
    }

    /**
     * Stops at the first selected item, so it gives the same answer as getSelectorCount() > 0
     * without counting the rest.
     */
    public boolean isSelector(){
        List<TagSelectResponse.TagSelectItem> list = adapter.getListData();
        for (TagSelectResponse.TagSelectItem reCompanyTagsData : list){
            if(reCompanyTagsData.isSelector){
                return true;
            }
        }
        return false;
    }

    public void removeSelector() {
        List<TagSelectResponse.TagSelectItem> list = adapter.getListData();
        for (int i = 0; i < list.size(); i++) {
            TagSelectResponse.TagSelectItem reCompanyTagsData = list.get(i);
            if (reCompanyTagsData.isSelector) {
                reCompanyTagsData.isSelector = false;
                // Only positions whose flag actually changed are refreshed, one notifyItemChanged
                // call each, instead of redrawing the whole grid.
                adapter.notifyItemChanged(i);
            }
        }


    }

    public void setConfirmText(String text){
        nextButton.setText(text);
    }

    public void setFlag_Title(String title){
        titleView.setText(title);
    }

    public void setOnNextClickListener(NextClickListener listener){
        OnNextClickListener = listener;
    }

    public void setTipText(String text){
        tipView.setText(text);
    }




    public interface NextClickListener{
        void onNext();
    }
}

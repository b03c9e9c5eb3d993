/*
 * Shows tag items in a three-column grid inside a dialog pinned to the top of the screen at full
 * width, closed from its dismiss icon. setData forwards a non-empty TagSelectItem list to
 * VipFlagAdapter.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veltavel.microPos.Adapter.VipFlagAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.TagSelectResponse;

import java.util.List;

public class VipFlagDialog extends Dialog {

    private Context context;

    private RecyclerView recyclerView;

    private VipFlagAdapter flagAdapter;

    public VipFlagDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_flag_dialog, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dialog_flag);
        flagAdapter = new VipFlagAdapter(context);
        recyclerView.setAdapter(flagAdapter);
        // A span count of 3 lays seven tags out in rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        ImageView dismissImage = (ImageView) view.findViewById(R.id.iv_dismiss);
        dismissImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);

        //window置顶，宽度铺满
        final Window window = getWindow();
        // The window is adjusted after setContentView. Top gravity, zero decor padding and a
        // MATCH_PARENT width let the content start at the top and reach both screen edges, while
        // its height follows the content.
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setData(List<TagSelectResponse.TagSelectItem> flags){
        // A null or empty list returns early, so the adapter keeps whatever rows it already had.
        if(flags == null || flags.size() == 0)
            return;
        flagAdapter.addReDatas(flags);
    }
}

/*
 * Shows a vertical list of CustomerPropField rows in a dialog that closes from its dismiss icon.
 * setData forwards the list to VipCustomerAdapter.addReDatas, and the dialog keeps no copy of its
 * own.
 */
package com.veltavel.microPos.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.veltavel.microPos.Adapter.VipCustomerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.CustomerPropField;

import java.util.List;

public class VipCustomerDialog extends Dialog {

    private Context context;

    private RecyclerView recyclerView;

    private VipCustomerAdapter customerAdapter;

    public VipCustomerDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_details_customer, null);
        ImageView dismissImage = (ImageView) view.findViewById(R.id.iv_dismiss);
        dismissImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_vip_details_customer);

        customerAdapter = new VipCustomerAdapter(context);
        recyclerView.setAdapter(customerAdapter);

        // Vertical and not reversed, so rows appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        setContentView(view);
    }

    /**
     * The list goes to the adapter unchecked, including null or empty lists. Whether earlier rows
     * stay depends on what addReDatas does.
     */
    public void setData(List<CustomerPropField> datas){
        customerAdapter.addReDatas(datas);
    }
}

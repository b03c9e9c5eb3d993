/*
 * Shows store tickets in one of two modes chosen by pageType. Mode 1 labels the time as a
 * write-off time, maps status 1 and 2 to the two write-off kinds and colours the status blue. Any
 * other mode labels the time as a reservation time, maps the statuses to locked and unlocked and
 * colours them orange. In both modes the name is shortened past 20 characters, and the code, phone
 * and spec get fixed prefixes.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.model2.TicketListResponse.TicketItem;

/**
 * 门店票券列表
 */
public class StoreTicketAdapter extends BaseRecyclerAdapter<TicketItem> {
    private Context context;

    /**
     * 1 is the default write-off mode; any other value selects the reservation mode.
     */
    private int pageType = 1;// 默认为核销页面

    public StoreTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, TicketItem ticketItem) {
        if (holder instanceof TicketHolder) {

            TicketHolder tHolder = (TicketHolder) holder;

            // pageType is read on every bind, so rows bound after setPageType use the new mode.
            if (pageType == 1) {
                // 预约核销和普通核销核销时间
                tHolder.ticketTimeText.setText("核销时间：" + ticketItem.ticketTime);
                // 对预约核销和普通核销进行区分
                if (ticketItem.ticketStatus == 1) {
                    // 预约核销
                    tHolder.ticketStatusText.setText("预约核销");
                } else if (ticketItem.ticketStatus == 2) {
                    // 普通核销
                    tHolder.ticketStatusText.setText("普通核销");
                }
                // 核销状态使用蓝色
                tHolder.ticketStatusText.setTextColor(ResourceStringUtils.getColorResources(context, R.color.text_color_009bff));
            } else {
                // 预约时间
                tHolder.ticketTimeText.setText("预约时间：" + ticketItem.ticketTime);
                // 对已锁定和未锁定进行区分
                if (ticketItem.ticketStatus == 1) {
                    // 已锁定
                    tHolder.ticketStatusText.setText("已锁定");
                } else if (ticketItem.ticketStatus == 2) {
                    // 未锁定
                    tHolder.ticketStatusText.setText("未锁定");
                }
                // 锁定状态使用橙色
                tHolder.ticketStatusText.setTextColor(ResourceStringUtils.getColorResources(context, R.color.text_color_f85a2f));
            }

            // 票券名称最多显示20个字符
            if (ticketItem.ticketName.trim().length() > 20) {
                // A name longer than 20 characters after trimming shows its first 20 characters
                // followed by "..."; for example, a 25-character name shows 20 characters and
                // "...", and a name of exactly 20 is shown whole.
                tHolder.ticketNameText.setText(ticketItem.ticketName.substring(0, 20) + "...");
            } else {
                tHolder.ticketNameText.setText(ticketItem.ticketName);
            }

            // 票券编号
            tHolder.ticketQrText.setText("券码：" + ticketItem.couponCode);
            // 手机号
            tHolder.ticketPhoneText.setText("会员：" + ticketItem.vipPhone);
            // 规格
            tHolder.ticketGuiText.setText(ticketItem.specDesc);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.storeticket_adapter_main, parent, false);
        return new TicketHolder(itemView);
    }

    class TicketHolder extends HeaderViewHolder {
        // 票券名称
        private TextView ticketNameText;
        // 票券编号
        private TextView ticketQrText;
        // 电话号码
        private TextView ticketPhoneText;
        // 预约核销时间
        private TextView ticketTimeText;
        // 票券核销状态
        private TextView ticketStatusText;
        // 票券规格
        private TextView ticketGuiText;

        public TicketHolder(View itemView) {
            super(itemView);
            ticketNameText = (TextView) itemView.findViewById(R.id.tv_ticketName);
            ticketQrText = (TextView) itemView.findViewById(R.id.tv_ticketQr);
            ticketPhoneText = (TextView) itemView.findViewById(R.id.tv_ticketPhone);
            ticketTimeText = (TextView) itemView.findViewById(R.id.tv_ticketTime);
            ticketStatusText = (TextView) itemView.findViewById(R.id.tv_ticketStatus);
            ticketGuiText = (TextView) itemView.findViewById(R.id.tv_ticketGui);
        }
    }

    /**
     * Does not refresh the list; call it before data is bound, or notify the adapter afterwards.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}

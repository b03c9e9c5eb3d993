package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltavel.microPos.Adapter.ActionPopupAdapter;
import com.veltavel.microPos.share.TabItem;

import java.util.List;

/**
 * 下拉操作菜单: one row per TabItem (icon and text), shown in a popup below an anchor. Tapping a
 * row closes the menu and reports the row.
 */
public class DropDownMenu extends LinearLayout {

    private final PopupWindow popupWindow;
    private List<TabItem> items;
    private ActionPopupAdapter adapter;
    private SelectorClickListener selectorClickListener;

    public interface SelectorClickListener {
        void itemSelector(int position, TabItem pmTabItem);
    }

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setData(List<TabItem> items) {
        this.items = items;
        adapter = new ActionPopupAdapter(getContext(), items);
        notifyData();
    }

    public void setOnItemSelectorListener(SelectorClickListener selectorClickListener) {
        this.selectorClickListener = selectorClickListener;
    }

    /**
     * Builds the rows again from the list, so changed item texts show.
     */
    public void notifyData() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (selectorClickListener != null) {
                        selectorClickListener.itemSelector(position, items.get(position));
                    }
                }
            });
            addView(row);
        }
    }

    /**
     * Shows the menu below the anchor, centred on it horizontally.
     */
    public void showAtDropDownCenter(ImageView anchor) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int xOffset = (anchor.getWidth() - getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(anchor, xOffset, 0);
    }
}

package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.veltavel.microPos.Adapter.RoleGridAdapter;
import com.veltavel.microPos.employee.RoleInfo;

import java.util.ArrayList;

/**
 * 员工角色表格: shows every row at full height (it sits inside scrolling pages and dialogs) and
 * can build its own RoleGridAdapter over a role list.
 */
public class EmployeeGridView extends GridView {

    private RoleGridAdapter roleAdapter;

    public EmployeeGridView(Context context) {
        super(context);
    }

    public EmployeeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid keeps the list object; change it in place and call refreshPage.
     */
    public void setAdapter(Context context, ArrayList<RoleInfo> list) {
        roleAdapter = new RoleGridAdapter(context, list);
        setAdapter(roleAdapter);
    }

    public void refreshPage() {
        if (roleAdapter != null) {
            roleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true shows every role as chosen and ignores taps.
     */
    public void setNotSelect(boolean notSelect) {
        if (roleAdapter != null) {
            roleAdapter.setNotSelect(notSelect);
            roleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Feeds a list of saved login users to an Android list widget, one row per user showing the phone
 * number. The list arrives through setListLoginUser, which also triggers a redraw, and until then
 * the count is zero. Each row turns taps into calls on the MorePhoneListener given at
 * construction. Tapping the delete area calls deleteMorePhone and tapping the phone text calls
 * chooseMorePhone, each with that row's LoginUser. Rows are recycled, with a view holder kept in
 * each row view's tag.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.database.LoginUser;
import com.veltavel.microPos.callback.MorePhoneListener;

import java.util.List;

public class LoginUserAdapter extends BaseAdapter {

    private Context context;
    private MorePhoneListener listener;
    private List<LoginUser> loginUsers;


    public LoginUserAdapter(Context context, MorePhoneListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of 0, so the widget does not ask getView
        // for any row before setListLoginUser has supplied data.
        return loginUsers != null && loginUsers.size() > 0 ? loginUsers.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // Child views are inflated and looked up only when no recycled row is offered. A recycled
        // row brings its holder back from the tag, so the cast assumes every row came from this
        // method.
        LoginUserViewHolder userViewHolder;
        if (contentView == null) {
            userViewHolder = new LoginUserViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.login_usermore_item, viewGroup, false);
            userViewHolder.layoutDelete = (RelativeLayout) contentView.findViewById(R.id.rl_userName_delete);
            userViewHolder.tvPhone = (TextView) contentView.findViewById(R.id.tv_userMore_phone);
            userViewHolder.lineBottom = contentView.findViewById(R.id.line_bootoom);
            contentView.setTag(userViewHolder);
        } else {
            userViewHolder = (LoginUserViewHolder) contentView.getTag();
        }

        final LoginUser loginUser = loginUsers.get(i);

        // Both listeners are set again on every call, not only at inflation. A recycled row may
        // now show a different user, and each listener captures the current loginUser.
        userViewHolder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deleteMorePhone(loginUser);
            }
        });

        userViewHolder.tvPhone.setText(loginUser.phone);//显示手机号码

        userViewHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseMorePhone(loginUser);
            }
        });


        return contentView;
    }

    /**
     * Keeps a reference to the given list rather than a copy, then notifies the widget so it asks
     * again for the count and the rows.
     */
    public void setListLoginUser(List<LoginUser> loginUsers) {
        this.loginUsers = loginUsers;
        this.notifyDataSetChanged();
    }

    class LoginUserViewHolder {
        RelativeLayout layoutDelete;
        TextView tvPhone;
        View lineBottom;
    }
}

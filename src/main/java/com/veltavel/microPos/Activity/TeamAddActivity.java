/*
 * Collects the basic settings for a new team: name, size limit, whether recruiting is allowed, and
 * default roles. It then passes them to the member-picking screen. On start it loads a role list
 * into a three-column grid, and toggling the recruit checkbox turns role picking on and off. Next
 * validates the inputs, packs them into a TeamInfo and starts TeamAddMberActivity for a result.
 * This screen closes when that screen returns result code 0x70 (112).
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueRoleAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.SpaceItemDecoration;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.employee.RoleInfo;
import com.veltavel.microPos.team.TeamInfoResponse;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TeamAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ErrorCallback {
    /**
     * Request code for the member screen. It is also compared with the result code, and 0x70
     * equals the 112 that TeamAddMberActivity sets.
     */
    private final static int REQUEST_ADD_MEMBER  = 0X70;

    private static final int ROLE_LIST_REQUEST = 0X01;
    private static final int RECRUIT_REQUEST = 0X02;

    private EditText teamNameEdit,teamLimitEdit;
    private ImageView recruitImg;
    private RecyclerView roleRecyclerView;
    private StoreQueueRoleAdapter roleAdapter;
    private ApiRequest roleRequest;

    /**
     * Static, so it outlives one screen instance. initData resets it to true each time the screen
     * is built.
     */
    private static boolean allowRecruit = true;


    @Override
    protected void initViews() {
        setContentView(R.layout.teamadd_activity_main);
    }

    @Override
    protected void initData() {
        setToolbarTitle(initToolbar(), ResourceStringUtils.getStringResources(activityContext,R.string.team_new_add_title));
        teamNameEdit=(EditText)findViewById(R.id.et_team_add_Name);
        teamLimitEdit=(EditText)findViewById(R.id.et_team_limit_count);
        recruitImg=(ImageView)findViewById(R.id.iv_team_recruit);
        // Each new screen starts with recruiting allowed and the checkbox shown as checked.
        allowRecruit = true;
        if(recruitImg!=null) {
            recruitImg.setBackgroundResource(R.mipmap.menu_checkbox_on);
            recruitImg.setOnClickListener(this);
        }
        roleRecyclerView=(RecyclerView)findViewById(R.id.rv_team_add);
        TextView team_add_next=(TextView)findViewById(R.id.tv_team_add_next);
        if(team_add_next!=null)team_add_next.setOnClickListener(this);
        TextView team_add_cancel=(TextView)findViewById(R.id.tv_team_add_cancel);
        if(team_add_cancel!=null)team_add_cancel.setOnClickListener(this);
        // Caps the team size at two characters, so at most 99 people can be entered.
        teamLimitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), InputFilterFactory.getEmptyInputFilter()});
        teamLimitEdit.addTextChangedListener(this);
    }

    @Override
    protected void initListeners() {
        roleAdapter=new StoreQueueRoleAdapter(activityContext);
        GridLayoutManager layoutManager=new GridLayoutManager(activityContext,3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        roleRecyclerView.setAdapter(roleAdapter);
        roleRecyclerView.setLayoutManager(layoutManager);
        roleRecyclerView.addItemDecoration(new SpaceItemDecoration(15));
    }

    @Override
    protected void initLogic() {
        // Asks for the role list with a fixed argument of 2. The reply fills the grid in
        // requestJsonObject.
        roleRequest= ApiRequest.getRoleListEmployee(this,ROLE_LIST_REQUEST,2);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
            // Strips leading zeros from the size field, so "07" becomes "7" and "00" becomes
            // empty. Calling setText here runs this watcher again on the new text.
            if(DeviceIntentUtils.isZeroStart(editable.toString())){
                teamLimitEdit.setText(editable.toString().replaceFirst("^0*", ""));
            }
    }

    @Override
    public void onClick(View v) {
        String roleCodes;
        int action;
        switch (v.getId()){
            case R.id.iv_team_recruit:
                if(!allowRecruit){
                    recruitImg.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    allowRecruit=true;
                }else{
                    recruitImg.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    // Turning recruiting off also clears any roles already picked, so
                    // getSelectedRoleCodes then finds none.
                    if(roleAdapter!=null)roleAdapter.removeEmployeeSelector();
                    allowRecruit=false;
                }
                // The role grid accepts taps only while recruiting is allowed.
                if(roleAdapter!=null)roleAdapter.setEnabled(allowRecruit);
                break;
            case R.id.tv_team_add_cancel:
                finish();
                break;
            case R.id.tv_team_add_next:
                roleCodes=getSelectedRoleCodes();
                String teamName=teamNameEdit.getText().toString();
                // Stops at the first failed check. checkInput has already shown a toast explaining
                // the problem.
                if(!checkInput(teamName,roleCodes))break;
                TeamInfoResponse.TeamInfo teamAddBean=new TeamInfoResponse.TeamInfo();
                teamAddBean.teamName=teamName;
                // Safe to parse only because checkInput rejected an empty field.
                teamAddBean.teamNums=Integer.parseInt(teamLimitEdit.getText().toString());
                teamAddBean.defaultRole=roleCodes;
                // Recruiting is sent as 1 when allowed and 0 when not.
                action=allowRecruit?1:0;
                teamAddBean.allowedRecruit = action;
                Intent intent=new Intent(this,TeamAddMberActivity.class);
                intent.putExtra("team_add_bean",teamAddBean);
                startActivityForResult(intent,REQUEST_ADD_MEMBER);
                break;
        }
    }

    /**
     * 检验团队信息是否正确
     * @param teamName 团队名称
     * @param roleCodes 选中的角色编码
     * @return 校验通过返回true
     */
    private boolean checkInput(String teamName,String roleCodes) {
        if(StringUtils.isEmpty(teamName)){
            ToastUtils.toast(activityContext,"请输入团队名称");
            return false;
        } else if(teamName.length()>8){
            ToastUtils.toast(activityContext,"团队名称不能超过8位");
            return false;
        }else if(StringUtils.isEmpty(teamLimitEdit.getText().toString())){
            ToastUtils.toast(activityContext,"请输入团队人数");
            return false;
        }else if(allowRecruit && StringUtils.isEmpty(roleCodes)){
            ToastUtils.toast(activityContext,"请选择角色");
            return false;
        }
        return true;
    }

    /**
     * 获取勾选的角色编码
     * @return 以逗号分隔的角色编码，未勾选时返回null
     */
    private String getSelectedRoleCodes(){
        String roleCodes=null;
        List<RoleInfo> roleList=roleAdapter.getListData();
        // An empty or missing role list yields null, which checkInput treats as no roles picked.
        if(roleList==null || roleList.size()==0)return null;
        StringBuilder roleCodesBuilder=new StringBuilder();
        for(RoleInfo role:roleList)
            if(role.isOK)roleCodesBuilder.append(role.roleCode).append(",");
        // Drops the trailing comma, so "A,C," becomes "A,C". When nothing is checked the result
        // stays null.
        if(!StringUtils.isEmpty(roleCodesBuilder.toString()))
            roleCodes=roleCodesBuilder.deleteCharAt(roleCodesBuilder.length()-1).toString();
        return roleCodes;
    }


    @Override
    public void requestJsonObject(String jsonObject, int requestID) {
        switch (requestID){
            case ROLE_LIST_REQUEST:
                // Pulls out the "data" field first, then parses it as a list of RoleInfo.
                // TypeToken is needed because the generic type is erased at runtime.
                String data=JsonUtils.jsonString(jsonObject,"data");
                ArrayList<RoleInfo> roleList=gson.fromJson(data,new TypeToken<ArrayList<RoleInfo>>(){}.getType());
                if(roleList!=null)   {
                    roleAdapter.addReDatas(roleList);
                }
                break;

        }
    }

    @Override
    public void Error(String errorInfo, int requestID) {
        ToastUtils.toast(activityContext, errorInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_ADD_MEMBER){
            // Closes this screen after the member screen returns 112, which it sets both on cancel
            // and on success.
            if(resultCode==REQUEST_ADD_MEMBER)finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending role request; the null check covers the case where initLogic never
        // issued one.
        if(roleRequest!=null)roleRequest.cancel(true);
    }

}

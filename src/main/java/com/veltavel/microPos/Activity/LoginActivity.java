/*
 * Runs the login screen: it collects a phone number, password and store, then chains network
 * requests until the user info arrives and the next screen opens. An 11-digit phone number,
 * whether typed or restored from UserPrefs, fetches that user's store list; one store is picked
 * automatically, several open StoreSelectorDialog. A login sends phone, password and storeId, and
 * each reply arrives in requestJsonObject keyed by its request code. A successful login saves
 * permissions and credentials and then requests user info; that reply checks the bottom menu,
 * stores the account in LoginUserDao and opens InterludeActivity. The fields loginPhone,
 * loginPassword and storeId, plus the Boolean tag on rl_user_store (true once a store is shown),
 * carry state between these steps.
 */
package com.veltavel.microPos.Activity;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.LoginUserAdapter;
import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.Utils.BitmapUtils;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.StoreSelectorDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.callback.MorePhoneListener;
import com.veltavel.microPos.database.LoginUser;
import com.veltavel.microPos.database.LoginUserDao;
import com.veltavel.microPos.model.login.CodeName;
import com.veltavel.microPos.model.login.StorePage;
import com.veltavel.microPos.model.login.UserInfoPage;
import com.veltavel.microPos.model2.PagedListResponse;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.JsonSyntaxException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ErrorCallback,MorePhoneListener
{

    @BindView(R.id.tv_login_demo)
    public TextView tv_login_demo;

    @BindView(R.id.et_username)
    public EditText et_username;

    @BindView(R.id.et_password)
    public EditText et_password;

    @BindView(R.id.rl_eye_on)
    public RelativeLayout rl_eye_on;
    @BindView(R.id.btn_login)
    public Button btn_login;

    @BindView(R.id.tv_forget_password)
    public TextView tv_forget_password;

    @BindView(R.id.ly_store_boss)
    public LinearLayout ly_store_boss;
    @BindView(R.id.ly_store_shopowner)
    public LinearLayout rl_store_shopowner;
    @BindView(R.id.ly_store_clerk)
    public LinearLayout rl_store_clerk;
    @BindView(R.id.ly_store_Maker)
    public LinearLayout ly_store_Maker;

    @BindView(R.id.rl_login_menu)
    public ImageView login_bg;

    @BindView(R.id.image_eye_on)
    public ImageView image_eye_on;


    @BindView(R.id.rl_userName_delete)
    public RelativeLayout rl_userName_delete;

    @BindView(R.id.lv_userName_more)
    public ListView lv_userName_more;

    @BindView(R.id.rl_userName_more)
    public RelativeLayout rl_userName_more;

    @BindView(R.id.iv_userName_more)
    public ImageView iv_userName_more;

    @BindView(R.id.rl_user_store)
    public RelativeLayout rl_user_store;
    @BindView(R.id.iv_user_store)
    public ImageView iv_user_store;
    @BindView(R.id.tv_user_store)
    public TextView tv_user_store;

    /**
     * Each request handle is kept so that a newer request or onDestroy can cancel it.
     */
    private ApiRequest loginTask;
    private ApiRequest userInfoTask;
    private ApiRequest storeListTask;
    /**
     * Whether the role panel is currently slid into view; only toggleRoleMenu flips it.
     */
    private boolean roleMenuExpanded = false;
    /**
     * Set when the user-info reply arrives; if it stays false, onDestroy clears the "index" tray
     * preference.
     */
    private boolean loggedIn = false;

    public String topStoreId;

    public String topStoreName;


    /**
     * Store id sent with the login request, and 0 until one is chosen. It is set by the role
     * buttons, saved preferences, the saved-user dropdown, the store list reply or the store
     * dialog.
     */
    int storeId;

    /**
     * The phone and password actually sent by userLogin. They come from the fields on a button
     * click, from UserPrefs at start, or from the fixed role values.
     */
    private String loginPhone;
    private String loginPassword;
    /**
     * Set just before the username is filled in by code, so that this one change takes the
     * watcher's reset branch instead of fetching stores; the watcher sets it back to false.
     */
    private boolean autoFilled;

    private static final int REQUEST_LOGIN = 111;
    StoreSelectorDialog storeDialog;

    /**
     * Saved user last picked from the dropdown; showStore compares its store name to decide
     * whether to keep the password.
     */
    private LoginUser selectedUser; // 当前选中的用户
    /**
     * Screen height in pixels, used as the offset that parks the role panel views below the
     * visible area.
     */
    private static int screenHeight = 0;//屏幕高度

    private LoginUserDao userDao;
    LoginUserAdapter userAdapter;

    private static final int REQUEST_USER_INFO = 110;
    private static final int REQUEST_STORE_LIST = 112; // 店铺列表
    /**
     * Counts failed push tag attempts for setPushTags; it is never reset, so retries are capped at
     * 4 for the life of the activity.
     */
    int pushTagRetries = 0;

    private boolean userListCollapsed = true; // 下拉列表是否收起

    String storeLogo = "";

    /**
     * True after a dropdown pick, so the watcher does not fetch the store list again for that
     * number.
     */
    private boolean fromUserList = false;
    boolean keyboardShown = false;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_user_store:
                // 获取用户对应的店铺列表
                getEmpUserStoreList();
                break;
            case R.id.rl_eye_on:
                // 点击眼睛
                String pas_word = et_password.getText().toString().trim();
                // The Boolean tag, first set to false in initData, records whether the password is
                // currently shown in plain text.
                if ((boolean) (image_eye_on.getTag()))
                {
                    // 隐藏密码
                    image_eye_on.setImageResource(R.mipmap.login_eye_off);
                    image_eye_on.setTag(false);
                    et_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else
                {
                    image_eye_on.setImageResource(R.mipmap.login_eye_on);
                    image_eye_on.setTag(true);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the caret, so the caret is put back
                // at the end of the trimmed text.
                et_password.postInvalidate();
                et_password.setSelection(pas_word.length());
                break;
            case R.id.rl_login_menu:
                //点击空白处收回
                toggleRoleMenu();
                break;
            case R.id.ly_store_boss:
                //老板
                loginPhone = "16111111111";
                loginPassword = "123456";
                storeId = 1516;
                startLogin();
                break;
            case R.id.ly_store_shopowner:
                //门店店长
                loginPhone = "16222222222";
                loginPassword = "123456";
                storeId = 3329;
                startLogin();
                break;
            case R.id.ly_store_clerk:
                //门店员工
                loginPhone = "16333333333";
                loginPassword = "123456";
                storeId = 1516;
                startLogin();
                break;
            case R.id.et_username:
                //点击手机号
                fromUserList = false;
                if (!userListCollapsed)
                {
                    lv_userName_more.setVisibility(View.GONE);
                    userListCollapsed = !userListCollapsed;
                    // 按钮更换图片
                    iv_userName_more.setBackgroundResource(R.mipmap.login_username_moredown);
                }
                et_username.setCursorVisible(true);
                if (et_username.getText().toString().trim().length() > 0)
                    rl_userName_delete.setVisibility(View.VISIBLE);

                break;
            case R.id.rl_userName_more:
                //点击下拉列表
                if (userListCollapsed)
                {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) et_username.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        et_username.setCursorVisible(false);
                    }
                    if (et_username.getText().toString().trim().length() > 0)
                        rl_userName_delete.setVisibility(View.GONE);

                    // Opening the list reloads every saved user, not the filtered search the
                    // watcher may have set.
                    userAdapter.setListLoginUser(userDao.queryDatas());
                    lv_userName_more.setVisibility(View.VISIBLE);
                    // 按钮更换图片
                    iv_userName_more.setBackgroundResource(R.mipmap.login_username_moreup);
                } else
                {
                    lv_userName_more.setVisibility(View.GONE);
                    // 按钮更换图片
                    iv_userName_more.setBackgroundResource(R.mipmap.login_username_moredown);
                }
                // Flipped after both branches, so the flag always matches the list state just set.
                userListCollapsed = !userListCollapsed;
                break;
            case R.id.rl_userName_delete:
                fromUserList = false;
                et_username.setText("");
                break;
            case R.id.tv_forget_password:
                //打开忘记密码界面
                openActivity(ForgetPasswordActivity.class, null);
                break;
            case R.id.btn_login:
                // Reads both fields raw; isCorrectForm checks them and startLogin sends them.
                loginPhone = et_username.getText().toString();
                loginPassword = et_password.getText().toString();
                if (isCorrectForm())
                {
                    btn_login.setEnabled(false);
                    startLogin();
                }
                break;
            case R.id.tv_login_demo:
                toggleRoleMenu();
                break;
            case R.id.ly_store_Maker:
                loginPhone = "18111111111";
                loginPassword = "123456";
                storeId = 1516;
                startLogin();
                break;
        }
    }

    /**
     * 是否输入正确
     *
     * @return
     */
    public boolean isCorrectForm()
    {
        // Checks run in order and stop at the first failure with a toast. The order is: phone
        // empty, phone not 11 characters after trim, store tag false, password empty, password
        // length outside 6 to 16. For example, a 5-character password fails only the last check. A
        // null store tag passes, but initData sets it to false, so login stays blocked until
        // showStore sets it to true.
        if (StringUtils.isEmpty(loginPhone))
        {
            ToastUtils.toast(this, getString(R.string.input_user_name));
            return false;
        } else if (loginPhone.trim().length() != 11)
        {
            ToastUtils.toast(this, getString(R.string.input_user_phone));
            return false;
        } else if (null != rl_user_store.getTag() && !(boolean) rl_user_store.getTag())
        {
            ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.login_goto_inAllchooseStore));
            return false;
        } else if (StringUtils.isEmpty(loginPassword))
        {
            ToastUtils.toast(this, getString(R.string.input_user_password));
            return false;
        } else if (loginPassword.length() < 6 || loginPassword.length() > 16)
        {
            ToastUtils.toast(this, getString(R.string.wrong_user_password));
            return false;
        } else
        {
            return true;
        }
    }


    /**
     * 初始化界面
     */
    @Override
    protected void initViews()
    {

        // The layout must be set and bound before initData and the other setup methods touch the
        // @BindView fields.
        setContentView(R.layout.login_activity_main);
        ButterKnife.bind(this);
    }

    /**
     * 初始化控件布局
     */
    @Override
    protected void initData()
    {
        btn_login.setOnClickListener(this);
        rl_eye_on.setOnClickListener(this);
        et_username.setOnClickListener(this);
        tv_login_demo.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        login_bg.setOnClickListener(this);
        ly_store_boss.setOnClickListener(this);
        rl_store_shopowner.setOnClickListener(this);
        rl_store_clerk.setOnClickListener(this);
        ly_store_Maker.setOnClickListener(this);
        rl_user_store.setOnClickListener(this);
        rl_userName_delete.setOnClickListener(this);
        rl_userName_more.setOnClickListener(this);

        // The 11-character limit matches both the watcher's store-fetch trigger and the phone
        // check in isCorrectForm.
        et_username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_password.setFilters(new InputFilter[]{InputFilterFactory.getFileEmptyFilter()});

        // Starts with no store chosen, so isCorrectForm rejects a manual login until a store is
        // shown.
        rl_user_store.setTag(false);
        rl_userName_delete.setVisibility(View.GONE); // 删除按钮先隐藏
        image_eye_on.setImageResource(R.mipmap.login_eye_off); //关闭密码可见
        image_eye_on.setTag(false); // 关闭密码可见
        login_bg.setImageBitmap(BitmapUtils.getResourceBitmap(this, R.mipmap.login_vague));// 初始化模糊背景
        iv_userName_more.setBackgroundResource(R.mipmap.login_username_moredown);

    }

    //用户登录信息下拉列表中手机号的点击事件接口回调
    @Override
    public void chooseMorePhone(LoginUser loginUser)
    {
        selectedUser = loginUser;
        fromUserList = true;
        // fromUserList is set before this setText so the watcher skips the store fetch. The
        // password is filled afterwards because the watcher's reset branch could clear it.
        et_username.setText(loginUser.phone);
        et_password.setText(loginUser.password);
        try
        {
            // If parsing fails, the previous storeId is kept and only the shown store name
            // changes.
            storeId = Integer.parseInt(loginUser.storeId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        showStore(loginUser.storeName, loginUser.storeLogo);
        lv_userName_more.setVisibility(View.GONE);
        //下拉列表回到初始状态
        userListCollapsed = true;
        iv_userName_more.setBackgroundResource(R.mipmap.login_username_moredown);
        /*隐藏软键盘*/
        InputMethodManager imm = (InputMethodManager) et_username.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(et_username.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void initListeners()
    {
        screenHeight = DensityUtils.getScreenHeight(activityContext);

        // Parks the role panel one screen height down; toggleRoleMenu animates it up and moves it
        // back here.
        login_bg.setTranslationY(screenHeight);
        ly_store_boss.setTranslationY(screenHeight);
        rl_store_shopowner.setTranslationY(screenHeight);
        rl_store_clerk.setTranslationY(screenHeight);
        ly_store_Maker.setTranslationY(screenHeight);

        loginPhone = UserPrefs.getUserLoginName(activityContext);
        loginPassword = UserPrefs.getUserLoginPassword(activityContext);
        // The watcher is attached before the fields are filled. autoFilled makes this first change
        // take the reset branch, which clears the password, so the password is set after the
        // username.
        et_username.addTextChangedListener(usernameWatcher);

        if (!StringUtils.isEmpty(loginPhone) && !StringUtils.isEmpty(loginPassword))
        { //自动登录

            autoFilled = true;
            et_username.setText(loginPhone);
            et_password.setText(loginPassword);
            et_username.setSelection(loginPhone.length());

            // With a saved store id, the store is shown, its row hidden, and login starts at once.
            // A parse failure stops the auto login. Without a saved store id, the store list is
            // fetched instead.
            if (!StringUtils.isEmpty(UserPrefs.getUserStoreId(this)))
            {
                try
                {
                    storeId = Integer.parseInt(UserPrefs.getUserStoreId(this));
                    showStore(UserPrefs.getUserStoreName(this), UserPrefs.getUserStoreLogo(this));
                    // Hiding the row leaves its tag true, as showStore set it.
                    rl_user_store.setVisibility(View.GONE); // 用户存在storeId隐藏用户所在店铺状态
                    startLogin();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                getEmpUserStoreList();
            }

        } else if (!StringUtils.isEmpty(loginPhone))
        { // 只有用户名的自动登录
            autoFilled = true;
            et_username.setText(loginPhone);
            et_username.setSelection(loginPhone.length());
            getEmpUserStoreList();
        }
    }

    @Override
    public void deleteMorePhone(LoginUser loginUser)
    {
        // deleteData returns the number of rows removed. When the last saved user goes, the
        // dropdown arrow is hidden; a failed delete just collapses the list.
        if (userDao.deleteData(loginUser.phone) > 0)
        {
            List<LoginUser> list = userDao.queryDatas();
            if (list != null && list.size() == 0)
            {
                rl_userName_more.setVisibility(View.GONE);
            }
            userAdapter.setListLoginUser(list);
        } else if (!userListCollapsed)
        {
            lv_userName_more.setVisibility(View.GONE);
            userListCollapsed = !userListCollapsed;
            iv_userName_more.setBackgroundResource(R.mipmap.login_username_moredown);
        }
    }

    /**
     * 初始化已保存用户的下拉列表
     */
    @Override
    protected void initAdapter()
    {
        // Loads the saved users once to decide whether to show the dropdown arrow; a null list
        // leaves the arrow visible.
        userDao = LoginUserDao.getInstance(activityContext);
        List<LoginUser> list = userDao.queryDatas();
        if (list != null && list.size() == 0)
        {
            rl_userName_more.setVisibility(View.GONE);
        }
        userAdapter = new LoginUserAdapter(activityContext, this);
        lv_userName_more.setAdapter(userAdapter);
        lv_userName_more.setVisibility(View.GONE);
        // The list height depends on the keyboard, so the layout listener is set once the adapter
        // exists.
        setupLayoutListener();
    }


    /**
     * 显示用户选择所在店铺，和店铺图片
     *
     * @param storeName
     * @param logoUrl
     */
    private void showStore(String storeName, String logoUrl)
    {
        // 匹配用户的用户名和店铺名称 是否一致
        if (!tv_user_store.getText().toString().trim().equals(storeName) && !tv_user_store.getText()
                .toString().trim().equals("") && selectedUser != null)
            if (selectedUser.storeName.equals(storeName))
            {
                et_password.setText(selectedUser.password);
            } else
            {
                et_password.setText("");
            }
        rl_user_store.setVisibility(View.VISIBLE); // 显示用户所在店铺
        tv_user_store.setText(storeName);
        storeLogo = logoUrl;
        ImageLoaderHelper.disPlayImage(logoUrl, iv_user_store);
        // A true tag lets isCorrectForm accept the store.
        rl_user_store.setTag(true);
    }


    /**
     * 点击一处收回，另一处弹出效果动画
     */
    private void toggleRoleMenu()
    {
        // Expanding is animated by ReportAnimationHelper; collapsing jumps every view straight
        // back below the screen.
        if (!roleMenuExpanded)
        {
            roleMenuExpanded = true;
            ReportAnimationHelper.loginRole(login_bg, ly_store_boss, rl_store_shopowner, rl_store_clerk, ly_store_Maker);
        } else
        {
            roleMenuExpanded = false;
            login_bg.setTranslationY(screenHeight);
            ly_store_boss.setTranslationY(screenHeight);
            rl_store_shopowner.setTranslationY(screenHeight);
            rl_store_clerk.setTranslationY(screenHeight);
            ly_store_Maker.setTranslationY(screenHeight);
        }
    }


    private void startLogin()
    {
        // The progress dialog and disabled button stay until Error or requestJsonObject dismisses
        // and re-enables them.
        baseDialog.show();
        btn_login.setEnabled(false);
        userLogin();
    }

    /**
     * 获取用户店铺列表
     */
    public void getEmpUserStoreList()
    {
        baseDialog.show();
        // Cancels any store request still pending, so only the latest number's reply fills the
        // dialog.
        if (storeListTask != null)
            storeListTask.cancel(true);
        storeListTask = ApiRequest.getEmpUserStoreList(this, REQUEST_STORE_LIST, et_username.getText().toString().trim());
    }

    private void ensureStoreDialog()
    {
        // Built once and reused; later replies only call setData.
        if (storeDialog == null)
        {
            storeDialog = new StoreSelectorDialog(this);
            storeDialog.setCanceledOnTouchOutside(true);
            storeDialog.setCancelable(true);
            storeDialog.setOnSelectorClickListener((position) -> {
                storeId = storeDialog.getData(position).storeId;
                showStore(storeDialog.getData(position).storeName, storeDialog.getData(position).storeLogo); // 显示用户选择的店铺名称和店铺Logo
            });
            // Cancelling shows the choose-store prompt, clears the logo and resets the tag, so
            // login stays blocked until a store is picked.
            storeDialog.setOnCancelListener((dialog) -> {
                // 未选择店铺时提示去选择
                rl_user_store.setVisibility(View.VISIBLE);
                tv_user_store.setText(ResourceStringUtils.getStringResources(activityContext, R.string.login_goto_chooseStore));
                storeLogo = "";
                ImageLoaderHelper.displayImage("", iv_user_store, R.mipmap.login_store_icon);
                rl_user_store.setTag(false);
            });
        }
    }

    private void hideUserStore()
    {
        rl_user_store.setVisibility(View.GONE);
        // Clears the tag as well, so a hidden store can no longer satisfy isCorrectForm.
        rl_user_store.setTag(false);
    }

    public void userLogin()
    {
        // storeId is sent as a decimal string, "0" if nothing set it.
        loginTask = ApiRequest.requestLogin(this, REQUEST_LOGIN, loginPhone, loginPassword, String.valueOf(storeId));
    }

    public void getUserInfo()
    {
        userInfoTask = ApiRequest.getUserInfo(this, REQUEST_USER_INFO);

    }

    TextWatcher usernameWatcher = new TextWatcher()
    {

        @Override
        public void afterTextChanged(Editable s)
        {
            // Any non-empty text shows the delete button and the saved users filtered by the
            // current text.
            if (s.length() > 0)
            {
                rl_userName_delete.setVisibility(View.VISIBLE);
                lv_userName_more.setVisibility(View.VISIBLE);
                if (userAdapter != null && userDao != null && et_username != null)
                    userAdapter.setListLoginUser(userDao.queryDatasSearch(et_username.getText().toString().trim()));

            } else
            {
                rl_userName_delete.setVisibility(View.GONE);
                lv_userName_more.setVisibility(View.GONE);
            }
            // A manual 11-character entry fetches stores unless it came from a dropdown pick. Any
            // other edit, or the first programmatic fill, resets autoFilled, clears the password
            // and hides the store. For example, typing the 10th digit clears the password, and the
            // 11th fetches the store list.
            if (s.length() == 11 && !autoFilled)
            {// 只输入了11位的电话号码
                if (!fromUserList) getEmpUserStoreList();
            } else
            {
                autoFilled = false;
                et_password.setText("");
                if (rl_user_store.getVisibility() != View.GONE)
                {
                    hideUserStore();
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
    };

    @Override
    public void Error(String errorMessage, int requestCode)
    {
        // Runs for every failed request code: the button is re-enabled, the dialog closed and the
        // message shown.
        btn_login.setEnabled(true);
        baseDialog.dismiss();
        ToastUtils.toast(activityContext, errorMessage);
        switch (requestCode)
        {
            case REQUEST_LOGIN:
                btn_login.setEnabled(true);
                break;
            case REQUEST_USER_INFO:
                break;
        }
    }

    @Override
    public void requestJsonObject(String result, int flag)
    {
        UserInfoPage userInfoPage = null;
        switch (flag)
        {
            case REQUEST_LOGIN:
                baseDialog.dismiss();
                btn_login.setEnabled(true);
                try
                {
                    // A parse failure is turned into null and reported as data_error below.
                    userInfoPage = gson.fromJson(result, UserInfoPage.class);
                } catch (IllegalStateException | JsonSyntaxException e)
                {
                    userInfoPage = null;
                }
                if (userInfoPage != null && userInfoPage.data != null)
                {
                    topStoreId = userInfoPage.data.topStoreId;
                    topStoreName = userInfoPage.data.topStoreName;
                    List<CodeName> funcList = userInfoPage.data.funcList;
                    // An empty permission list ends the login. Clearing the saved password and
                    // store id means the next launch does not log in automatically but falls to
                    // the phone-only path in initListeners.
                    if (funcList != null && funcList.size() > 0)
                    {
                        new PermissionMenuManager(activityContext, funcList);
                        UserPrefs.setUserLoginEntity(activityContext, userInfoPage.data);
                        UserPrefs.setTeamId(activityContext, userInfoPage.data.teamId);
                        UserPrefs.setUserLoginData(activityContext, loginPhone, loginPassword);
                        // Credentials are saved before the user-info request, whose reply finishes
                        // the login.
                        getUserInfo();
                        // Push setup only happens when getJurisdiction grants this permission
                        // code.
                        if (PermissionMenuManager.getJurisdiction(activityContext, "dky_3.0_9"))
                        {
                            onJPushInterface(userInfoPage);
                        }
                    } else
                    {
                        ToastUtils.toast(activityContext, getString(R.string.no_permission));
                        UserPrefs.setUserLoginPassword(this, "");
                        UserPrefs.setUserStoreId(this, "");
                        break;
                    }

                } else
                {
                    ToastUtils.toast(activityContext, getString(R.string.data_error));
                    break;
                }
                break;
            case REQUEST_USER_INFO:
                baseDialog.dismiss();
                btn_login.setEnabled(true);
                StorePage storePage = gson.fromJson(result, StorePage.class);
                if (storePage != null)
                {
                    UserPrefs.setUserInfoEntity(activityContext, storePage.data);
                    // Marked before the menu check, so a rejected user still keeps the "index"
                    // preference in onDestroy.
                    loggedIn = true;
                    PermissionMenuManager manager = new PermissionMenuManager(activityContext);

                    List<String> menu = manager.getHomePageMenu("Bottom_menu");

                    // With no bottom menu entries, the saved password and store id are cleared and
                    // the user stays on this screen.
                    if (menu == null || menu.size() == 0)
                    {
                        UserPrefs.setUserLoginPassword(this, "");
                        UserPrefs.setUserStoreId(this, "");
                        ToastUtils.toast(activityContext, getString(R.string.no_permission));
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("storeId", storeId + "");
                    bundle.putString("topStoreId", topStoreId);
                    bundle.putString("topStoreName", topStoreName);
                    // userInfoPage is a local of this call and is only filled in the REQUEST_LOGIN
                    // case, so on this path the values come from UserPrefs.
                    if (null != userInfoPage && null != userInfoPage.data)
                    {

                        bundle.putString("userName", userInfoPage.data.userName);
                        bundle.putString("storeName", userInfoPage.data.storeName);
                        bundle.putString("logo", storePage.data.employeeLogo);
                    } else
                    {
                        bundle.putString("userName", UserPrefs.getUserUserName(this));
                        bundle.putString("storeName", UserPrefs.getUserStoreName(this));
                        //尝试从UserPrefs中获取头像
                        bundle.putString("logo", UserPrefs.getUserEmployeeLogo(this));
                    }
                    LoginUser loginUser = new LoginUser();
                    loginUser.phone = loginPhone;
                    loginUser.password = loginPassword;
                    loginUser.storeId = String.valueOf(storeId);
                    // The store name saved with the account is whatever tv_user_store shows at
                    // this moment.
                    loginUser.storeName = tv_user_store.getText().toString().trim();
                    loginUser.storeLogo = storeLogo;
                    insertLoginData(loginUser);
                    openActivity(InterludeActivity.class, bundle);

                    // Finishing after the new screen opens takes the login screen out of the back
                    // stack.
                    finish();
                }
                break;
            case REQUEST_STORE_LIST:
                baseDialog.dismiss();
                PagedListResponse storeListResponse = gson.fromJson(result, PagedListResponse.class);
                // An empty or missing list does nothing beyond closing the dialog, and the store
                // row keeps its state.
                if (storeListResponse != null && storeListResponse.data != null && storeListResponse.data.size() != 0)
                {
                    ensureStoreDialog();
                    storeDialog.setData(storeListResponse.data);
                    // Exactly one store is picked without asking; two or more open the selector.
                    if (storeListResponse.data.size() == 1)
                    {
                        storeId = storeListResponse.data.get(0).storeId;
                        showStore(storeListResponse.data.get(0).storeName, storeListResponse.data.get(0).storeLogo); // 显示用户选择的店铺名称和店铺Logo
                    } else
                    {
                        storeDialog.show();
                    }
                }
                break;
        }
    }

    public void insertLoginData(LoginUser loginUser)
    {
        // Accounts using the four fixed role phone numbers are never saved. Any other account is
        // updated if its phone is already stored, or inserted if not.
        if (!(loginUser.phone.equals("16111111111") ||
                loginUser.phone.equals("16222222222") ||
                loginUser.phone.equals("16333333333") ||
                loginUser.phone.equals("18111111111")))
        {
            if (userDao.queryDatas(loginUser.phone))
            { // 先查询是否已保存用户信息；存在更新，不存在保存信息
                userDao.updateData(loginUser);
            } else
            {
                userDao.insertData(loginUser);
            }
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any request still pending when the screen is destroyed.
        if (loginTask != null)
            loginTask.cancel(true);
        if (userInfoTask != null)
            userInfoTask.cancel(true);
        if (storeListTask != null)
            storeListTask.cancel(true);
        if (!loggedIn)
        {
            PreferencesUtil.setSharePreferencesTrayStr(activityContext, "index", "");
        }

        if (storeDialog != null)
        {
            storeDialog.disDialog();
        }

        if (backgroundBitmap != null)
        {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
            System.gc(); // 提醒系统及时回收
        }
    }

    public void onJPushInterface(UserInfoPage user)
    {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        String account = PreferencesUtil.getSharedPreferences(activityContext, "login_phone_push");
        // Logging in with a different phone than last time resets the bln_message_first flag to
        // false.
        if (!account.equals(loginPhone))
        { // 登录不同的账号
            PreferencesUtil.setSharePreferencesTray(activityContext, "bln_message_first", false);
        }

        PreferencesUtil.setSharedPreferences(activityContext, "login_phone_push", loginPhone);
        boolean isFirst = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_first");
        // When bln_message_first is true, the user's bln_message_push switch decides between
        // resuming and stopping push; otherwise push is resumed.
        if (isFirst)
        {
            boolean isOpen = PreferencesUtil.getSharePreferencesTray(activityContext, "bln_message_push");
            if (isOpen)
            {
                JPushInterface.resumePush(this);
            } else
            {
                JPushInterface.stopPush(this);
            }
        } else
        {
            JPushInterface.resumePush(this);
        }

        setPushTags(user);
    }


    public void setPushTags(UserInfoPage user)
    {
        // Runs only until UserPrefs records a successful registration. The alias is the login
        // phone and the only tag is the user's storeId.
        if (!UserPrefs.getPushTags(this))
        {
            Set<String> tags = new HashSet<>();
            tags.add(user.data.storeId);
            BasicPushNotificationBuilder notiticationBuilder = new BasicPushNotificationBuilder(this);
            notiticationBuilder.statusBarDrawable = R.drawable.jpush_notification_icon;//通知小图标
            notiticationBuilder.notificationDefaults = Notification.DEFAULT_VIBRATE;//震动
            JPushInterface.setDefaultPushNotificationBuilder(notiticationBuilder);

            // Code 0 marks success. Any other code marks failure and retries while the counter is
            // below 4: counter values 0 to 3 allow 4 retries, so 5 attempts in total.
            JPushInterface.setAliasAndTags(this, loginPhone, tags, (responseCode, alias, tags1) -> {
                if (responseCode == 0)
                {
                    UserPrefs.setPushTags(activityContext, true);
                } else
                {
                    UserPrefs.setPushTags(activityContext, false);
                    // 设置失败时重试
                    if (pushTagRetries < 4)
                    {
                        pushTagRetries++;
                        setPushTags(user);
                    }
                }
            });
        }
    }

    private Bitmap backgroundBitmap = null;//背景图

    /**
     * 软键盘弹起时调整已保存用户下拉列表的高度
     */
    private void setupLayoutListener()
    {
        RelativeLayout rootview = (RelativeLayout) findViewById(R.id.login_rootview);
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // The keyboard counts as shown when the hidden part of the root view exceeds a third
            // of its height. For example, a 1920-pixel root with a 1000-pixel visible frame gives
            // a difference of 920, which is more than 640.
            rootview.getWindowVisibleDisplayFrame(r);
            int heightOfScreen = rootview.getRootView().getHeight();
            int heightDifference = heightOfScreen - (r.bottom - r.top);
            keyboardShown = heightDifference > heightOfScreen / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_userName_more.getLayoutParams();
            int height = layoutParams.height;
            // With the keyboard up and more than two saved users, the list is limited to the space
            // from its top down to the keyboard, plus a 45dp allowance. Otherwise it wraps its
            // content.
            if (keyboardShown && userAdapter.getCount() > 2)
            {
                layoutParams.height = (int) (DensityUtils.getScreenHeight(activityContext) - lv_userName_more.getY()) - heightDifference
                        + (int) ResourceStringUtils.getDimensResources(activityContext, R.dimen.common_measure_45dp);
            } else
            {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            // Setting the params asks for another layout, which calls this again: only when they changed.
            if (height != layoutParams.height || layoutParams.width != RelativeLayout.LayoutParams.MATCH_PARENT)
            {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lv_userName_more.setLayoutParams(layoutParams);
            }
        });
    }
}

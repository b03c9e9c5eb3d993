/*
 * Reads and writes the signed-in user's profile, store config, login credentials, push switches
 * and report filter through PreferencesUtil, using one key constant per value. setUserLoginEntity
 * and setUserInfoEntity copy a login response and a store config into those keys, with the
 * function list serialised to JSON by Gson; getUserUserFuncList decodes it back. clearUserData
 * blanks the profile, store, login and filter keys plus the QR code and expiry entries, but leaves
 * the push switches, team id and OSS paths as they are. Most getters return the stored string
 * as-is; a few convert it.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import com.veltavel.microPos.model.login.CodeName;
import com.veltavel.microPos.model.login.StorePage;
import com.veltavel.microPos.model.login.UserInfoPage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 操作 用户在本地保存的信息
 */
public class UserPrefs {
    /** 登录密码**/
    private static final String KEY_USER_LOGIN_PASSWORD = "user_password";
    /** 登录名称**/
    private static final String KEY_USER_LOGIN_NAME = "user_name";

    /**存储ID **/
    private static final String KEY_USER_STORE_ID = "storeId";
    /** 存储名称**/
    private static final String KEY_USER_STORE_NAME = "storeName";
    /** 用户ID，业务人员ID**/
    private static final String KEY_USER_USER_ID = "userId";
    /** 业务人员姓名**/
    private static final String KEY_USER_USER_NAME = "userName";
    /** 业务人员权限列表**/
    private static final String KEY_USER_USER_FUNC_LIST = "funcList";
    /** 在应用中查看我的返回地址**/
    private static final String KEY_USER_RETURN_MAIN = "returnMainUrl ";
    /** 用户在会员中心的id**/
    private static final String KEY_USER_CUSTOMER_ID = "customerId ";
    /** 父店铺id**/
    private static final String KEY_PARENT_STORE_ID = "parentStoreId ";
    /** 存储logo**/
    private static final String KEY_USER_STORE_LOGO = "storeLogo";
    /** 店铺主页路径**/
    private static final String KEY_USER_STORE_URL = "storeUrl";
    /** 店铺积分**/
    private static final String KEY_USER_GOLD = "gold";
    /** 会员中心分享图片地址**/
    private static final String KEY_USER_MEMBER_SHARE_PIC = "customerH5PicUrl";
    /** 员工logo**/
    private static final String KEY_USER_EMPLOYEE_LOGO = "employeeLogo";

    /** 推送方式，是否选择**/
    private static final String PREFERENCE_PUSH_TAGS = "pushTags";
    /** 任务推送**/
    private static final String PREFERENCE_PUSH_TASK = "taskPush";
    /** 在线支付推送**/
    private static final String PREFERENCE_PUSH_ONLINE = "onlinePush";
    /** 任务推送和在线支付推送 分组的ID**/
    private static final String PREFERENCE_PUSH_TEAM_ID = "team_id";
    /** 员工及门店oss缓存空间中根路径**/
    private static final String PREFERENCE_STORE_EMPLOYEE_OSS_PATH="storeEmployeePath";
    /** 员工及门店oss缓存空间中根路径**/
    private static final String PREFERENCE_TCKY_EMPLOYEE_OSS_PATH="ckyEmployeePath";

    /** 查询时间, 销售/分销查询索引 **/
    private static final String PREFERENCE_FILETERDATA = "RPTTIMECHOOSEENTITY";



    /**
     * Every profile key is set to "", except the parent store id: setParentStoreId stores
     * String.valueOf(0), so getParentStoreId returns "0" after a reset, not "".
     */
    private static void resetUserInfo(Context context) {
        setUserStoreId(context,       "");
        setUserStoreName(context,     "");
        setUserUserId(context,        "");
        setUserUserName(context,      "");
        setUserUserFuncList(context,  "");
        setUserReturnMain(context,    "");
        setUserCustomerId(context,    "");
        setParentStoreId(context,     0);
    }

    /**
     * Blanks the five store-config values that setUserInfoEntity writes.
     */
    private static void resetStoreAssets(Context context) {
        setUserStoreLogo(context, "");
        setUserStoreUrl(context, "");
        setUserGold(context, "");
        setUserCustomerH5PicUrl(context, "");
        setUserEmployeeLogo(context,"");
    }

    /**
     * Blanks the saved login name and password written by setUserLoginData.
     */
    private static void resetLoginInfo(Context context) {
        setUserLoginPassword(context, "");
        setUserLoginName(context, "");
    }

    /**
     * Blanks only the saved report filter, leaving every other key untouched.
     */
    public static void cleanFileterData(Context context) {
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_FILETERDATA, "");
    }


    public static void clearUserData(Context context) {
        // The reset helpers run with the application context, while the three direct writes below
        // use the context that was passed in.
        Context appContext = context.getApplicationContext();
        resetUserInfo(appContext);
        resetStoreAssets(appContext);
        resetLoginInfo(appContext);
        cleanFileterData(appContext);
        //二维码地址清空
        PreferencesUtil.setSharedPreferences(context, "QRCODEURL", "");
        //清空失效时间
        PreferencesUtil.setSharedPreferences(context, "EXPIRETIME", "");
        // Both expiry keys are blanked, the raw value and its formatted form.
        PreferencesUtil.setSharedPreferences(context, "EXPIRETIMEFORMAT", "");
    }

    public static String geTckyEmployeePath(Context context) {
        return PreferencesUtil.getSharedPreferences(context, PREFERENCE_TCKY_EMPLOYEE_OSS_PATH);
    }

    public static String getFileterData(Context context) {
        return PreferencesUtil.getSharedPreferences(context, PREFERENCE_FILETERDATA);
    }

    /**
     * The task and online push flags use PreferencesUtil's Tray getter and setter, unlike
     * pushTags, which uses the plain boolean ones, so each flag must be read with its matching
     * pair.
     */
    public static boolean getOnlinePush(Context context) {
        return PreferencesUtil.getSharePreferencesTray(context, PREFERENCE_PUSH_ONLINE);
    }

    public static String getParentStoreId(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_PARENT_STORE_ID);
    }

    public static boolean getPushTags(Context context) {
        return PreferencesUtil.getSharedPreferencesBool(context, PREFERENCE_PUSH_TAGS);
    }

    public static String getStoreEmployeePath(Context context) {
        return PreferencesUtil.getSharedPreferences(context, PREFERENCE_STORE_EMPLOYEE_OSS_PATH);
    }

    public static boolean getTaskPush(Context context) {
        return PreferencesUtil.getSharePreferencesTray(context, PREFERENCE_PUSH_TASK);
    }

    public static String getTeamId(Context context) {
        return PreferencesUtil.getSharedPreferences(context, PREFERENCE_PUSH_TEAM_ID);
    }

    public static String getUserCustomerH5PicUrl(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_MEMBER_SHARE_PIC);
    }

    public static String getUserCustomerId(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_CUSTOMER_ID);
    }

    /**
     * Returns 0 when the stored id is empty or not a valid int, for example "12a"; "42" returns
     * 42.
     */
    public static int getUserCustomerId2Int(Context context) {
        int intCustomerId = 0;
        String customerId = getUserCustomerId(context);
        if (!StringUtils.isEmpty(customerId)) {
            try {
                intCustomerId = Integer.parseInt(customerId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return intCustomerId;
    }

    public static String getUserEmployeeLogo(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_EMPLOYEE_LOGO);
    }

    public static String getUserGold(Context context, String gold) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_GOLD);
    }

    public static String getUserLoginName(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_LOGIN_NAME);
    }

    public static String getUserLoginPassword(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_LOGIN_PASSWORD);
    }

    public static String getUserReturnMain(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_RETURN_MAIN);
    }

    public static String getUserStoreId(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_STORE_ID);
    }

    public static String getUserStoreLogo(Context context) {
        // Every "https:" in the stored logo URL is returned as "http:"; the stored value itself is
        // not changed.
        String storeLogo = PreferencesUtil.getSharedPreferences(context, KEY_USER_STORE_LOGO);
        return   storeLogo.replaceAll("https:","http:") ;
    }

    public static String getUserStoreName(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_STORE_NAME);
    }

    public static String getUserStoreUrl(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_STORE_URL);
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse, so callers have to handle
     * null as well as a list.
     */
    public static List<CodeName> getUserUserFuncList(Context context) {
        List<CodeName> list = null;
        String userFuncList = PreferencesUtil.getSharedPreferences(context, KEY_USER_USER_FUNC_LIST);
        if (StringUtils.isEmpty(userFuncList)) {
            return list;
        }
        Gson gson = new Gson();

        try {
            // The anonymous TypeToken subclass carries the generic type List<CodeName>, so Gson
            // builds CodeName elements rather than generic maps.
            list = gson.fromJson(userFuncList, new TypeToken<List<CodeName>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static String getUserUserId(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_USER_ID);
    }

    public static String getUserUserName(Context context) {
        return PreferencesUtil.getSharedPreferences(context, KEY_USER_USER_NAME);
    }

    public static void seTckyEmployeePath(Context context, String tckyEmployeePath) {
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_TCKY_EMPLOYEE_OSS_PATH,tckyEmployeePath);
    }

    public static void setFileterData(Context context, String fileterData) {
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_FILETERDATA,fileterData);
    }

    public static void setOnlinePush(Context context, boolean onlinePush) {
        PreferencesUtil.setSharePreferencesTray(context, PREFERENCE_PUSH_ONLINE, onlinePush);
    }

    public static void setParentStoreId(Context context, int parentStoreId) {
        // The int is stored as a decimal string and read back as a String by getParentStoreId.
        PreferencesUtil.setSharedPreferences(context, KEY_PARENT_STORE_ID, String.valueOf(parentStoreId));
    }

    public static void setPushTags(Context context, boolean pushTags) {
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_PUSH_TAGS, pushTags);
    }

    public static void setStoreEmployeePath(Context context, String storeEmployeePath) {
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_STORE_EMPLOYEE_OSS_PATH,storeEmployeePath);
    }

    public static void setTaskPush(Context context, boolean taskPush) {
        PreferencesUtil.setSharePreferencesTray(context,PREFERENCE_PUSH_TASK, taskPush);
    }

    public static void setTeamId(Context context, int teamId) {
        // The team id is stored as a decimal string; getTeamId returns it as a String.
        PreferencesUtil.setSharedPreferences(context, PREFERENCE_PUSH_TEAM_ID, String.valueOf(teamId));
    }

    public static void setUserCustomerH5PicUrl(Context context, String customerH5PicUrl) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_MEMBER_SHARE_PIC, customerH5PicUrl);
    }

    public static void setUserCustomerId(Context context, String customerId) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_CUSTOMER_ID, customerId);
    }

    public static void setUserEmployeeLogo(Context context, String employeeLogo) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_EMPLOYEE_LOGO, employeeLogo);
    }

    public static void setUserGold(Context context, String gold) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_GOLD, gold);
    }

    public static void setUserInfoEntity(Context context, StorePage.StoreConfig storeConfig) {
        // A null config leaves every stored value unchanged.
        if (storeConfig == null) {
            return;
        }

        // The first four setters use the application context; the employee logo write below uses
        // the context that was passed in.
        Context appContext = context.getApplicationContext();
        setUserStoreLogo(appContext, storeConfig.storeLogo);
        setUserStoreUrl(appContext, storeConfig.storeUrl);
        setUserGold(appContext, storeConfig.gold);
        setUserCustomerH5PicUrl(appContext, storeConfig.customerH5PicUrl);
        //设置员工logo
        setUserEmployeeLogo(context,storeConfig.employeeLogo);
    }

    public static void setUserLoginData(Context context, String userName, String password) {
        // The parameter is replaced by the application context, so both writes go through it.
        context = context.getApplicationContext();
        setUserLoginName(context, userName);
        setUserLoginPassword(context, password);
    }

    public static void setUserLoginEntity(Context context, UserInfoPage.UserInfo loginUser) {
        // A null login response leaves every stored value unchanged.
        if (loginUser == null) {
            return;
        }

        context = context.getApplicationContext();
        setUserStoreId(context,       loginUser.storeId);
        setUserStoreName(context,     loginUser.storeName);
        setUserUserId(context,        loginUser.userId);
        setUserUserName(context,      loginUser.userName);
        setUserReturnMain(context,    loginUser.returnMainUrl);
        setUserCustomerId(context,    loginUser.customerId);
        // The int parent store id goes through setParentStoreId, which stores it as a string.
        setParentStoreId(context,     loginUser.parentStoreId);

        List<CodeName> userFuncList = loginUser.funcList;
        // A null or empty function list is stored as "", which getUserUserFuncList turns back into
        // null, not an empty list.
        if(userFuncList != null && userFuncList.size() > 0) {
            Gson gson = new Gson();
            String userFuncListJson = gson.toJson(userFuncList);
            setUserUserFuncList(context,  userFuncListJson);
        } else {
            setUserUserFuncList(context,  "");
        }
    }

    public static void setUserLoginName(Context context, String loginName) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_LOGIN_NAME, loginName);
    }

    public static void setUserLoginPassword(Context context, String loginPassword) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_LOGIN_PASSWORD, loginPassword);
    }

    public static void setUserReturnMain(Context context, String returnMain) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_RETURN_MAIN, returnMain);
    }

    public static void setUserStoreId(Context context, String storeId) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_STORE_ID, storeId);
    }

    public static void setUserStoreLogo(Context context, String storeLogo) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_STORE_LOGO, storeLogo);
    }

    public static void setUserStoreName(Context context, String storeName) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_STORE_NAME, storeName);
    }

    public static void setUserStoreUrl(Context context, String storeUrl) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_STORE_URL, storeUrl);
    }

    public static void setUserUserFuncList(Context context, String userFuncList) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_USER_FUNC_LIST, userFuncList);
    }

    public static void setUserUserId(Context context, String userId) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_USER_ID, userId);
    }

    public static void setUserUserName(Context context, String userName) {
        PreferencesUtil.setSharedPreferences(context, KEY_USER_USER_NAME, userName);
    }

}

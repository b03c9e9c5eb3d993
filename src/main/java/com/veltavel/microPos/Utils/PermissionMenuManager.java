/*
 * Turns the permission codes received at login into stored menu groups and flags, and later
 * answers permission queries from what was stored. The two-argument constructor classifies at
 * once. Each known code is either appended to one of four group lists, which are saved as JSON
 * arrays under fixed preference keys, or saved as its own preference whose value equals its key.
 * getJurisdiction tests a single flag by a non-empty value, and getHomePageMenu and
 * isHavePermission read a group back. cleanLoginJurisdiction blanks all seven keys that
 * classification writes.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import com.veltavel.microPos.model.login.CodeName;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PermissionMenuManager {

    /**
     * Context for PreferencesUtil reads and writes. It stays null with the no-argument
     * constructor, as does gson.
     */
    private Context classifyJurisdictions;
    /**
     * Must be non-null when passed to the two-argument constructor, because classifyMenus iterates
     * it immediately.
     */
    private List<CodeName> permissionItems;

    private List<String> bottomMenu;
    private List<String> sectorMenu;
    private List<String> teamMenu;
    private List<String> storeMenu;
    private Gson gson;

    /**
     * Instances built this way have no Context or Gson, so of the instance methods only
     * cleanLoginJurisdiction, which takes its own Context, can be used.
     */
    public PermissionMenuManager() {
        bottomMenu = new ArrayList<>();
        sectorMenu = new ArrayList<>();
        teamMenu = new ArrayList<>();
        storeMenu = new ArrayList<>();
    }

    public PermissionMenuManager(Context classifyJurisdictions) {
        bottomMenu = new ArrayList<>();
        sectorMenu = new ArrayList<>();
        teamMenu = new ArrayList<>();
        storeMenu = new ArrayList<>();
        this.classifyJurisdictions = classifyJurisdictions;
        gson = new Gson();
    }

    /**
     * Construction itself writes to preferences, because classifyMenus runs before the constructor
     * returns.
     */
    public PermissionMenuManager(Context classifyJurisdictions, List<CodeName> permissionItems) {
        bottomMenu = new ArrayList<>();
        sectorMenu = new ArrayList<>();
        teamMenu = new ArrayList<>();
        storeMenu = new ArrayList<>();
        this.classifyJurisdictions = classifyJurisdictions;
        this.permissionItems = permissionItems;
        gson = new Gson();
        classifyMenus();
    }

    // 按权限码把菜单分组，单项权限直接写入配置，分组以 JSON 保存
    private void classifyMenus() {

        // Codes not listed fall to default and are ignored. A repeated code is added to its group
        // list again.
        for (CodeName codeName : permissionItems) {

            switch (codeName.code) {
                case "dky_3.0_1":
                    bottomMenu.add("dky_3.0_1");
                    break;
                case "dky_3.0_2":
                    bottomMenu.add("dky_3.0_2");
                    break;
                case "dky_3.0_3":
                    bottomMenu.add("dky_3.0_3");
                    break;
                case "dky_3.0_4":
                    bottomMenu.add("dky_3.0_4");
                    break;
                case "dky_3.0_5":
                    bottomMenu.add("dky_3.0_5");
                    break;
                case "dky_3.0_6":
                    sectorMenu.add("dky_3.0_6");
                    break;
                case "dky_3.0_7":
                    sectorMenu.add("dky_3.0_7");
                    break;
                case "dky_3.0_8":
                    sectorMenu.add("dky_3.0_8");
                    break;
                case "dky_3.0_9":
                    // Stored with its own code as value, so getJurisdiction(context, "dky_3.0_9")
                    // later sees a non-empty string and returns true.
                    PreferencesUtil.setSharedPreferences(classifyJurisdictions, "dky_3.0_9", "dky_3.0_9");
                    break;
                case "dky_3.0_10":
                    PreferencesUtil.setSharedPreferences(classifyJurisdictions, "dky_3.0_10", "dky_3.0_10");
                    break;
                case "dky_3.0_11":
                    teamMenu.add("dky_3.0_11");
                    break;
                case "dky_3.0_12":
                    teamMenu.add("dky_3.0_12");
                    break;
                case "dky_3.0_13":
                    teamMenu.add("dky_3.0_13");
                    break;
                case "dky_3.0_14":
                    teamMenu.add("dky_3.0_14");
                    break;
                case "dky_3.0_15":
                    PreferencesUtil.setSharedPreferences(classifyJurisdictions, "dky_3.0_15", "dky_3.0_15");
                    break;
                case "dky_3.0_16":
                    teamMenu.add("dky_3.0_16");
                    break;
                case "dky_3.0_17":
                    storeMenu.add("dky_3.0_17");
                    break;
                case "dky_3.0_18":
                    storeMenu.add("dky_3.0_18");
                    break;
                case "dky_3.0_19":
                    storeMenu.add("dky_3.0_19");
                    break;
                case "dky_3.0_20":
                    storeMenu.add("dky_3.0_20");
                    break;
                case "dky_3.0_21":
                    storeMenu.add("dky_3.0_21");
                    break;
                default:
                    break;
            }
        }

        // All four groups are written even when empty, as "[]", so a previous login's groups are
        // replaced rather than kept.
        PreferencesUtil.setSharedPreferences(classifyJurisdictions,"Bottom_menu",gson.toJson(bottomMenu));

        PreferencesUtil.setSharedPreferences(classifyJurisdictions,"SECTOR_MENU",gson.toJson(sectorMenu));

        PreferencesUtil.setSharedPreferences(classifyJurisdictions,"TEAM_MENU",gson.toJson(teamMenu));

        PreferencesUtil.setSharedPreferences(classifyJurisdictions,"STORE_MENU",gson.toJson(storeMenu));
    }

    /**
     * 是否有某项权限
     */
    public static boolean getJurisdiction(Context context, String authority) {
        // The result must be non-null because equals is called on it. For example, after
        // classification stored "dky_3.0_10" this returns true, and after cleanLoginJurisdiction
        // blanked it the result is false.
        String result = PreferencesUtil.getSharedPreferences(context, authority);
        if (result.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Writes "" rather than removing keys, which is exactly the value getJurisdiction treats as
     * absent and getHomePageMenu turns into null.
     */
    public void cleanLoginJurisdiction(Context context) {
        PreferencesUtil.setSharedPreferences(context,"dky_3.0_9","");
        PreferencesUtil.setSharedPreferences(context,"dky_3.0_10","");
        PreferencesUtil.setSharedPreferences(context,"dky_3.0_15","");
        PreferencesUtil.setSharedPreferences(context,"Bottom_menu","");
        PreferencesUtil.setSharedPreferences(context,"SECTOR_MENU","");
        PreferencesUtil.setSharedPreferences(context,"TEAM_MENU","");
        PreferencesUtil.setSharedPreferences(context,"STORE_MENU","");
    }

    public List<String> getHomePageMenu(String key) {

        List<String> menus = null;

        // Key is a group key such as "TEAM_MENU". A blank value gives null, while a stored "[]"
        // gives an empty list.
        String menusJson = PreferencesUtil.getSharedPreferences(classifyJurisdictions, key);

        if (!menusJson.equals("")) {

            menus = gson.fromJson(menusJson, new TypeToken<List<String>>() {
            }.getType());
        }

        return menus;
    }

    public boolean isHavePermission(String key, String ele) {

        // For example, ("STORE_MENU", "dky_3.0_17") is true once that code was classified, and
        // false after the group was blanked (null list) or when the code was never received.
        List<String> menus = getHomePageMenu(key);

        if (menus != null) {

            for (String s : menus) {

                if (ele.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

}

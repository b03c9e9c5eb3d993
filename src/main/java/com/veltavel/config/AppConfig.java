package com.veltavel.config;

import com.veltavel.microPos.R;

/**
 * 应用配置：各页面可用的分享平台、引导页图片。
 * Platform codes are those of Utils.SharePlatformConfig: 1 新浪微博, 2 QQ空间, 3 微信, 4 朋友圈,
 * 5 QQ, 6 图片分享/本地保存; the array order is the order of the share grid.
 */
public class AppConfig {

    // 引导页图片，按顺序显示
    public static final int[] mDrawers = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

    // 员工管理 邀请员工
    public static final int[] STORE_EMPMANAGER_SHARE_PLATFORM = {3, 4, 6};

    // 门店详情 分享商城
    public static final int[] STORE_STOREMANAGER_SHARE_PLATFORM = {3, 4, 6};

    // 任务详情
    public static final int[] STORE_TASK_DETAIL_SHARE_PLATFORM = {3, 4, 6};

    // 任务业绩
    public static final int[] STORE_TASK_YEJI_SHARE_PLATFORM = {3, 4, 6};

    // 我的团队 邀请加入
    public static final int[] STORE_TEAM_MINE_SHARE_PLATFORM = {3, 4, 6};

    // 商城
    public static final int[] STORE_MALL_SHARE_PLATFORM = {3, 4, 6};
}

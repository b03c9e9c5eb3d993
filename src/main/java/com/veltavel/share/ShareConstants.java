package com.veltavel.share;

/**
 * 分享平台配置（平台编号见 Utils.SharePlatformConfig）
 */
public class ShareConstants {

    // 发卡 邀请会员：微信、朋友圈、图片分享
    public static final int[] STORE_SEND_SHARE_PLATFORM = {3, 4, 6};
}

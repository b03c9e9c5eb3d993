/*
 * Turns an array of platform codes into a list of ShareInfo entries for a share menu. Each entry
 * holds a Chinese label, an English platform name and an icon resource. The codes and names are
 * instance fields, so callers need an instance both to read them and to call setSharePlatForm. The
 * list keeps the array's order and length.
 */
package com.veltavel.microPos.Utils;

import com.veltavel.microPos.R;
import com.veltavel.microPos.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformConfig {

    //分享平台：新浪微博
    public int SHARE_PLATFORM_CODE_ONE = 0x01;

    //分享平台：QQ空间
    public int SHARE_PLATFORM_CODE_TWO = 0x02;

    //分享平台：微信
    public int SHARE_PLATFORM_CODE_THREE = 0x03;

    //分享平台：朋友圈
    public int SHARE_PLATFORM_CODE_FOUR = 0x04;

    //分享平台：QQ
    public int SHARE_PLATFORM_CODE_FIVE = 0x05;

    //分享平台：图片分享
    public int SHARE_PLATFORM_CODE_SIX = 0x06;

    //新浪微博
    public String SinaWeibo = "SinaWeibo";
    //QQ空间
    public String QZone = "QZone";
    //微信
    public String Wechat = "Wechat";
    //朋友圈
    public String WechatMoments = "WechatMoments";
    //QQ
    public String QQ = "QQ";
    //本地保存
    public String Local = "Local";


    /**
     * A null array returns null rather than an empty list, and an empty array returns an empty
     * list. For example, {0x03, 0x04} gives [微信好友/Wechat, 朋友圈/WechatMoments].
     */
    public List<ShareInfo> setSharePlatForm(int[] sharePlatForms){
        List<ShareInfo> sharePlatFormList = null;
        if (sharePlatForms != null){
            sharePlatFormList = new ArrayList<>();
            for (int i = 0; i < sharePlatForms.length; i++) {
                int platFormCode = sharePlatForms[i];
                // A fresh ShareInfo is made for each code. The six checks are separate ifs, but
                // because the codes all differ, at most one of them matches.
                ShareInfo shareInfo = new ShareInfo();
                if (platFormCode == SHARE_PLATFORM_CODE_ONE){
                    shareInfo.shareCn = "新浪微博";
                    shareInfo.shareEn = SinaWeibo;
                    shareInfo.drawable = R.mipmap.sinaweibo;
                }
                if (platFormCode == SHARE_PLATFORM_CODE_TWO){
                    shareInfo.shareCn = "QQ空间";
                    shareInfo.shareEn = QZone;
                    shareInfo.drawable = R.mipmap.qzone;
                }
                if (platFormCode == SHARE_PLATFORM_CODE_THREE){
                    shareInfo.shareCn = "微信好友";
                    shareInfo.shareEn = Wechat;
                    shareInfo.drawable = R.mipmap.two_dimension_code_wechat;
                }
                if (platFormCode == SHARE_PLATFORM_CODE_FOUR){
                    shareInfo.shareCn = "朋友圈";
                    shareInfo.shareEn = WechatMoments;
                    shareInfo.drawable = R.mipmap.two_dimension_code_moments;
                }
                if (platFormCode == SHARE_PLATFORM_CODE_FIVE){
                    shareInfo.shareCn = "QQ";
                    shareInfo.shareEn = QQ;
                    shareInfo.drawable = R.mipmap.qq;
                }
                if (platFormCode == SHARE_PLATFORM_CODE_SIX){
                    shareInfo.shareCn = "图片分享";
                    shareInfo.shareEn = Local;
                    shareInfo.drawable = R.mipmap.download_code;
                }
                // An entry is added even when no code matched, so an unknown code such as 0x07
                // yields a ShareInfo left as constructed. Repeated codes produce repeated entries.
                sharePlatFormList.add(shareInfo);
            }
        }
        return sharePlatFormList;
    }

}

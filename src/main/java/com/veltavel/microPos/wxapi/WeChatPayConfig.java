/*
 * Holds the merchant and app ids, the key appended to every signature, and the notify URL sent
 * with unified orders.
 */
package com.veltavel.microPos.wxapi;

public class WeChatPayConfig {
    //微信支付分配的商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static String baseurlWePay= "http://api.example:9801/wx/fund/appWeiXinOrderPay.do";
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String API_KEY = "YOUR_API_KEY";

}

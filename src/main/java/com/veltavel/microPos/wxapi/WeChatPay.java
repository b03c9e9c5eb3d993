/*
 * Runs a WeChat app payment in two stages. pay stores the amount and order number, then PrepayTask
 * posts a signed XML unified order off the UI thread while a progress dialog shows. The reply is
 * flattened into a tag-to-text map and kept in prepayResult. If it holds a prepay_id, a PayReq is
 * filled, signed with a fresh nonce and timestamp and sent through the IWXAPI handle. Signatures
 * join name=value pairs in list order, append the API key, and upper-case an MD5 digest.
 */
package com.veltavel.microPos.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.veltavel.microPos.Utils.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付工具类
 *
 */

public class WeChatPay {

    private final static String TAG = "com.meimeidou.android.WeChatPayUtil";

    private IWXAPI api;

    /**
     * Collects signing strings, signatures and the prepay id; it is only appended to within this
     * class.
     */
    private StringBuffer logBuffer;

    private Activity activity;

    /**
     * 总金额
     */
    private int totalFee;

    /**
     * 外部订单号
     */
    private String outTradeNo;

    /**
     * The API handle is created without an app id; registration happens in sendPayRequest just
     * before the request is sent.
     */
    public WeChatPay(Activity activity) {
        this.activity = activity;
        //得到wxapi
        api = WXAPIFactory.createWXAPI(activity, null);

        logBuffer = new StringBuffer();
        payReq = new PayReq();
    }

    /**
     * 创建随机字符串
     */
    private String createNonceStr() {
        // Hashes 16 random bytes from SecureRandom with Md5Util, so each call yields a new nonce.
        SecureRandom rd = new SecureRandom();
        byte[] seed = new byte[16];
        rd.nextBytes(seed);
        String nonceStr = Md5Util.getMessageDigest(seed);
        return nonceStr;
    }

    /**
     * 生成签名
     */
    //统一下单要生成签名
    private String createSign(List<NameValuePair> packageParams) {
        //生成签名
        StringBuilder buf = new StringBuilder();
        // Joins pairs in list order without sorting, e.g. appid=A, body=B gives
        // "appid=A&body=B&key=" plus API_KEY; callers add fields in ascending name order.
        for (int i = 0; i < packageParams.size(); i++) {
            buf.append(packageParams.get(i).getName());
            buf.append('=');
            buf.append(packageParams.get(i).getValue());
            buf.append('&');
        }
        buf.append("key=");
        buf.append(WeChatPayConfig.API_KEY);
        String sign = Md5Util.getMessageDigest(buf.toString().getBytes()).toUpperCase();
        return sign;
    }

    /**
     * 返回单位为秒的当前时间
     */
    private long currentTimeSeconds() {
        // Integer division truncates, e.g. 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Same string and digest as createSign, used for the client-side PayReq; it also records the
     * string in logBuffer and logs the signature.
     */
    private String signParams(List<NameValuePair> params) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            buf.append(params.get(i).getName());
            buf.append('=');
            buf.append(params.get(i).getValue());
            buf.append('&');
        }
        buf.append("key=");
        buf.append(WeChatPayConfig.API_KEY);
        logBuffer.append("sign str" + "\n" + buf.toString() + "\n\n");
        String sign = Md5Util.getMessageDigest(buf.toString().getBytes()).toUpperCase();
        Log.e("orion", sign);
        return sign;
    }

    private String buildPrepayRequest() {
        String prepayRequestStr = null;
        StringBuffer xml = null;
        try
        {
            String nonceStr = createNonceStr();
            xml = new StringBuffer();

            xml.append("</xml>");

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_PAY_APP_ID"));//应用ID
            packageParams.add(new BasicNameValuePair("body", "示例商品"));//商品描述
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_PAY_MCH_ID"));//支付商户号
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));//随机字符串
            packageParams.add(new BasicNameValuePair("notify_url", WeChatPayConfig.baseurlWePay));//通知地址
            packageParams.add(new BasicNameValuePair("out_trade_no", outTradeNo));//商户订单号
            packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));//用户端用户ip
            packageParams.add(new BasicNameValuePair("total_fee", String.valueOf(totalFee)));//总金额
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));//交易类型
            // The signature covers the nine fields above in this order, which is ascending by
            // name; sign is added afterwards so it is not part of its own input.
            String sign = createSign(packageParams);

            packageParams.add(new BasicNameValuePair("sign", sign));

            prepayRequestStr = toXml(packageParams);
        } catch(Exception e) {
            LogUtils.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
        }

        return prepayRequestStr;
    }

    /**
     * Wraps each pair in a tag named after it inside a root element, e.g. (appid, A) gives
     * "<xml><appid>A</appid></xml>"; values are appended as given.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    private PayReq payReq;

    /**
     * Needs prepayResult to be set first; the six fields are signed with lowercase names in
     * ascending order, which differ from the PayReq field names.
     */
    private void buildPayRequest() {
        payReq.appId = "YOUR_PAY_APP_ID";
        payReq.partnerId = "YOUR_PAY_MCH_ID";
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = createNonceStr();
        payReq.timeStamp = String.valueOf(currentTimeSeconds());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = signParams(signParams);

        logBuffer.append("sign" + "\n" + payReq.sign + "\n\n");
    }

    private void sendPayRequest() {
        //第一步向微信注册APPID
        api.registerApp("YOUR_PAY_APP_ID");
        //第二步，向微信发送支付请求
        api.sendReq(payReq);
    }

    /**
     * Produces a flat map of element name to text from a reply such as
     * "<xml><prepay_id>X</prepay_id></xml>", which gives prepay_id to X.
     */
    public Map<String,String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName=parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root element is skipped; nextText leaves the parser on the end tag,
                        // so the following next() moves on, and a repeated tag overwrites the
                        // earlier value.
                        if("xml".equals(nodeName)==false){
                            xml.put(nodeName,parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion",e.toString());
        }
        return null;

    }

    /**
     * Reply of the last unified order; it is set on the UI thread before buildPayRequest reads
     * prepay_id from it.
     */
    private Map<String,String> prepayResult;

    /**
     * Each call overwrites the shared amount and order number before starting a new task, which
     * reads them when it builds the request.
     */
    public void pay(int totalFee, String outTradeNo) {
        this.totalFee = totalFee;
        this.outTradeNo = outTradeNo;
        new PrepayTask().execute();
    }

    /**
     * 预付订单信息查询
     *
     */
    private class PrepayTask extends AsyncTask<Void,Void,Map<String,String>> {

        private ProgressDialog progressDialog;

        /**
         * Runs in doInBackground, so the network call and parsing stay off the UI thread.
         */
        protected Map<String,String> requestPrepayId(Void ... params) {
            // The system property microPos.wechatPay points the unified order at another host.
            String url = System.getProperty("microPos.wechatPay", "https://api.mch.weixin.qq.com") + "/pay/unifiedorder";
            byte[] buf = HttpClientUtil.httpPost(url, buildPrepayRequest());
            // Decodes the reply bytes with the platform default charset.
            String content = new String(buf);
            Map<String,String> xmlMap = decodeXml(content);
            return xmlMap;
        }

        /**
         * Runs on the UI thread; the dialog is dismissed first, so it closes on every outcome.
         */
        protected void handlePrepayResult(Map<String,String> result){

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A null result, from a decode failure or empty parse, ends the flow without paying.
            if (result == null) {
                return;
            }

            logBuffer.append("prepay_id" + "\n" + result.get("prepay_id") + "\n\n");

            String preId = result.get("prepay_id");

            prepayResult = result;

            // Without prepay_id the reply is still stored, but no payment is sent.
            if (preId != null) {
                buildPayRequest();

                //向微信发起支付
                sendPayRequest();

            }
        }

        @Override
        protected Map<String,String> doInBackground(Void... params) {

            return requestPrepayId(params);
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Map<String,String> result) {

            handlePrepayResult(result);
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before the request starts; it needs the Activity given to the
            // constructor.
            progressDialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        }
    }



}

/*
 * Runs the in-store page that issues member cards. It shows a QR code for the store, takes a
 * customer's phone number and sends a card for that number, using micro-registration instead when
 * an order id has been set. The QR code is built only after the store logo finishes loading. When
 * the code is overdue a new one is requested; otherwise the URL cached in preferences is reused.
 * Each request reports back through requestJsonObject or Error, told apart by its request tag.
 * After a card is sent or a customer registered, the tags selected in the host activity can be
 * saved for the returned customer id.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.StoreHairpinPowderActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.ConfirmDialog;
import com.veltavel.microPos.Widget.dialog.MemberDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.MemberCheckResponse;
import com.veltavel.microPos.model2.QrCodeResponse;
import com.veltavel.microPos.team.TagItem;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 实体店 - 发粉
 */
public class StorePowderFragment extends BaseFragment implements TextWatcher,View.OnClickListener,ErrorCallback {

	/** 发会员卡面板 */
	private ImageView headImage;
	/**
	 * Together with the fields up to saveButton, this holds the phone entry panel shown while the
	 * QR code is valid.
	 */
	private ImageView qrCodeImage;
	private TextView phoneHintText;
	private TextView phoneClickText;
	private LinearLayout phoneInputLayout;
	private EditText phoneEditText;
	private TextView saveButton;
	/** 发会员卡过期面板 */
	private ImageView overImage;
	private TextView expireTimeText;
	private TextView overText;
	private LinearLayout expireLayout;
	/**
	 * Together with overImage, expireTimeText and overText, this makes up the expired panel that
	 * setOverState switches against the QR code panel.
	 */
	private RelativeLayout refreshLayout;

	/**
	 * Host activity, set in onActivityCreated, so it is null until then and the click and response
	 * handlers rely on it.
	 */
	private StoreHairpinPowderActivity activity;

	/**
	 * Gate for QR generation: QrCodeTask produces no bitmap while this is still null.
	 */
	private Bitmap storeLogoBitmap;
	/** 发卡 */
	private ApiRequest customerSendTask;
	/** 注册 */
	private ApiRequest registerTask;
	/** 标签 */
	private ApiRequest vipFlagTask;
	/** 二维码 */
	private ApiRequest qrCodeTask;

	private ConfirmDialog inputDialog;
	private ConfirmDialog successDialog;
	/**
	 * Last number captured by the save button; the success dialog shows it too.
	 */
	private String phoneNumber;

	/**
	 * Request tags passed to ApiRequest and returned to requestJsonObject and Error, so each value
	 * must stay distinct from TAG_SET_REQUEST.
	 */
	private final int REQ_SEND_CARD = 1;
	private final int REQ_REGISTER = 2;
	private final int REQ_QRCODE = 3;
	/**
	 * Only this fragment's reference to the generated code, kept so onDestroys can recycle it.
	 */
	private Bitmap qrBitmap = null;
	private final static int TAG_SET_REQUEST = 113;
	/**
	 * A non-null, non-empty value switches the save flow from sending a card to
	 * micro-registration.
	 */
	private String orderId = ""; // 微注册请求方面需要

	private Gson gson = new Gson();

	/**
	 * Current code URL and its formatted expiry, from a fresh response or from preferences; an
	 * empty URL makes setDispaly do nothing.
	 */
	private String qrCodeUrl = "";
	private String expireTimeFormat = "";

	@Override
	public void Error(String msg, int errorTag) {
		// Only card sending, registration and tag setting show a message on failure. Every failure
		// closes the progress dialog.
		switch (errorTag) {
		case REQ_REGISTER:
		case REQ_SEND_CARD:
			ToastUtils.toast(context,msg);
			break;
		case TAG_SET_REQUEST:
			ToastUtils.toast(context,"标签设置失败");
			break;
		}
		progressDialog.dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The button label also serves as state: exactly 11 characters shows "确定" and hides the
	 * keyboard, and any other length shows "取消", which the save click reads to decide between
	 * cancelling and sending. For example, 10 typed digits leave "取消", so a click only closes the
	 * input.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(s.length() == 11){//数字键盘收起
			saveButton.setText("确定");
			activity.closeInput();
		}else{
			saveButton.setText("取消");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.storepowder_fragment, null, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast needs the host to be a StoreHairpinPowderActivity; any other host throws
		// ClassCastException here.
		activity = (StoreHairpinPowderActivity) getActivity();

		// The QR code waits for the store logo. It is only requested or rebuilt once the logo
		// finishes loading, and generateQrCode returns null while storeLogoBitmap is still null.
		// On failure the default bitmap is used as the logo in the same way.
		ImageLoaderHelper.disPlayImage(UserPrefs.getUserStoreLogo(context), headImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// A failed load still builds the QR code, using the activity's default bitmap in
				// place of the logo.
				onLoadingComplete(arg0, arg1, activity.getDefaultBitmap());
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
				storeLogoBitmap = loadedImage;
				// Overdue means a new code is requested with the tags saved under "listTag";
				// otherwise the cached URL and expiry text are shown without a network call.
				if (activity.isOverdue()) {
					String taglist = PreferencesUtil.getSharedPreferences(context, "listTag");
					String tags1 = "";
					if(!taglist.equals("")){

						List<TagItem> flags = gson.fromJson(taglist, new TypeToken<List<TagItem>>(){}.getType());
						if(flags != null){
							// The tag ids are joined with commas and the trailing comma is
							// dropped, so tags 3 and 7 give "3,7". An empty list leaves tags1 as
							// "".
							StringBuilder sb1=new StringBuilder();
							for (TagItem item : flags) {
								sb1.append(item.tagId+",");
							}
							if(!TextUtils.isEmpty(sb1.toString())){
								tags1 = sb1.deleteCharAt(sb1.length()-1).toString();
							}
						}
					}
					getWechatQrCode(tags1);
				}else{
					qrCodeUrl = PreferencesUtil.getSharedPreferences(context,"QRCODEURL");
					expireTimeFormat = PreferencesUtil.getSharedPreferences(context, "EXPIRETIMEFORMAT");
					expireTimeText.setText("二维码过期时间："+expireTimeFormat);
					setDispaly();
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_send_phone://电话号
			// Focus is forced and the keyboard toggled so the hidden edit box takes input as soon
			// as the prompt text is tapped.
			phoneEditText.setFocusable(true);
			phoneEditText.setFocusableInTouchMode(true);
			phoneEditText.requestFocus();
			phoneEditText.requestFocusFromTouch();
			phoneClickText.setVisibility(View.GONE);
			phoneInputLayout.setVisibility(View.VISIBLE);
			phoneEditText.setHint("");
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.bt_send_save_btn://发卡
			// The button reads "取消" until exactly 11 characters are typed. In that state the click
			// restores the tap-to-enter prompt and sends nothing.
			if(saveButton.getText().toString().trim().equals("取消")){
				activity.closeInput();
				phoneClickText.setVisibility(View.VISIBLE);
				phoneInputLayout.setVisibility(View.GONE);
				phoneHintText.setText(ResourceStringUtils.getStringResources(
                        context, R.string.send_cards_phone3));
				return;
			}
			// Spaces are removed so a formatted number is checked and sent as plain digits.
			phoneNumber = phoneEditText.getText().toString().trim().replace(" ", "");
			// The confirm dialog is created once and reused. Its listener is replaced on every
			// click, so it always sees the latest phoneNumber.
			if(inputDialog==null){
				inputDialog = new ConfirmDialog(context);//输入电话号码弹出框
			}
			inputDialog.show();
			inputDialog.setContentPhone(phoneNumber);
			inputDialog.setSuccessGone();
			inputDialog.setOnStatusClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void leftClick() {//取消发卡
					inputDialog.dismiss();
				}
				@Override
				public void rightClick() {
					inputDialog.dismiss();
					// Only length is checked: 11 or more characters pass, fewer show the
					// store_vip_phone message.
					if(phoneNumber.equals("")||phoneNumber.length()<11){
						ToastUtils.toast(context, ResourceStringUtils.getStringResources(context,R.string.store_vip_phone));
					}else{
						if(orderId!=null&&!orderId.equals("")){
							progressDialog.show();
							getCustomerStoreRegisterCustomer(phoneNumber, orderId);//微注册
						}else{
							progressDialog.show();
							getCustomerStoreSendCard(phoneNumber);//发卡
						}
					}
				}
			});
			break;
		// Both the expired image and the refresh area request a new code with the tags currently
		// selected in the activity.
		case R.id.imv_sendvipcard_over://会员卡过期重新获取
			getWechatQrCode(activity.getSelectorChild());
			break;
		case R.id.rl_sendvipcard_refrush:
			getWechatQrCode(activity.getSelectorChild());
			break;

		}
	}

	/** 访问发卡接口 */
	public void getCustomerStoreSendCard(String account){
		// Responses for these three requests arrive in requestJsonObject under the tag passed
		// here, and failures arrive in Error.
		customerSendTask = ApiRequest.getCustomerStoreSendCard(this,REQ_SEND_CARD,account);
	}

	/** 访问微注册接口 */
	public void getCustomerStoreRegisterCustomer(String account,String orderId){
		registerTask = ApiRequest.getCustomerStoreRegisterCustomer(this,REQ_REGISTER,orderId,account);
	}

	/** 请求二维码 */
	public void getWechatQrCode(String tagIds) {
		qrCodeTask = ApiRequest.getWechatQrCode(this, REQ_QRCODE, tagIds);
	}

	@Override
	public void requestJsonObject(String result, int tag) {
		// The progress dialog is closed first and reopened below only when a tag save follows.
		progressDialog.dismiss();
		// A missing "result" reads as 0, which counts as failure unless ApiConstants.SUCCESS is 0.
		int resultInt = JsonUtils.jsonInt(result,"result",0);
		String message = JsonUtils.jsonString(result, "message");
		switch (tag) {
		case REQ_SEND_CARD://发卡
			if(resultInt==ApiConstants.SUCCESS){
				String customerId = JsonUtils.jsonString(result, "customerId");//为了保存标签
				// Tags are saved only when the activity's selector dialog exists, has at least one
				// selection, and the response carried a customerId. The success dialog shows
				// either way, without waiting for the tag request.
				if(activity.getFlagSelectorDialog()!=null&&activity.getFlagSelectorDialog().getSelectorCount()>0&&!TextUtils.isEmpty(customerId)){
					progressDialog.show();
					saveVipFlag(customerId, activity.getFlagSelectorDialog().getSelectorChild2Json());
				}
				showSuccess();
			}else{
				ToastUtils.toast(context,message);
			}
			break;
		case REQ_REGISTER://微注册
			MemberCheckResponse memberResponse = gson.fromJson(result, MemberCheckResponse.class);
			if(memberResponse!=null){
				MemberCheckResponse.MemberCheck member = memberResponse.data;
				if(member!=null){
					// An existing member gets the member dialog and no success dialog or tag save;
					// only a new customer continues.
					if(member.isMember==1){//会员
						new MemberDialog(context).show();
					}else{//非会员，添加会员
						//添加会员后，相关标签
						if(activity.getFlagSelectorDialog()!=null&&activity.getFlagSelectorDialog().getSelectorCount()>0&&!TextUtils.isEmpty(member.customerId)){
							progressDialog.show();
							saveVipFlag(memberResponse.data.customerId, activity.getFlagSelectorDialog().getSelectorChild2Json());
						}
						showSuccess();
					}
				}else{
					ToastUtils.toast(context,message);
				}
			}else{
				ToastUtils.toast(context,message);
			}
			break;
		case REQ_QRCODE:// 二维码
			// The expired panel is hidden as soon as any QR response arrives, even one without
			// data.
			setOverState(false);
			QrCodeResponse qrCodeResponse = gson.fromJson(result, QrCodeResponse.class);
			if (qrCodeResponse!=null&&qrCodeResponse.data !=null) {
				qrCodeUrl = qrCodeResponse.data.qrCodeUrl;//二维码地址
				expireTimeText.setText("二维码过期时间："+qrCodeResponse.data.expireTimeFormat);
				expireTimeFormat = qrCodeResponse.data.expireTimeFormat;
				// Caching the URL and expiry lets the next non-overdue start show the code without
				// a request.
				PreferencesUtil.setSharedPreferences(context,"QRCODEURL", qrCodeResponse.data.qrCodeUrl);
				PreferencesUtil.setSharedPreferences(context,"EXPIRETIME", String.valueOf(qrCodeResponse.data.expireTime));
				PreferencesUtil.setSharedPreferences(context,"EXPIRETIMEFORMAT", String.valueOf(qrCodeResponse.data.expireTimeFormat));
				setDispaly();//显示二维码
				// isNotoverdue is called only when the activity has no handler yet.
				if(activity.getHandler()==null){
					activity.isNotoverdue();
				}
			}
			break;
		case TAG_SET_REQUEST:// 标签设置
			if(resultInt==ApiConstants.SUCCESS){
				ToastUtils.toast(context,"标签设置成功");
			}else{
				ToastUtils.toast(context,"标签设置失败");
			}
			break;
		}
	}

	/**
	 * 设置二维码
	 */
	public void setDispaly(){
		// Each call starts a new QrCodeTask; nothing happens while the URL is null or empty.
		if(qrCodeUrl != null && !qrCodeUrl.equals("")){
			new QrCodeTask(context).execute(new String[]{getUrl()});
		}
	}

	/**
	 * 生成二维码的AsyncTask
	 */
	public class QrCodeTask extends AsyncTask {
		/**
		 * Encodes the URL off the main thread and puts the result into qrCodeImage. The raw
		 * AsyncTask methods only cast and forward to the typed helpers, which works because
		 * setDispaly passes a String[].
		 */
		Context context;

		public QrCodeTask (Context context) {
			this.context = context;
		}

		protected void onProgressReported(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected Bitmap generateQrCode(String... qrTxt) {
			// The logo is not passed to the encoder; it only decides whether a code is produced.
			if (storeLogoBitmap != null) {
				Bitmap qrCode = QrCodeUtils.encodeNoWhiteQR(context, qrTxt[0]);
				return qrCode;
			} else {
				return null;
			}
		}

		protected void onQrCodeReady(Bitmap qrCode) {
			// A null result leaves any earlier code on screen.
			if (qrCode != null) {
				qrBitmap = qrCode;
				qrCodeImage.setImageBitmap(qrBitmap);
			}
			super.onPostExecute(qrCode);
		}

		@Override
		protected Object doInBackground(Object[] p) {
			return generateQrCode((String[]) p);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQrCodeReady((Bitmap) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onProgressReported((Integer[]) values);
		}
	}

	private void initViews(View view) {
		headImage = (ImageView) view
				.findViewById(R.id.img_send_head);
		qrCodeImage = (ImageView) view.findViewById(R.id.im_share_code);
		phoneHintText = (TextView) view.findViewById(R.id.tv_sendcards_phonetext);
		phoneClickText = (TextView) view.findViewById(R.id.et_send_phone);
		phoneClickText.setOnClickListener(this);
		phoneInputLayout = (LinearLayout) view.findViewById(R.id.ll_sendcard_et);
		phoneEditText = (EditText) view.findViewById(R.id.et_send_phone_ll);
		phoneEditText.addTextChangedListener(this);
		saveButton = (TextView) view
				.findViewById(R.id.bt_send_save_btn);
		saveButton.setOnClickListener(this);

		overImage = (ImageView) view.findViewById(R.id.imv_sendvipcard_over);
		overImage.setOnClickListener(this);
		expireTimeText = (TextView) view.findViewById(R.id.tv_sendvipcard_time);
		overText = (TextView) view.findViewById(R.id.tv_sendvipcard_text);

		refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_sendvipcard_refrush);
		refreshLayout.setOnClickListener(this);
		expireLayout = (LinearLayout) view.findViewById(R.id.ll_sendvipcard_time);
	}

	/**
	 * The two panels are mutually exclusive: true shows the expired image and text, false shows
	 * the QR code, expiry line and phone hint.
	 */
	public void setOverState(boolean over){
		if (over) {
			overText.setVisibility(View.VISIBLE);
			phoneHintText.setVisibility(View.GONE);
			expireLayout.setVisibility(View.GONE);
			overImage.setVisibility(View.VISIBLE);
			qrCodeImage.setVisibility(View.GONE);
		} else {
			overImage.setVisibility(View.GONE);
			expireLayout.setVisibility(View.VISIBLE);
			overText.setVisibility(View.GONE);
			phoneHintText.setVisibility(View.VISIBLE);
			qrCodeImage.setVisibility(View.VISIBLE);
		}
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUrl(){
		return qrCodeUrl;
	}

	public String getExpireTimeFormat(){
		return expireTimeFormat;
	}

	//发卡成功
	public void showSuccess(){
		// The dialog is created once and reused. The left button closes the activity, and the
		// right one resets the phone input for another card.
		if(successDialog==null){
			successDialog = new ConfirmDialog(context);
		}
		successDialog.show();
		successDialog.setSuccessVisible();//发卡成功或注册流程弹出框
		successDialog.setSuccessTextPhone(phoneNumber);
		successDialog.setDialogTitle("发卡成功");
		successDialog.setstoreLeftText("返回门店首页");
		successDialog.setstoreRightText("继续发卡");
		successDialog.setOnStatusClickListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void leftClick() {
				activity.finish();
			}

			@Override
			public void rightClick() {
				successDialog.dismiss();
				//重置数字键盘
				activity.closeInput();
				phoneClickText.setVisibility(View.VISIBLE);
				phoneInputLayout.setVisibility(View.GONE);
				phoneHintText.setText(ResourceStringUtils.getStringResources(
						context, R.string.send_cards_phone));
				phoneEditText.setText("");
			}
		});
	}


	/**
	 * 标签设置
	 */
	private void saveVipFlag(String customerIds,String tags){
		// The response comes back under TAG_SET_REQUEST, which requestJsonObject and Error both
		// report with a toast.
		vipFlagTask = ApiRequest.saveVipFlagData(this,TAG_SET_REQUEST,buildVipFlagJson(customerIds,tags));
	}

	/**
	 * Values are inserted verbatim, not quoted. For example, customer "1001", tags "3,7" and store
	 * id 5 give {"customerIds":[1001],"tagIds":[3,7],"storeId":5}.
	 */
	private String buildVipFlagJson(String customerIds,String tags){
		StringBuilder sb = new StringBuilder();
		sb.append("{\"customerIds\":[").append(customerIds).append("]")
				.append(",\"tagIds\":[").append(tags).append("]")
				.append(",\"storeId\":").append(UserPrefs.getParentStoreId(context))
				.append("}");
		return sb.toString();
	}

	/**
	 * Not a lifecycle override, so the owner must call it. It cancels any of the four requests
	 * that was started and frees the generated QR bitmap.
	 */
	public void onDestroys() {
		if(customerSendTask!=null){
			customerSendTask.cancel(true);
		}
		if(registerTask!=null){
			registerTask.cancel(true);
		}
		if(vipFlagTask!=null){
			vipFlagTask.cancel(true);
		}
		if(qrCodeTask!=null){
			qrCodeTask.cancel(true);
		}
		if(qrBitmap!=null){
			qrBitmap.recycle();
			qrBitmap = null;
			System.gc();
		}
	}

}

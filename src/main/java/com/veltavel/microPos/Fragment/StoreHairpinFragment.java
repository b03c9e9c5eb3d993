/*
 * Shows the store logo and a QR code for a link built from stored user settings, and takes a phone
 * number that either registers a customer against an order or issues a card. A typed number is
 * confirmed in a dialog, then one of two requests is sent, chosen by whether an order id has been
 * set. Both answers return through requestJsonObject or Error, keyed by tag. On success, any tags
 * picked in the host activity's selector are saved with a third request, and a success dialog
 * offers to leave or to start over. The save button's label doubles as state, deciding between
 * cancelling entry and submitting. The host must be a StoreHairpinPowderActivity, and onDestroys
 * has to be called to cancel requests and free the QR bitmap.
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
import android.widget.TextView;

import com.veltavel.microPos.Activity.StoreHairpinPowderActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderHelper;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.ConfirmDialog;
import com.veltavel.microPos.Widget.dialog.MemberDialog;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.MemberCheckResponse;
import com.veltavel.microPos.network.ApiConstants;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

public class StoreHairpinFragment extends BaseFragment 
								  implements TextWatcher,View.OnClickListener,ErrorCallback{

	/**
	 * Set when QrCodeTask finishes and released in onDestroys; stays null until then.
	 */
	private Bitmap qrBitmap = null;

	/**
	 * 当前界面的类型 1 发卡   2 注册
	 */
	private final int sendCardType = 1;
	private final int registerType = 2;

	/**
	 * 租户的logo
	 */
	private ImageView logoImage;
	
	/**
	 * 初始化的文字显示
	 */
	private TextView phoneHintText;
	
	/**
	 * 初始化的文字
	 */
	private TextView phoneText;
	
	/**
	 * 整个电话布局
	 */
	private LinearLayout phoneLayout;
	
	/**
	 * 输入电话
	 */
	private EditText phoneEdit;
	
	/**
	 * 保存事件
	 */
	private TextView saveButton;
	
	/**
	 * 显示二维码
	 */
	private ImageView qrCodeImage;

	/**
	 * Handles kept only so onDestroys can cancel the requests; each new call overwrites the
	 * previous handle.
	 */
	private ApiRequest sendCardTask;
	private ApiRequest registerTask;

	/**
	 * Phone as submitted, with spaces stripped; showSuccess reads it again to display it in the
	 * success dialog.
	 */
	private String phone;

	/**
	 * Set in onActivityCreated; used to close the keyboard, read the tag selector and finish on
	 * leave.
	 */
	private StoreHairpinPowderActivity activity;
	/**
	 * Empty by default, which selects the send-card request; a non-empty value from setOrderId
	 * switches submission to registration.
	 */
	private String orderId = "";
	private Gson gson = new Gson();

	@Override
	public void Error(String msg, int tag) {
		// A failed card or registration request shows the message before the progress dialog
		// closes.
		switch(tag){
			case sendCardType:
			case registerType:
				ToastUtils.toast(context,msg);
				break;
			case TAG_SET_REQUEST:
				ToastUtils.toast(context,"标签设置失败");
				break;
			default:
				break;
		}
		// Dismissed for every tag, including the tag-save request that reopens the dialog after a
		// success.
		progressDialog.dismiss();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Exactly 11 characters, spaces included, turns the button into "确定" and hides the
		// keyboard. Any other length, including a cleared field, sets "取消", and onClick reads this
		// label to choose between cancelling and submitting.
		if(s.length() ==11){
			saveButton.setText("确定");
			activity.closeInput();
		}else{
			saveButton.setText("取消");
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}
	
	/**
	 * Wires this fragment as click listener for the placeholder text and the save button, and as
	 * text watcher for the phone field; it must run before any of those listeners can fire.
	 */
	private void bindViews(View v){
		logoImage = (ImageView)v.findViewById(R.id.img_send_head);
		phoneHintText = (TextView)v.findViewById(R.id.tv_sendcards_phonetext);
		phoneText = (TextView)v.findViewById(R.id.et_send_phone);
		phoneText.setOnClickListener(this);
		phoneLayout = (LinearLayout)v.findViewById(R.id.ll_sendcard_et);
		phoneEdit = (EditText)v.findViewById(R.id.et_send_phone_ll);
		phoneEdit.addTextChangedListener(this);
		saveButton = (TextView)v.findViewById(R.id.bt_send_save_btn);
		saveButton.setOnClickListener(this);
		qrCodeImage = (ImageView)v.findViewById(R.id.im_share_code);
	}
	
	


	/**
	 * Tag for the tag-save request, distinct from 1 and 2 so its response takes its own branch.
	 */
	private static final int TAG_SET_REQUEST = 113;
	private ApiRequest saveFlagTask;
	//保存会员标签
	private void saveVipFlag(String customerId, String tagIds){
        // The response comes back to requestJsonObject or Error under TAG_SET_REQUEST.
        saveFlagTask = ApiRequest.saveVipFlagData(this, TAG_SET_REQUEST, buildSaveFlagJson(customerId, tagIds));
    }
	
	/**
	 * Both id strings are inserted between the brackets as-is, so they must already be JSON array
	 * elements; for example, customerIds "42" and tagIds "7,9" with parent store id 5 give
	 * {"customerIds":[42],"tagIds":[7,9],"storeId":5}.
	 */
	private String buildSaveFlagJson(String customerIds, String tagIds){
		
		StringBuffer buff = new StringBuffer();
		buff.append("{\"customerIds\":[");
		buff.append(customerIds);
		buff.append("],\"tagIds\":[");
		buff.append(tagIds);
		buff.append("],\"storeId\":");
		buff.append(UserPrefs.getParentStoreId(context));
		buff.append("}");
		
		return buff.toString();
	}

	public void getCustomerStoreRegisterCustomer(String phone,String orderId){
		// The response is routed by registerType.
		registerTask = ApiRequest.getCustomerStoreRegisterCustomer(this,registerType,orderId,phone);
	}

	public void getCustomerStoreSendCard(String phone){
		sendCardTask = ApiRequest.getCustomerStoreSendCard(this, sendCardType, phone);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Casts the host, so attaching this fragment to any other activity throws
		// ClassCastException here.
		activity = (StoreHairpinPowderActivity)getActivity();
		ImageLoaderHelper.disPlayImage(UserPrefs.getUserStoreLogo(context), logoImage);
		// Appends the user id as another query parameter to the stored URL and encodes the result;
		// the image appears once QrCodeTask completes.
		setDispaly(context, UserPrefs.getUserCustomerH5PicUrl(context)+"&userId="+UserPrefs.getUserUserId(context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the placeholder text swaps it for the edit layout, focuses the field and toggles
		// the soft keyboard.
		case R.id.et_send_phone:
			phoneEdit.setFocusable(true);//个特意地方获取焦点
			phoneEdit.setFocusableInTouchMode(true);
			phoneEdit.requestFocus();
			phoneEdit.requestFocusFromTouch();
			phoneText.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.setHint("");
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.bt_send_save_btn:
			//保存电话
			if(saveButton.getText().toString().trim().equals("取消")){
				// Cancel path: hides the keyboard and returns to the placeholder view without
				// clearing the typed text.
				activity.closeInput();
				phoneText.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				phoneHintText.setText("完成手机号注册或领卡");
				break;
			}
			// Spaces are stripped after the 11-character check in afterTextChanged. So "1380 000
			// 00" (11 characters) enables confirm but leaves 9 digits, which rightClick rejects
			// with the store_vip_phone message.
			phone = phoneEdit.getText().toString().trim();
			phone = phone.replace(" ", "");
			// The confirm dialog is created once and reused; its listener is replaced on every
			// tap, so it sees the current phone.
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(context);
			}
			confirmDialog.show();
			confirmDialog.setContentPhone(phone);
			confirmDialog.setSuccessGone();
			confirmDialog.setOnStatusClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void leftClick() {
					confirmDialog.dismiss();
				}

				@Override
				public void rightClick() {
					confirmDialog.dismiss();
					// Only input that is empty or shorter than 11 is rejected; longer input is
					// sent unchanged.
					if (phone.equals("") ||phone.length()< 11) {
						ToastUtils.toast(context, ResourceStringUtils.getStringResources(context,R.string.store_vip_phone));
					} else {
						// A non-null, non-empty orderId registers the phone against that order;
						// otherwise a card is sent. requestJsonObject or Error later closes the
						// progress dialog.
						if(orderId != null && !orderId.equals("")){
							progressDialog.show();
							getCustomerStoreRegisterCustomer(phone,orderId);
						}else{
							progressDialog.show();
							getCustomerStoreSendCard(phone);
						}

					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	private ConfirmDialog confirmDialog;
	private ConfirmDialog successDialog;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.storehairpin_fragment, null, false);
		bindViews(v);
		return v;
	}
	
	/**
	 * Not a lifecycle override, so it runs only when something calls it. It cancels all three
	 * requests and recycles the QR bitmap, which cannot be drawn after that.
	 */
	public void onDestroys() {
		if(sendCardTask != null){
			sendCardTask.cancel(true);
		}
		if(registerTask != null){
			registerTask.cancel(true);
		}
		if(saveFlagTask != null){
			saveFlagTask.cancel(true);
		}
		if(qrBitmap != null){
			qrBitmap.recycle();
			qrBitmap = null;
			System.gc();
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void requestJsonObject(String result, int tag) {
		// Closed first for every tag; the branches that start the tag-save request reopen it.
		progressDialog.dismiss();
		int resultCode = JsonUtils.jsonInt(result, "result",0);
		String message = JsonUtils.jsonString(result,"message");
		switch(tag){
			// Registration is judged from the parsed data rather than from resultCode. isMember 1
			// shows only the member dialog, with no tag save and no success dialog.
			case registerType:

				MemberCheckResponse memberCheckResponse = gson.fromJson(result,MemberCheckResponse.class);
				if(memberCheckResponse != null){
					MemberCheckResponse.MemberCheck memberCheck = memberCheckResponse.data;
					if(memberCheck != null){
						if(memberCheck.isMember == 1){
							MemberDialog dialog = new MemberDialog(context);
							dialog.show();
						}else{

							// Tags are saved only if the host's selector exists, has a selection,
							// and the response carries a customer id; the success dialog shows
							// either way.
							if(activity.getFlagSelectorDialog() != null
									&& activity.getFlagSelectorDialog().getSelectorCount() > 0 
									&& !TextUtils.isEmpty(memberCheck.customerId)){
								progressDialog.show();
								saveVipFlag(memberCheckResponse.data.customerId, activity.getFlagSelectorDialog().getSelectorChild2Json());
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
			case sendCardType:
				// Here the result code must equal ApiConstants.SUCCESS, and customerId is read
				// from the top level of the response.
				if(resultCode == ApiConstants.SUCCESS){
					String customerId = JsonUtils.jsonString(result,"customerId");
					if(activity.getFlagSelectorDialog() != null
							&& activity.getFlagSelectorDialog().getSelectorCount() > 0 
							&& !TextUtils.isEmpty(customerId)){
						progressDialog.show();
						saveVipFlag(customerId, activity.getFlagSelectorDialog().getSelectorChild2Json());
					}
					showSuccess();
				}else{
					ToastUtils.toast(context,message);
				}
				break;
			// The tag-save outcome only produces a toast, since the success dialog is already
			// showing.
			case TAG_SET_REQUEST:
				if(resultCode == ApiConstants.SUCCESS){
					ToastUtils.toast(context,"标签设置成功");
				}else{
					ToastUtils.toast(context,"标签设置失败");
				}
				break;
			default:
				break;
		}
	}

	public void setDispaly(Context context,String url){
		new QrCodeTask(context).execute(url);
	}
	
	/**
	 * An inner class, so onPostExecute can store the bitmap in the fragment and show it on the
	 * main thread, while encoding runs in the background.
	 */
	public class QrCodeTask extends AsyncTask<String, Integer, Bitmap>{

		Context context;
		public QrCodeTask(Context context){
			this.context = context;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			// Encodes the single URL passed to execute.
			return QrCodeUtils.encodeNoWhiteQR(context, params[0]);
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			qrBitmap = result;
			qrCodeImage.setImageBitmap(qrBitmap);
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Must be set before submission; the value is read when the confirm dialog's right button is
	 * pressed.
	 */
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}

	/**
	 * Reuses one dialog: the left button finishes the host activity, and the right button resets
	 * the screen to the placeholder view for the next card.
	 */
	public void showSuccess(){
		if (successDialog == null) {
			successDialog = new ConfirmDialog(context);
		}
		successDialog.show();
		successDialog.setSuccessVisible();
		successDialog.setSuccessTextPhone(phone);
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
				activity.closeInput();
				phoneText.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				phoneHintText.setText("推荐会员领卡或注册绑定");
				// Clearing the field fires afterTextChanged with length 0, which resets the button
				// label to "取消".
				phoneEdit.setText("");
			}
		});
	}
	
}

/*
 * Builds and starts the app's server calls. Each static factory merges its arguments with the
 * logged-in user and current store, read from MicroApplication, into one string field map. It
 * hands that map and an action path to the NetworkTask base class. The two constructors only
 * forward to NetworkTask: one takes a Bitmap, the other a field map plus a second map that every
 * factory here passes as null. The factories cover employees, stores, teams, tasks and gold,
 * coupons and e-tickets, customers, orders, dispatch and reports. Many report calls share the same
 * userId, currStoreId, storeIds, type, startDate and endDate fields. Only saveVipFlagData changes
 * a task after building it, calling setJsonType(true) before the task is started.
 */
package com.veltavel.microPos.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model2.CustomerFilter;
import com.veltavel.microPos.model2.StoreForm;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Factory methods for server calls. Each one builds a HashMap of string form fields and passes the
 * action path and the map to NetworkTask. It then starts the request on
 * MicroApplication.FULL_TASK_EXECUTOR and returns it already started. Ints become text through
 * String.valueOf or by appending "", and both give the same digits. Values from
 * MicroApplication.getLoginUserId() and getStoreId() are read when the factory is called, so a call
 * made before they are set sends whatever they hold at that moment. Action paths are passed
 * exactly as written: some start with "/" and most do not. HashMap keeps no key order, so the
 * order of the put calls does not fix the order of the fields.
 */
public class ApiRequest extends NetworkTask{

	
	/**
	 * Forwards the callback, request code, action path, an image and the type number to
	 * NetworkTask unchanged, with no field map; what happens to the Bitmap is decided in
	 * NetworkTask.
	 */
	public ApiRequest(ErrorCallback errorCallback, int requestCode, String urlAction, Bitmap bitmap,int type){
		super( errorCallback, requestCode, urlAction, bitmap, type);
	}
	
	/**
	 * Field-map constructor used by every factory below. postMapParams carries the form fields and
	 * stringTmpParams is always passed as null here. getUpdateVersionMic also passes null for
	 * postMapParams, so NetworkTask receives no fields at all from that call.
	 */
	public ApiRequest(ErrorCallback errorCallback, int requestCode,
			String urlAction, HashMap<String, String> postMapParams,
			HashMap<String, String> stringTmpParams, int type) {
		super(errorCallback, requestCode, urlAction, postMapParams,
				stringTmpParams, type);
	}

	/** 新增员工信息 */
	public static ApiRequest addEmployeeInfo(ErrorCallback errorCallback,
			int requestCode,String employeeName, String employeePhone,
			int employeeType,String employeeRoles) {
		// Collects the new employee's name, phone, type and role list next to the session's user
		// and store. Nothing is checked here, so a null or empty name or phone goes into the map
		// exactly as given.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("employeeId", MicroApplication.getLoginUserId());
		postMapParams.put("employeeName", employeeName);
		postMapParams.put("employeePhone", employeePhone);
		postMapParams.put("employeeType", String.valueOf(employeeType));
		postMapParams.put("employeeRoles", employeeRoles);

		ApiRequest addEmployeeInfo = new ApiRequest(errorCallback, requestCode,
				"employee/addEmployeeInfo", postMapParams, null,
				2);
		// The task is queued on the shared executor before the method returns, so the field map
		// must be complete before this call; every factory below follows the same build, start,
		// return order.
		addEmployeeInfo.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addEmployeeInfo;
	}

	
	
	
	public static ApiRequest addGoldExchangeApply(ErrorCallback errorCallback, int requestCode,
			int gold,String remark,int surplusGold) {
		
		// Sends the amount of gold to exchange and the remaining balance as two separate integers.
		// surplusGold is passed through as given and not derived from gold here, so gold 200 with
		// surplusGold 800 sends "200" and "800".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("gold", String.valueOf(gold));
		params.put("surplusGold", String.valueOf(surplusGold));
		params.put("remark", remark);
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"team/addGoldExchangeApply", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return request;
	}
	
	
	
	public static ApiRequest addStoreInfo(ErrorCallback errorCallback, int requestCode,
			StoreForm storeForm) {
		// Copies the fields of the given StoreForm into the map. storeForm must not be null,
		// because its fields are read directly and a null form throws NullPointerException at the
		// first access, before any request exists.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		// Required text fields such as storeName, account and contactTel are copied without an
		// empty check; a null here is stored as a null value, which HashMap accepts.
		postMapParams.put("storeName", storeForm.storeName);
		postMapParams.put("storeType", String.valueOf(storeForm.storeType));
		postMapParams.put("isOffline", String.valueOf(storeForm.isOffline));
		postMapParams.put("account", storeForm.account);
		postMapParams.put("storeEmail", storeForm.storeEmail);
		postMapParams.put("contactName", storeForm.contactName);
		postMapParams.put("contactTel", storeForm.contactTel);
		postMapParams.put("shortName", storeForm.shortName);
		// The four optional fields go through StringUtils.isEmpty, which is true for both null and
		// "", so a missing address code, address detail, remark or role list is always sent as an
		// empty string and never as null.
		postMapParams.put("storeAddCode", StringUtils.isEmpty(storeForm.storeAddCode)?"":storeForm.storeAddCode);
		postMapParams.put("storeAddDtail", StringUtils.isEmpty(storeForm.storeAddDtail)?"":storeForm.storeAddDtail);
		postMapParams.put("remark", StringUtils.isEmpty(storeForm.remark)?"":storeForm.remark);
		postMapParams.put("roleIds", StringUtils.isEmpty(storeForm.roleIds)?"":storeForm.roleIds);
		// isPrivateStock is copied as is, without the empty check the four fields above get, so a
		// null in the form stays null in the map.
		postMapParams.put("isPrivateStock", storeForm.isPrivateStock);

		ApiRequest addStoreInfo = new ApiRequest(errorCallback, requestCode,
				"store/addStoreInfo", postMapParams, null,
				2);
		addStoreInfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);
		return addStoreInfo;
	}
	
	
	public static ApiRequest addStoreProfitConfig(ErrorCallback errorCallback,int requestCode,
			String defaultProfit,String defaultBenefit){
		
		// Creates the store's default profit and benefit settings. Both values arrive as strings
		// and are sent unparsed, so their number format is whatever the caller supplies.
		// updateStoreProfitConfig changes an existing entry by its id instead.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("defaultProfit", defaultProfit);
		postMapParams.put("defaultBenefit", defaultBenefit);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"team/addStoreProfitConfig", postMapParams, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return request;
	}
	
	/** 
	 * @param teamLeader 该团队leaderId
	 * @param defultRole 默认角色id
	 */
	public static ApiRequest addTeam(ErrorCallback errorCallback, int requestCode,String teamName, 
			int teamNum,int allowedRecruit,String defultRole, int teamLeader,String teamMember){
		
		// Only defultRole is normalised, so null or "" becomes "". teamName and the member list go
		// in as given.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("teamName", teamName);
		// teamNum and allowedRecruit are ints turned into their decimal text; no range is enforced
		// here, so 0 or a negative number is sent unchanged.
		postMapParams.put("teamNum", String.valueOf(teamNum));
		postMapParams.put("allowedRecruit", String.valueOf(allowedRecruit));
		postMapParams.put("defaultRole", StringUtils.isEmpty(defultRole)?"":defultRole);
		postMapParams.put("teamLeader", String.valueOf(teamLeader));
		// The leader's id is appended after a comma, so the leader always ends up in the member
		// list. Members "12,15" with leader 7 give "12,15,7", an empty list gives ",7", and a null
		// teamMember becomes "null,7" through string concatenation.
		postMapParams.put("teamMember", teamMember+","+teamLeader);

		ApiRequest addTeam = new ApiRequest(errorCallback, requestCode,
				"team/addTeam", postMapParams, null,
				2);
		addTeam.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addTeam;
	}
	
	  public static ApiRequest approveTeamEmployeeApply(ErrorCallback errorCallback, int paramInt,String id ,int operate)
	  {
	    // Answers one team join application by its id, with the decision sent as the operate
	    // number. The map is a raw HashMap, so the compiler does not check key or value types,
	    // although every value put here is a String.
	    HashMap localHashMap = new HashMap();
	    localHashMap.put("operate", String.valueOf(operate));
	    localHashMap.put("id",id);
	    localHashMap.put("storeId",MicroApplication.getStoreId());
	    
		ApiRequest approveApply=new ApiRequest(errorCallback, paramInt,"team/approveTeamEmployeeApply" , localHashMap, null, 2);
		approveApply.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return approveApply;
	  }
	  
	  public static ApiRequest buildEmployeeApplyInfo(ErrorCallback errorCallback, int paramInt,String employeeIds ,int buildType)
	  {
	    // Sends one string of employee ids and a numeric buildType. Like approveTeamEmployeeApply
	    // it uses a raw HashMap, and both the user and the store come from the session at call
	    // time.
	    HashMap localHashMap = new HashMap();
	    localHashMap.put("userId", MicroApplication.getLoginUserId());
	    localHashMap.put("storeId",MicroApplication.getStoreId());
	    localHashMap.put("employeeIds", employeeIds);
	    localHashMap.put("buildType", String.valueOf(buildType));
	    
		ApiRequest apiRequest=new ApiRequest(errorCallback, paramInt,"employee/buildEmployeeApplyInfo" , localHashMap, null, 2);
		apiRequest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	  }
	  
		
		/**
		 * 计算交易单子补货率
		 	receiveStoreId  接收方店铺Id
		 	orderId  订单id
		 */
		public static ApiRequest calcStoreStockFillRate(ErrorCallback errorCallback,int requestCode,String receiveStoreId,String orderId){
			// Only the receiving store and the order id are sent. No session user or current store
			// is added, so the caller alone decides which store the fill rate is calculated for.
			HashMap<String, String> postMapParams = new HashMap();
			postMapParams.put("receiveStoreId", receiveStoreId);
			postMapParams.put("orderId", orderId);
			
			ApiRequest request = new ApiRequest(errorCallback, requestCode,
					"dispatch/calcStoreStockFillRate", postMapParams, null,
					2);
			request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
			
			return request;
		}
		
		
		public static ApiRequest changeUserIcon(ErrorCallback errorCallback,
				int requestCode, String path) {
			// Reads an image from a local file path and sends it as the user's new head photo.
			// decodeFile returns null when the file is missing or cannot be decoded, and that null
			// is carried through the next steps instead of ending the call.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (bitmap != null)
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);   
			// With a null bitmap nothing was written, so the array and the Base64 text are both
			// empty; that text is later dropped by the second null check.
			byte[] byte_arr = baos.toByteArray();
			// Base64.DEFAULT inserts a newline every 76 characters and uses the characters +, /
			// and =, which have their own meaning inside form data; that is why the next step
			// URL-encodes the text.
			String picBase6str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
			HashMap<String, String> postMapParams = new HashMap();
			postMapParams.put("userId", MicroApplication.getLoginUserId());
			try {
				// When decoding failed, photo is left out, and the request is still sent carrying
				// only userId.
				if (bitmap != null)
				postMapParams.put("photo", URLEncoder.encode(picBase6str,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this catch exists only
				// to satisfy the checked exception. If it ever ran, the request would go out
				// without photo.
				e.printStackTrace();
			}
			ApiRequest Store = new ApiRequest(errorCallback, requestCode,
					"/employee/updateHead", postMapParams, null, 2);
			Store.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
			return Store;

		}
		
	
		public static ApiRequest changeUserPassword(ErrorCallback errorCallback,
				int paramInt,String oldPwd,String newPwd) {
			// Sends the old and new passwords exactly as given for the logged-in user. There is no
			// comparison and no length check here, so equal or empty passwords are sent unchanged.
			HashMap localHashMap = new HashMap();
			localHashMap.put("userId", MicroApplication.getLoginUserId());
			localHashMap.put("oldPwd", oldPwd);
			localHashMap.put("newPwd", newPwd);

			ApiRequest office = new ApiRequest(errorCallback, paramInt,
					"employee/updatePassWord", localHashMap, null, 2);
			office.executeOnExecutor(
					MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
			return office;
		}
		
	
	public static ApiRequest checkTeamMember(ErrorCallback errorCallback, int requestCode,String storeId, String name,String currPage ,String size) {
		// Pages through employees when picking team members. The store comes from the storeId
		// argument, not the session. A null or empty name becomes "", so the employeeName field is
		// always present. The page size is sent as currRows, and both paging values are strings
		// passed unchanged.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("storeId", storeId);
		postMapParams.put("employeeName", StringUtils.isEmpty(name)?"":name);
		postMapParams.put("currRows", size);
		postMapParams.put("currPage", currPage);

		ApiRequest addTeamMember = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeeListWithTeam", postMapParams, null,
				2);
		addTeamMember.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addTeamMember;
	}

	
	public static ApiRequest commitResetPassword(ErrorCallback errorCallback,int requestCode, String phoneNo,
			String dynPasswordStr, String passwordStr,String storeId) {
		// Built from its arguments alone and reads nothing from MicroApplication, so it does not
		// depend on a login having set those values. The phone, the one-time code and the new
		// password go under mobile, authCode and passWord.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("mobile", phoneNo);
		postMapParams.put("authCode", dynPasswordStr);
		postMapParams.put("passWord", passwordStr);
		postMapParams.put("storeId", storeId);

		ApiRequest resetPwd = new ApiRequest(errorCallback, requestCode,
				"employee/resetUserPwd", postMapParams, null, 2);
		resetPwd.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return resetPwd;
	}
	
	public static ApiRequest deleteTeamMember(ErrorCallback errorCallback,int paramInt,int teamId,String userIds){
		// Removes the listed users from one team. userIds is sent as a single string, and no store
		// or session user field is added.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("teamId", String.valueOf(teamId));
		postMapParams.put("userIds", userIds);

		ApiRequest addTeamMember = new ApiRequest(errorCallback, paramInt,
				"team/deleteTeamMember", postMapParams, null, 2);
		addTeamMember.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addTeamMember;
		
	}
	  
	
	public static ApiRequest dispatchReceive(ErrorCallback errorCallback, int requestCode,String dispatchId) {
		// Accepts a dispatch on behalf of the current store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("dispatchId", dispatchId);
		// fillRate is always "0" here, whatever the dispatch contains.
		params.put("fillRate", String.valueOf(0));

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"dispatch/receive", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest dispatchReject(ErrorCallback errorCallback, int requestCode, String dispatchId,String rejectReason) {
		// Rejects a dispatch for the current store with the caller's reason. The text is not run
		// through any encoding step here, unlike the note in saveDeliverGoods.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("dispatchId",dispatchId);
		params.put("rejectReason", rejectReason);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"dispatch/reject", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	public static ApiRequest doPromotionTask(ErrorCallback errorCallback,int paramInt,String paramString){
		// Completes a promotion task for the logged-in user, who is sent as employeeId.
		// paramString is the task id and paramInt the request code. This factory uses a raw
		// HashMap and a path that starts with a slash.
		HashMap localHashMap = new HashMap();
		localHashMap.put("employeeId", MicroApplication.getLoginUserId());
		localHashMap.put("taskId",paramString);
		ApiRequest apiRequest=new ApiRequest(errorCallback, paramInt,"/task/doPromotionTask", localHashMap, null, 2);
		apiRequest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	public static ApiRequest editEmployeeInfo(ErrorCallback errorCallback,
			int requestCode,String employeeId,String employeeName, int employeeType,
			String employeeRoles) {
		// Updates another employee's name, type and roles. employeeId comes from the argument,
		// while userId and storeId come from the session. No phone field is sent, so a phone
		// number cannot be changed through this call.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("employeeId", employeeId);
		postMapParams.put("employeeName", employeeName);
		postMapParams.put("employeeType", String.valueOf(employeeType));
		postMapParams.put("employeeRoles", employeeRoles);

		ApiRequest editEmplloyeeInfo = new ApiRequest(errorCallback, requestCode,
				"employee/editEmployeeInfo", postMapParams, null,
				2);
		editEmplloyeeInfo.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return editEmplloyeeInfo;
	}
	
	public static ApiRequest editEmployeeRoleInfo(ErrorCallback errorCallback,
			int requestCode, String employeeIds,String roleIds) {
		// Assigns role ids to one or more employees in one call. Both lists travel as single
		// strings, so their separator is whatever the caller uses.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("employeeIds", employeeIds);
		postMapParams.put("roleIds", roleIds);

		ApiRequest addERole = new ApiRequest(errorCallback, requestCode,
				"employee/editEmployeeRoleInfo", postMapParams, null,
				2);
		addERole.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addERole;
	}
	
	
	public static ApiRequest editEmployeeStatusInfo(ErrorCallback errorCallback,
			int requestCode,String employeeId,int status) {
		// Sets one employee's status, sending the int under the key employeeStatus.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("employeeId", employeeId);
		postMapParams.put("employeeStatus",String.valueOf(status));

		ApiRequest addErStatus = new ApiRequest(errorCallback, requestCode,
				"employee/editEmployeeStatusInfo", postMapParams, null,
				2);
		addErStatus.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addErStatus;
	}
	
	
	public static ApiRequest editStoreInfo(ErrorCallback errorCallback,
			int requestCode, String storeId, String shortName,
			String storeEmail, String contactName, String contactTel,
			String storeAddCode, String storeAddDtail) {
		// Edits the store named by the storeId argument. shortName, email and the contact fields
		// are always sent, even when null or empty.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", storeId);
		postMapParams.put("shortName", shortName);
		postMapParams.put("storeEmail", storeEmail);
		postMapParams.put("contactName", contactName);
		postMapParams.put("contactTel", contactTel);
		// Unlike addStoreInfo, which sends "" for an empty address code, this leaves the key out
		// entirely when StringUtils.isEmpty is true, so an empty address code or detail is never
		// sent.
		if(!StringUtils.isEmpty(storeAddCode))
		postMapParams.put("storeAddCode", storeAddCode);
		if(!StringUtils.isEmpty(storeAddDtail))
		postMapParams.put("storeAddDtail", storeAddDtail);

		ApiRequest addStoreInfo = new ApiRequest(errorCallback, requestCode,
				"store/editStoreInfo", postMapParams, null,
				2);
		addStoreInfo.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addStoreInfo;
	}
	
	
	public static ApiRequest editStoreRoleInfo(ErrorCallback errorCallback,
			int requestCode, String storeId,String roleIds) {
		// Replaces the role list of the store named by storeId. roleIds is sent as one string,
		// alongside the session user.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", storeId);
		postMapParams.put("roleIds", roleIds);

		ApiRequest addStoreInfo = new ApiRequest(errorCallback, requestCode,
				"store/editStoreRoleInfo", postMapParams, null,
				2);
		addStoreInfo.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return addStoreInfo;
	}
	
	
	
	public static ApiRequest editStoreStatusInfo(ErrorCallback errorCallback,
			int requestCode,String storeId,int status) {
		// Sets the status of the store named by storeId under the key storeStatus, alongside the
		// session user.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("storeId", storeId);
		postMapParams.put("storeStatus", String.valueOf(status));

		ApiRequest editStoreStatus = new ApiRequest(errorCallback, requestCode,
				"store/editStoreStatusInfo", postMapParams, null,
				2);
		editStoreStatus.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return editStoreStatus;
	}
	
	public static ApiRequest getCaseOrderPayShow(ErrorCallback errorCallback, int requestCode, String orderId) {
		// Fetches the payment view of one order in the current store. It sends only the store and
		// the order id, with no user field.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);

		ApiRequest storeShow = new ApiRequest(errorCallback, requestCode,
				"order/pay/show", params, null, 2);
		storeShow.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storeShow;
	}
	
	
	public static ApiRequest getCheckIsTeamLeader(ErrorCallback errorCallback,int requestCode,String userId){
		
		// Asks whether a user leads a team. userId comes from the argument alone, so any user id
		// can be checked, not only the logged-in one.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		ApiRequest check = new ApiRequest(errorCallback, requestCode,
				"team/checkIsTeamLeader", params, null, 2);
		check.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return check;
	}
	
	
	public static ApiRequest getCountEticketAppointment(ErrorCallback errorCallback, int requestCode, String timeDay, String ticketId) {
		
		// Counts e-ticket appointments for one day and one ticket in the current store.
		// getCountVerificationEticket sends the same three fields to a different path. timeDay is
		// passed as text in whatever format the caller uses.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("timeDay", timeDay);
		params.put("ticketId", ticketId);

		ApiRequest countEticket = new ApiRequest(errorCallback, requestCode,
				"eticket/countEticketAppointment", params, null, 2);
		countEticket.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		
		return countEticket;
	}
	
	public static ApiRequest getCountUserDailySales(ErrorCallback errorCallback, int requestCode) {
		// Only the logged-in user id is sent; no day or store is chosen by this call.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/countUserDailySales", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getCountVerificationEticket(ErrorCallback errorCallback, int requestCode, String timeDay, String ticketId) {
		// Same fields as getCountEticketAppointment: current store, day text and ticket id, sent
		// to the verification count path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("timeDay", timeDay);
		params.put("ticketId", ticketId);

		ApiRequest countEticket = new ApiRequest(errorCallback, requestCode,
				"eticket/countVerificationEticket", params, null, 2);
		countEticket.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		
		return countEticket;
	}
	
	public static ApiRequest getCouponCheck(ErrorCallback errorCallback, int requestCode, String cardId) {
		// Looks up a coupon card by cardId in the current store, without a user field.
		// getCouponDestroy sends the same card together with the session user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("cardId",cardId);

		ApiRequest couponCheck = new ApiRequest(errorCallback, requestCode,
				"coupon/check", params, null, 2);
		couponCheck.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponCheck;
	}
	
	
	public static ApiRequest getCouponConfirmQrCode(ErrorCallback errorCallback, int requestCode, String eticketNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The e-ticket number goes next to the current store and user, sent under verifyStoreId
		// and verifyUserId, and the action path is eticket/destroyEticket.
		params.put("eticketNo", eticketNo);
		params.put("verifyStoreId", MicroApplication.getStoreId());
		params.put("verifyUserId", MicroApplication.getLoginUserId());

		ApiRequest couponCode = new ApiRequest(errorCallback, requestCode,
				"eticket/destroyEticket", params, null, 2);
		couponCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponCode;
	}
	
	
	
	
	
	public static ApiRequest getCouponDestroy(ErrorCallback errorCallback, int requestCode,
			String cardId) {
		// Consumes a coupon card for the current store, adding the session user to the fields that
		// getCouponCheck sends.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("cardId", cardId);
		ApiRequest stCode = new ApiRequest(errorCallback, requestCode,
				"coupon/destroy", params, null, 2);
		stCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return stCode;
	}
	
	public static ApiRequest getCouponUseList(ErrorCallback errorCallback, int requestCode,
			String mobile,int page, float price) {
		// Lists the coupons a customer's mobile number can use at a given price, one page at a
		// time.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("mobile", mobile);
		params.put("page", String.valueOf(page));
		// String.valueOf on a float always prints a decimal point, so 10f is sent as "10.0" and
		// 12.5f as "12.5". Values of ten million or more switch to exponent form, for example
		// "1.0E7".
		params.put("price", String.valueOf(price));
		ApiRequest stCode = new ApiRequest(errorCallback, requestCode,
				"coupon/use/list", params, null, 2);
		stCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return stCode;
	}
	
	public static ApiRequest getCouponverifyQrCode(ErrorCallback errorCallback, int requestCode,
			 String eticketNo) {
		// Checks an e-ticket number against the current store, sent as verifyStoreId. No user
		// field is sent, unlike getCouponConfirmQrCode.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("verifyStoreId", MicroApplication.getStoreId());
		params.put("eticketNo", eticketNo);
		ApiRequest couponCode = new ApiRequest(errorCallback, requestCode,
				"coupon/verifyQrCode", params, null, 2);
		couponCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponCode;
	}
	
	public static ApiRequest getCustomerChildData(ErrorCallback errorCallback, int requestCode, 
			String userId, String employeeId) {
		// Both ids come from the arguments and nothing is read from the session.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("employeeId", employeeId);
		params.put("userId", userId);
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getUserInfoListOther", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getCustomerData(ErrorCallback errorCallback, int requestCode, 
			String employeeId, String mobile, String currPage) {
		
		// Pages through one employee's customers, optionally filtered by mobile.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("employeeId", employeeId);
		params.put("mobile", mobile);
		// The page size is fixed at 10 here, so the caller controls only currPage, which arrives
		// as a string.
		params.put("currRows", String.valueOf(10));
		params.put("currPage", currPage);
		// Writes the field map as JSON through LogUtils.error before the request is built; the log
		// call does not change what is sent.
		LogUtils.error(new Gson().toJson(params));
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getUserInfoListByPage", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;

	}
	
	public static ApiRequest getCustomerDetail(ErrorCallback errorCallback, int requestCode, String customerId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Fetches one customer, sending the session store as currStoreId. The same key name is
		// used by the customer report calls.
		params.put("customerId", customerId);
		params.put("currStoreId", MicroApplication.getStoreId());

		ApiRequest customerDetail = new ApiRequest(errorCallback, requestCode,
				"customer/detail", params, null,
				2);
		customerDetail.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);

		

		return customerDetail;
	}
	
	
	
	public static ApiRequest getCustomerDetailOrderList(ErrorCallback errorCallback, int requestCode, 
			String currStoreId,String customerId, String page, int rows, String employeeId) {
		
		// page arrives as a string and rows as an int, and both are sent as text. The store comes
		// from the currStoreId argument rather than the session.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currStoreId", currStoreId);
		params.put("customerId", customerId);
		params.put("page", page);
		params.put("rows", String.valueOf(rows));
		params.put("employeeId", employeeId);

		ApiRequest stCode = new ApiRequest(errorCallback, requestCode,
				"customer/detail/order/list", params, null,
				2);
		stCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return stCode;

	}
	
	
	public static ApiRequest getCustomerDetailsSpending(ErrorCallback errorCallback, int requestCode, String currStoreId,String customerId) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currStoreId", currStoreId);
		params.put("customerId", customerId);

		// One of only two factories here that pass type 1 to NetworkTask instead of 2; the other
		// is getUpdateVersionMic. What that number selects is decided inside NetworkTask.
		ApiRequest stCode = new ApiRequest(errorCallback, requestCode,
				"customer/count", params, null,
				1);
		stCode.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return stCode;

	}
	
	
	public static ApiRequest getCustomerMenuData(ErrorCallback errorCallback, int requestCode, String employeeId ) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the employee id from the argument.
		params.put("employeeId", employeeId);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getMyCustomerGeneralInfo", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;

	}
	
	public static ApiRequest getCustomerReportStatisAvg(ErrorCallback errorCallback, int requestCode
			, String storeIds,int type, String startDate, String endDate) {
		// Report calls of this shape send the session user, the current store as currStoreId, and
		// a storeIds string for the stores covered. They also send type and a date range, both
		// passed through without any check that startDate comes before endDate.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reportStatisAvg = new ApiRequest(errorCallback, requestCode,
				"/customer/report/statisAvg", params, null, 2);

		reportStatisAvg.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportStatisAvg;
	
	}
	
	public static ApiRequest getCustomerReportStatisChart(ErrorCallback errorCallback, int requestCode,
			 String storeIds,int type, String startDate, String endDate) {
		// Same report fields as getCustomerReportStatisAvg, sent to the chart path instead of the
		// average path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reportChart = new ApiRequest(errorCallback, requestCode,
				"/customer/report/statisChart", params, null, 2);

		reportChart.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportChart;
	}
	
	public static ApiRequest getCustomerReportTotal(ErrorCallback errorCallback, int requestCode,  String storeIds) {
		// Customer total report. Unlike the sibling report calls, it takes no type or dates from
		// the caller, and type is always the text "1".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", "1");
		
		ApiRequest reportTotal = new ApiRequest(errorCallback, requestCode,
				"/customer/report/total", params, null, 2);

		reportTotal.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportTotal;
	}
	
	public static ApiRequest getCustomerStoreCheckCustomer(ErrorCallback errorCallback, int requestCode, String mobile) {
		// Checks whether a mobile number is already a customer of the current store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("mobile", mobile);

		ApiRequest checkCustomer = new ApiRequest(errorCallback, requestCode,
				"customer/store/checkCustomer", params, null, 2);
		checkCustomer.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		
		return checkCustomer;
	}
	
	
	
	public static ApiRequest getCustomerStoreRegisterCustomer(ErrorCallback errorCallback, int requestCode,
			String orderId, String mobile) {
		
		// Registers a customer in the current store, sending the mobile number with an order id
		// and the session user. This path starts with a slash, unlike the checkCustomer and
		// sendCard paths beside it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);
		params.put("mobile", mobile);

		ApiRequest registerCustomer = new ApiRequest(errorCallback, requestCode,
				"/customer/store/registerCustomer", params, null, 2);
		registerCustomer.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

	
		return registerCustomer;
	}
	
	
	
	public static ApiRequest getCustomerStoreSendCard(ErrorCallback errorCallback, int requestCode, String mobile ) {
			// Sends the mobile number together with the session user and store; no card id or
			// order id is part of this request.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", MicroApplication.getLoginUserId());
			params.put("storeId", MicroApplication.getStoreId());
			params.put("mobile", mobile);

			ApiRequest sendCard = new ApiRequest(errorCallback, requestCode,
					"customer/store/sendCard", params, null, 2);

			sendCard.executeOnExecutor(
					MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

			return sendCard;
	
	}
	
	
	public static ApiRequest getCustomerTags(ErrorCallback errorCallback, int requestCode, String customerId) {
		
		// Only the customer id is sent, so the tag set is fetched without any store or user
		// context.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", customerId);

		ApiRequest customerTags = new ApiRequest(errorCallback, requestCode,
				"customerTag/getCustomerTags", params, null, 2);

		customerTags.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return customerTags;
	}
	
	
	
	
	
	public static ApiRequest getCustomerUserConsumerInfo(ErrorCallback errorCallback, int requestCode, String userId) {
		// Sends only the userId argument, which names the customer rather than the logged-in user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",userId);

		ApiRequest userConsumerInfo = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getUserOrderInfo", params, null, 2);

		userConsumerInfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return userConsumerInfo;
	}
	
	
	public static ApiRequest getCustomerUserInfo(ErrorCallback errorCallback, int requestCode, String userId) {
		// Same single userId field as getCustomerUserConsumerInfo, sent to the plain user info
		// path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",userId);

		ApiRequest userInfo = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getUserInfo", params, null, 2);
		userInfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return userInfo;
	}
	
	
	public static ApiRequest getCustomerUserOrdersInfo(ErrorCallback errorCallback, int requestCode, 
			String userId, String employeeId,String allOrMe, int currPage) {
		
		// Pages through a customer's orders. allOrMe is passed through as text and chooses the
		// scope on the server side. As in getCustomerData, the page size is fixed at 10.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("employeeId", employeeId);
		params.put("allOrMe", allOrMe);
		params.put("currRows" , String.valueOf(10));
		params.put("currPage", String.valueOf(currPage));
		ApiRequest orderinfo = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getAllOrderInfoAllOrMeByUserIdAndPage", params, null, 2);
		orderinfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return orderinfo;
	}
	
	public static ApiRequest getDestroyCouponOperateList(ErrorCallback errorCallback,
			int requestCode, int pageIndex,int pageSize, String timeDay) {
		
		// Lists destroyed coupon operations for the current store and one day. pageIndex and
		// pageSize are sent under page and rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("page", String.valueOf(pageIndex));
		params.put("rows", String.valueOf(pageSize));
		params.put("timeDay", timeDay);
		
		
		ApiRequest destroy = new ApiRequest(errorCallback, requestCode,
				"coupon/getDestroyCouponOperateList", params, null, 2);

		destroy.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		
		return destroy;
	}
	
	
	/** 下属员工相关内容累计任务 */
	public static ApiRequest getDetailEmp(ErrorCallback errorCallback, int requestCode, 
			String taskId, int numOrMoney) {
		// numOrMoney picks between count and amount and is sent as its decimal text, such as "1".
		// Only the task id and that switch are sent, with no store or user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("numOrMoney", numOrMoney + "");
		
		ApiRequest taskEmpListInfo = new ApiRequest(errorCallback, requestCode,
				"task/detail/empList", params, null, 2);
		taskEmpListInfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return taskEmpListInfo;
	}
	
	/** 获取折扣限制百分比*/
	public static ApiRequest getDiscountLimitsPercentage(
			ErrorCallback errorCallback, int requestCode, String limitsType) {
		// The store comes from UserPrefs.getParentStoreId instead of MicroApplication.getStoreId,
		// so inside a child store this sends the parent store's id. getVipFlagDataFromAll does the
		// same.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId",
				UserPrefs.getParentStoreId(MicroApplication.getInstance()));
		params.put("limitsType", limitsType);

		ApiRequest discountLimitsPercentage = new ApiRequest(errorCallback,
				requestCode, "order/getDiscountLimitsPercentage", params,
				null, 2);

		discountLimitsPercentage.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return discountLimitsPercentage;
	}
	
	
	public static ApiRequest getDispathList(ErrorCallback errorCallback, int requestCode, 
			int receiveStatus,String keyWords,int pageNo, int pageSize) {
		// Pages dispatch records for the current store by receive status, with a keyword filter
		// sent unchanged even when null.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("receiveStatus", String.valueOf(receiveStatus));
		// Paging goes under pageNo and pageSize here, while most list calls in this class use page
		// and rows.
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("keyWords", keyWords);

		ApiRequest dispatch = new ApiRequest(errorCallback, requestCode,
				"dispatch/list", params, null,
				2);

		dispatch.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return dispatch;
	}
	
	
	
	public static ApiRequest getDistributionOrderDetail(ErrorCallback errorCallback, int requestCode, 
			String orderNo) {
		// Distribution calls use snake_case keys user_id, store_id and order_no, unlike the
		// camelCase keys used elsewhere, so the key names must be copied exactly.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", MicroApplication.getLoginUserId());
		params.put("store_id", MicroApplication.getStoreId());
		params.put("order_no", orderNo);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"distribution/order/detail", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getDistributionOrderList(ErrorCallback errorCallback, int requestCode,
			int orderType, String start_time, String end_time, int currPage, int pageSize, 
			String storeIds) {
		// Mixes snake_case session keys with camelCase filter keys. orderType is sent as type and
		// pageSize as currRows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", MicroApplication.getLoginUserId()); 
		params.put("store_id", MicroApplication.getStoreId()); 
		
		params.put("type", String.valueOf(orderType)); 
		params.put("startDate", start_time); 
		params.put("endDate", end_time); 
		params.put("currPage", String.valueOf(currPage)); 
		params.put("currRows", String.valueOf(pageSize)); 

		params.put("storeIds", storeIds); 
		// from is always the text "2" in both distribution calls.
		params.put("from", String.valueOf(2)); 

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"distribution/order/list", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getDistributionStatis(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate, String storeIds) {
		// Distribution summary. It uses the same key set as getDistributionOrderList minus the
		// paging fields, with from again fixed at "2".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", MicroApplication.getLoginUserId());
		params.put("store_id", MicroApplication.getStoreId());
		params.put("type", String.valueOf(type));

		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("storeIds", storeIds);
		params.put("from", String.valueOf(2));
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"distribution/statis", params, null,
				2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	
	public static ApiRequest getEmpTaskList(ErrorCallback errorCallback, int requestCode, int taskType,
			int page, int rows, String storeId) {
		// Sends to the same task/list path as getTaskList, but userId is taken from the last
		// argument instead of the session user. Ints are turned into text by appending "".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", storeId);
		params.put("taskType", taskType + "");
		params.put("page", page + "");
		params.put("rows", rows + "");

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/list", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}

	public static ApiRequest getEmpUserStoreList(ErrorCallback errorCallback, 
			int requestCode, String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the phone number is sent, under mobile, and nothing is read from the session. The
		// store list is therefore looked up by phone alone.
		params.put("mobile", phone);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"employee/getUserStoreList", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;

	}
	
	
	public static ApiRequest getEmployeeApplyList(ErrorCallback errorCallback, int requestCode,
			int applyType, int currRows, int currPage) {
		
		// Pages employee applications for the current store, filtered by applyType, using currRows
		// and currPage.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("applyType", String.valueOf(applyType));

		params.put("currRows", String.valueOf(currRows));
		params.put("currPage", String.valueOf(currPage));
		ApiRequest employeeAppllyList = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeeApplyList", params, null,
				2);
		employeeAppllyList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return employeeAppllyList;
		
	}
	
	public static ApiRequest getEmployeeApplyPath(ErrorCallback errorCallback, int requestCode) {
	
		// Sends only the session user and store; the call takes no other input.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		
		ApiRequest employeeAppllyPath = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeeApplyPath", params, null,
				2);
		employeeAppllyPath.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return employeeAppllyPath;
	}
	
	/**
	 * 获取员工详情
	 */
	public static ApiRequest getEmployeeDetail(ErrorCallback errorCallback, int requestCode,
			String employeeId) {
		
		// The target employee comes from the argument, while the requesting user and store come
		// from the session.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("employeeId", employeeId);

		ApiRequest detail = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeeDetailInfo", params, null,
				2);
		detail.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return detail;
	}
	
	//获取工资信息
	public static ApiRequest getEmployeePayInfo(ErrorCallback errorCallback, int requestCode) {
		// Only the session user is sent, so each user reads their own pay details.
		// saveEmployeePayInfo writes them.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest payInfo = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeePayInfo", params, null,
				2);
		payInfo.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return payInfo;
	}
	
	public static ApiRequest getEmployeeReportEmpSaleSort(ErrorCallback errorCallback, int requestCode, 
			String storeIds,int type, String startDate, String endDate, int page, int row) {
		// Employee sales ranking. It sends the shared report fields plus page and rows, where the
		// row argument is sent under the key rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(row));
		ApiRequest reportEmpSaleSort = new ApiRequest(errorCallback, requestCode,
				"employee/report/emp/saleSort", params, null, 2);
		reportEmpSaleSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportEmpSaleSort;
	}
	
	public static ApiRequest getEmployeeReportMakerSaleAvg(ErrorCallback errorCallback, int requestCode,
			String storeIds, int type, String startDate, String endDate) {
		// Average sales report for makers, using the shared report field set.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reportMakerSaleAvg = new ApiRequest(errorCallback, requestCode,
				"employee/report/maker/saleAvg", params, null, 2);
		reportMakerSaleAvg.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportMakerSaleAvg;
	}
	
	
	public static ApiRequest getEmployeeReportMakerSaleChart(ErrorCallback errorCallback, int requestCode,
			String storeIds, int type, String startDate, String endDate) {
		// Chart form of the maker sales report, sent with the same fields as
		// getEmployeeReportMakerSaleAvg.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reportMakerSaleAvg = new ApiRequest(errorCallback, requestCode,
				"employee/report/maker/saleChart", params, null, 2);
		reportMakerSaleAvg.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportMakerSaleAvg;
	}
	
	public static ApiRequest getEmployeeReportMakerSaleSort(ErrorCallback errorCallback, int requestCode, 
			String storeIds,int type, String startDate, String endDate, int page, int row) {
		// Maker sales ranking, with the same report fields plus paging as
		// getEmployeeReportEmpSaleSort.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(row));
		ApiRequest reportMakerSaleSort = new ApiRequest(errorCallback, requestCode,
				"employee/report/maker/saleSort", params, null, 2);
		reportMakerSaleSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportMakerSaleSort;
	}
	
	
	public static ApiRequest getEmployeeSalesByDate(ErrorCallback errorCallback, int requestCode,
			String employeeId, int date) {
		// date is an int sent as its decimal text and names a period chosen by the caller; there
		// is no session field.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("employeeId", employeeId);
		params.put("date", date + "");
		
		ApiRequest employeeInfo = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getEmployeeSalesByDate", params, null,
				2);
		employeeInfo.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return employeeInfo;
	}
	
	public static ApiRequest getEmployeeStoreDetailInfo(ErrorCallback errorCallback, 
			int requestCode, String storeId) {
		// Store detail for the store given by the argument, sent with the session user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", storeId);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"store/getStoreDetailInfo", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;

	}
	
	public static ApiRequest getEmployeeUserStoreList(ErrorCallback errorCallback, int requestCode,
			String employeeName,int currRows, int currPage) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Pages the employees of the current store. employeeName is not normalised here, so a null
		// name is stored as null, unlike checkTeamMember, which turns it into "".
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("employeeName", employeeName);
		
		params.put("currRows", String.valueOf(currRows));
		params.put("currPage", String.valueOf(currPage));
		ApiRequest employeeList = new ApiRequest(errorCallback, requestCode,
				"employee/getEmployeeList", params, null,
				2);
		employeeList.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return employeeList;
	
	}
	
	//e点券列表
	public static ApiRequest getEticketList(ErrorCallback errorCallback, int requestCode,
			int page, int rows, String ticketName) {
		
		// Pages the current store's e-tickets with an optional name filter; ticketName is sent as
		// given.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		params.put("ticketName", ticketName);
		ApiRequest eticketList = new ApiRequest(errorCallback, requestCode,
				"eticket/getEticketList", params, null,
				2);

		eticketList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return eticketList;
	}
	//获取e点券核销或预约列表
	public static ApiRequest getEticketVerificationOrAppointmentList(ErrorCallback errorCallback, int requestCode, String timeDay, String ticketId, int varType,
			int page, int rows) {
		
		// varType chooses between the verification list and the appointment list, while timeDay
		// and ticketId narrow it the same way the count calls do.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("timeDay", timeDay);
		params.put("ticketId", ticketId);
		params.put("varType", String.valueOf(varType));
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		
		ApiRequest appointmentList = new ApiRequest(errorCallback, requestCode,
				"eticket/getEticketVerificationOrAppointmentList", params, null,
				2);

		appointmentList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return appointmentList;
		
	}
	public static ApiRequest getGoldUserForEmployee(ErrorCallback errorCallback, int requestCode, String storeId) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		// employeeId takes the value of the third argument, named storeId, and userId comes from
		// the session.
		params.put("employeeId", storeId); 
				
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"myCustomer/getGoldUserForEmployee", params, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	
	
	public static ApiRequest  getNewEarningsDetailChat(ErrorCallback errorCallback, int requestCode, int date){
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the session user and an int date selector as its decimal text.
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("date", String.valueOf(date));
				
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"team/newEarningsDetailChat", params, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	
	public static ApiRequest getOrderDetail(ErrorCallback errorCallback, int requestCode,
			String orderNumber, int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderNumber", orderNumber);
		// type is sent as text next to the order number and the current store.
		params.put("type", type + "");

		ApiRequest detail = new ApiRequest(errorCallback, requestCode,
				"order/detail", params, null,
				2);

		detail.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return detail;
	}
	
	public static ApiRequest getOrderList(ErrorCallback errorCallback, int requestCode,
			int type, int currPage, int status) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Pages the current store's orders. type and status are ints sent as text, and currPage is
		// sent without a page size.
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", type + "");
		params.put("currPage", currPage + "");
		params.put("status", status + "");

		ApiRequest orderList = new ApiRequest(errorCallback, requestCode,
				"order/list", params, null,
				2);

		orderList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return orderList;
	}
	
	
	/** 订单查询 */
	public static ApiRequest getOrderQuery(ErrorCallback errorCallback, int requestCode,
			String keyword, int mode, int type, int currPage, String startTime, String endTime) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("keyword", keyword);
		params.put("mode", mode + "");
		params.put("type", type + "");
		params.put("currPage", currPage + "");
		// Appending "" turns a null startTime or endTime into the text "null", while a non-null
		// value is sent unchanged.
		params.put("startTime", startTime + "");
		params.put("endTime", endTime + "");

		ApiRequest orderQuery = new ApiRequest(errorCallback, requestCode,
				"order/query", params, null,
				2);

		orderQuery.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return orderQuery;
	}
	
	public static ApiRequest getOrderTopSort(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate, int page, int rows, String storeIds) {
		// Order-count ranking of stores, using the shared report fields plus page and rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", page + "");
		params.put("rows", rows + "");
		ApiRequest orderTopSort = new ApiRequest(errorCallback, requestCode,
				"store/report/orderSort", params, null,
				2);
		orderTopSort.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return orderTopSort;
	}
	
	
	public static ApiRequest getReportCount(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate, String storeIds) {
		// Customer count report for the chosen stores and date range; this path starts with a
		// slash.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reportCount = new ApiRequest(errorCallback, requestCode,
				"/customer/report/count", params, null,
				2);
		reportCount.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportCount;
	}
	
	
	public static ApiRequest getReportMakerGrown(ErrorCallback errorCallback, int requestCode, 
			String storeIds,int type, String startDate, String endDate) {
		// Maker growth report, using the same six report fields as the maker sales calls.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest makerGrown = new ApiRequest(errorCallback, requestCode,
				"employee/report/maker/grown", params, null, 2);
		makerGrown.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return makerGrown;
	}
	
	/** 店铺报表详情 */
	public static ApiRequest getReportStoreDetail(ErrorCallback errorCallback, int requestCode,
			String userId, String storeId, int type, String startDate, String endDate) {
		// User and store both come from the arguments, so a report can be requested for a store
		// other than the current one.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("storeId", storeId); 
		params.put("type", type + ""); 
		params.put("startDate", startDate); 
		params.put("endDate", endDate); 
		
		ApiRequest reportStoreDetail = new ApiRequest(errorCallback, requestCode,
				"store/detail", params, null,
				2);

		reportStoreDetail.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportStoreDetail;
	}
	
	
	public static ApiRequest getRoleList(ErrorCallback errorCallback, int requestCode,
			int roleType, int roleSubType) {
		// Lists roles for the session user by type and subtype.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("roleType", String.valueOf(roleType));
		params.put("roleSubType", String.valueOf(roleSubType));
		
		ApiRequest roleList = new ApiRequest(errorCallback, requestCode,
				"/role/getRoleList", params, null,
				2);

		roleList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return roleList;
	}
	
	public static ApiRequest getRoleListEmployee(ErrorCallback errorCallback,
			int requestCode,int roleType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("roleType", String.valueOf(roleType));
		// Same path as getRoleList, but roleSubType is always "0", so callers can pass only
		// roleType.
		params.put("roleSubType", String.valueOf(0));
		ApiRequest roleList = new ApiRequest(errorCallback, requestCode,
				"/role/getRoleList", params, null,
				2);

		roleList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return roleList;
	}
	
	
	public static ApiRequest getRpTaskData(ErrorCallback errorCallback, int requestCode,
			int taskType, int state, int type,  String startDate, String endDate, int page, int rows, String storeIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Task report list. It adds taskType and state to the shared report fields and pages with
		// page and rows.
		params.put("taskType", String.valueOf(taskType));
		params.put("state", String.valueOf(state));
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/report/list", params, null,
				2);

		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	public static ApiRequest getRptEmpStoreChat(ErrorCallback errorCallback,int requestCode,
			int type, String startDate, String endDate, String storeIds) {
		// Employee sales chart for the chosen stores and period.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest rptEmpStoryChart = new ApiRequest(errorCallback, requestCode,
				"employee/report/emp/saleChart", params, null,
				2);
		rptEmpStoryChart.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return rptEmpStoryChart;
	}


	public static ApiRequest getRptEmployee(ErrorCallback errorCallback,int requestCode, 
			int type, String startDate, String endDate, String storeIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId()); 
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		// Employee count report for the chosen stores. The request is built before the JSON log
		// line below and started after it.
		ApiRequest rptEmployeeTotal = new ApiRequest(errorCallback, requestCode,
				"/employee/report/count", params, null,
				2);
		
		// Logs the field map through LogUtils.error between building and starting the request; the
		// log does not affect the task.
		LogUtils.error(new Gson().toJson(params));
		rptEmployeeTotal.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return rptEmployeeTotal;
	}
	
	
	public static ApiRequest getRptOrder(ErrorCallback errorCallback,int requestCode, 
			int type, String startDate, String endDate,String storeIds) {
		// Home order figures for the chosen stores and period.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId()); 
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);

		ApiRequest reportOrder = new ApiRequest(errorCallback, requestCode,
				"order/report/home/orderData", params, null,
				2);
		
		reportOrder.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportOrder;
	}
	
	public static ApiRequest getRptOrderAvg(ErrorCallback errorCallback,int requestCode, 
			int type, String startDate, String endDate,String storeIds) {
		// Average order report, with the same fields as getRptOrder.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId()); 
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);

		ApiRequest reportOrderAvg = new ApiRequest(errorCallback, requestCode,
				"order/report/orderAvg", params, null,
				2);
		
		reportOrderAvg.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportOrderAvg;
	}
	
	public static ApiRequest getRptOrderChart(ErrorCallback errorCallback, int requestCode, 
			int type, String startDate, String endDate,String storeIds) {
		// Order chart report, with the same fields as getRptOrder.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest reorderChart = new ApiRequest(errorCallback, requestCode,
				"order/report/orderChart", params, null,
				2);
		
		reorderChart.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reorderChart;
	}
	
	public static ApiRequest getRptSale(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate,String storeIds) {
		// Home sales figures, with the same fields as the order reports, sent to the saleData
		// path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		ApiRequest rptSale = new ApiRequest(errorCallback, requestCode,
				"order/report/home/saleData", params, null, 2);

		rptSale.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return rptSale;
	}
	
	public static ApiRequest getRptStoreCount(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate,String storeIds) {
		// Store count report for the chosen stores and period.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		ApiRequest storeCount = new ApiRequest(errorCallback, requestCode,
				"store/report/count", params, null, 
				2);
		storeCount.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return storeCount;
	}
	
	public static ApiRequest getSaleAVG(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate, String storeIds) {
		// Average sales report for the chosen stores and period.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);

		ApiRequest rptSaleAVG = new ApiRequest(errorCallback, requestCode,
				"order/report/saleAvg", params, null,
				2);

		rptSaleAVG.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return rptSaleAVG;
	}
	
	public static ApiRequest getSaleChat(ErrorCallback errorCallback, int requestCode, 
			int type, String startDate, String endDate, String storeIds ) {
		// Sales chart for the chosen stores and period.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("storeIds", storeIds); 
		
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		ApiRequest rptSailChat = new ApiRequest(errorCallback, requestCode,
				 "order/report/saleChart", params, null,
				2);
		
		rptSailChat.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return rptSailChat;
	}
	
	
	public static ApiRequest getSaleMaximumChat(ErrorCallback errorCallback, int requestCode, 
			int type, String startDate, String endDate, String storeIds ) {
		// The action path is employee/report/emp/saleAvg, the employee average sales report, sent
		// with the shared report fields.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 
		
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest saleMaximumChat = new ApiRequest(errorCallback, requestCode,
				"employee/report/emp/saleAvg", params, null,
				2);
		
		saleMaximumChat.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return saleMaximumChat;
	}
	
	
	public static ApiRequest getSaleTopSort(ErrorCallback errorCallback, int requestCode, 
			String storeIds,int type, String startDate, String endDate, 
			int page, int rows) {
		// Sales ranking of stores, using the shared report fields plus page and rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds); 

		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", page + "");
		params.put("rows", rows + "");
		ApiRequest saleSort = new ApiRequest(errorCallback, requestCode,
				"store/report/saleSort", params, null,
				2);

		saleSort.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return saleSort;
	}
	
	public static ApiRequest getSendCardCustomerList(ErrorCallback errorCallback, int requestCode, 
			int type, String startDate, String endDate, int page, int pageSize) {
		// Pages customers who received cards in the current store within a date range, using page
		// and pageSize.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		

		ApiRequest sendCard = new ApiRequest(errorCallback, requestCode,
				"customer/getSendCardCustomerList", params, null,
				2);
		sendCard.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return sendCard;

	}
	/**
	 * 会员计算金额支付统计    
	 * @param memberId
	 * @param orderAmount
	 * @param consumeType
	 */
	public static ApiRequest getStoreCaseConfirmAmount(ErrorCallback errorCallback, int requestCode,
			String memberId, String orderAmount, int consumeType) {
		// Asks for the payable amount of an order for a member.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		// String.valueOf on a String returns it unchanged, but turns a null memberId into the text
		// "null".
		params.put("memberId", String.valueOf(memberId));
		// orderAmount is sent as the caller formats it, and consumeType as its decimal text.
		params.put("orderAmount", orderAmount);
		params.put("consumeType", String.valueOf(consumeType));
		ApiRequest pay = new ApiRequest(errorCallback, requestCode,
				"order/pay/caseConfirmAmount", params, null,
				2);

		pay.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return pay;

	
	}
	
	/**
	 * 获取优惠券的详细信息
	 */
	public static ApiRequest getStoreCouponDetail(ErrorCallback errorCallback, int requestCode,
			 String couponId) {
		// Fetches one coupon of the current store by id, and logs the two fields as JSON before
		// sending.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("couponId", couponId);
		LogUtils.error(new Gson().toJson(params));
		ApiRequest couponDetail = new ApiRequest(errorCallback, requestCode,
				"coupon/detail", params, null,
				2);

		couponDetail.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponDetail;
	
	}
	
	/** 优惠券列表 */
	public static ApiRequest getStoreCouponList(ErrorCallback errorCallback, int requestCode, String couponName,
			int couponTypeId, int currPage, int rows) {
		// couponTypeId is sent under the key status, and the page under page rather than currPage.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("couponName", couponName);
		params.put("status", couponTypeId + "");
		params.put("page", currPage + "");
		params.put("rows", rows + "");

		ApiRequest couponLst = new ApiRequest(errorCallback, requestCode,
				"coupon/list", params, null,
				2);

		couponLst.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponLst;
	
	}
	
	public static ApiRequest getStoreDynamicData(ErrorCallback errorCallback, int requestCode, int page, int rows) {
		// Pages the current store's activity feed for the session user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"store/storeDynamics", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	public static ApiRequest getStoreLineOrderDetail(ErrorCallback errorCallback, int requestCode,
			String orderId) {
		// Fetches one online order of the current store by id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);

		ApiRequest detail = new ApiRequest(errorCallback, requestCode,
				"line/order/detail", params, null,
				2);
		detail.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return detail;
	}
	
	public static ApiRequest getStoreLineOrderList(ErrorCallback errorCallback, int requestCode, int page,
			String keyword, String date) {
		// Pages online orders of the current store. keyword and date are sent as given, null
		// included.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());

		params.put("page", String.valueOf(page));
		params.put("keyword", keyword);
		params.put("date", date);

		ApiRequest lineList = new ApiRequest(errorCallback, requestCode,
				"line/order/list", params, null,
				2);
		
		lineList.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return lineList;
	}
	
	public static ApiRequest getStoreLineOrderRefund(ErrorCallback errorCallback, int requestCode, String orderId,String payRefund) {
		// Refunds an online order. payRefund is sent as text in whatever format the caller
		// supplies.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());

		params.put("orderId", orderId);
		params.put("payRefund", payRefund);

		ApiRequest refund = new ApiRequest(errorCallback, requestCode,
				"line/order/refund", params, null,
				2);
		
		refund.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return refund;
	}
	
	public static ApiRequest getStoreLineOrderSearch(ErrorCallback errorCallback, 
			int requestCode, String keyword, int page, int rows) {
		
		// Searches online orders by keyword through the employee search path
		// employee/line/order/search/emplist.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());

		params.put("keyword", keyword);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		ApiRequest search = new ApiRequest(errorCallback, requestCode,
				"employee/line/order/search/emplist", params, null,
				2);
		search.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return search;

	}
	
	
	public static ApiRequest getStoreList(ErrorCallback errorCallback, int requestCode,
			String storeName, int currRows, int currPage) {
		// First of two getStoreList overloads; this one lists the session user's stores by name.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		// storeName is left out when null or empty, so an empty search lists stores without a name
		// filter.
		if (!StringUtils.isEmpty(storeName)) {
			params.put("storeName", storeName);
		}
		params.put("currRows", String.valueOf(currRows));
		params.put("currPage", String.valueOf(currPage));

		ApiRequest storeList = new ApiRequest(errorCallback, requestCode,
				"store/getStoreList", params, null,
				2);
		storeList.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storeList;

	}
	
	public static ApiRequest getStoreList(ErrorCallback errorCallback, int requestCode,
			String storeIds,String storeName, int type, String startDate, String endDate, 
			int page, int rows, int sortField, String sortType) {
		// The second overload reports on stores: it sends the shared report fields plus name,
		// paging and sorting, with storeName sent even when empty, to the /store/list path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("storeName", storeName);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		params.put("sortField", String.valueOf(sortField));
		params.put("sortType", sortType);

		ApiRequest   storyList = new ApiRequest(errorCallback, requestCode,
				"/store/list", params, null,
				2);
		storyList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storyList;

	}
	
	public static ApiRequest getStoreOrderSelf(ErrorCallback errorCallback, int requestCode,
			String orderNumber) {
		// Sends an order number with the current store and session user to order/self.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderNumber", orderNumber);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"order/self", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getStoreProfitConfig(ErrorCallback errorCallback, int requestCode) {
		// Only the current store is sent; the response is the profit config that
		// updateStoreProfitConfig later changes by id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"team/getStoreProfitConfig", params, null, 2);

		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	//获取店铺查询列表
	public static ApiRequest getStoreQueryList(ErrorCallback errorCallback, 
			int requestCode, int currPage,int rows ,String storeName) {
		// Pages stores by name for the current store and user; storeName is sent as given.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeName", storeName);
		params.put("page", String.valueOf(currPage));
		params.put("rows", String.valueOf(rows));

 
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"store/query/list", params, null,
				2);

		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	public static ApiRequest getStoreRanking(ErrorCallback errorCallback, int requestCode,
			String path, String rankingSort) {
		// The action path comes from the caller, so this one factory can reach several ranking
		// endpoints; rankingSort is sent under type.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", rankingSort);
		ApiRequest storeRanking = new ApiRequest(errorCallback, requestCode,
				path, params, null,2);

		storeRanking.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storeRanking;
	}
	
	
	public static ApiRequest getStoreReportCustomerSort(ErrorCallback errorCallback, int requestCode, 
			String storeIds,int type, String startDate, String endDate, int page, int rows) {
		// Customer ranking of stores, using the shared report fields plus page and rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequest reportCustomerSort = new ApiRequest(errorCallback, requestCode,
				"/store/report/customerSort", params, null, 2);

		reportCustomerSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return reportCustomerSort;
	}
	
	public static ApiRequest getStoreSetting(ErrorCallback errorCallback, int requestCode) {
		// Only the current store is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		ApiRequest storeSetting = new ApiRequest(errorCallback, requestCode,
				"storeSetting/getStoreSetting", params, null,2);

		storeSetting.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storeSetting;
	}
	
	public static ApiRequest getStoreTaskDetails(ErrorCallback errorCallback, int requestCode) {
		// Sends only the session user to task/getUserTaskDynamics.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/getUserTaskDynamics", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;

	}

	public static ApiRequest getStoreTotal(ErrorCallback errorCallback,
			int requestCode, String curDate) {
		// curDate is sent under currDate in whatever format the caller supplies, next to the
		// session user and store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId()); 
		params.put("currDate", curDate);

		ApiRequest storeTotal = new ApiRequest(errorCallback, requestCode,
				"store/taskOrderTotal", params, null,
				2);
		storeTotal.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return storeTotal;
	
	}
	
	public static ApiRequest getStoreVipData(ErrorCallback errorCallback, int requestCode, String userId, String currStoreId,
			String phone, int sortField, String sortType, CustomerFilter customerFilter, int page, int rows) {
		// Builds a filtered, sorted page of customers. Filters are added only when filled, so an
		// unfiltered query sends just userId, currStoreId, sortField, page and rows, with the user
		// and store taken from the arguments.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("currStoreId", currStoreId);
		// phone and sortType are left out when null or empty instead of being sent blank.
		if (!StringUtils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		if (!StringUtils.isEmpty(sortType)) {
			params.put("sortType", sortType);
		}
		params.put("sortField", String.valueOf(sortField));
        // A null customerFilter skips every filter. Each range below is sent only when both ends
        // are non-empty, so a half-filled range is dropped as a whole.
        if (customerFilter != null) {
            if (!TextUtils.isEmpty(customerFilter.spending_start) && !TextUtils
                    .isEmpty(customerFilter.spending_end)) {
                // Every hyphen is removed and 000000 appended, so a hyphenated year-month-day
                // becomes a fourteen-digit value at the start of that day. The end bound gets
                // 235900 instead.
                params.put("consumeDateStart",
                        customerFilter.spending_start.replaceAll("-", "") + "000000");
                params.put("consumeDateEnd",
                        customerFilter.spending_end.replaceAll("-", "") + "235900");
            }
            if (!TextUtils.isEmpty(customerFilter.register_start) && !TextUtils
                    .isEmpty(customerFilter.register_end)) {
                // Registration range, formatted the same way as the spending range and sent as
                // createTimeStart and createTimeEnd.
                params.put("createTimeStart",
                        customerFilter.register_start.replaceAll("-", "") + "000000");

                params.put("createTimeEnd",
                        customerFilter.register_end.replaceAll("-", "") + "235900");
            }
            if (!TextUtils.isEmpty(customerFilter.price_start) && !TextUtils
                    .isEmpty(customerFilter.price_end)) {
                // Average price bounds are sent exactly as typed, with no number reformatting.
                params.put("averagePriceMin", customerFilter.price_start);
                params.put("averagePriceMax", customerFilter.price_end);
            }
            // tagIds is added only when non-empty, independent of the range filters.
            if (!TextUtils.isEmpty(customerFilter.tagIds)) {
                params.put("tagIds", customerFilter.tagIds);
            }
        }
		// Paging is always sent, after the optional filters.
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"customer/list", params ,null, 2);
		
		apiRequest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return apiRequest;
	}
	
	
	
	public static ApiRequest getTaskCount(ErrorCallback errorCallback, int requestCode,
			int type, String startDate, String endDate, String storeIds) {
		// Home task count report for the chosen stores and period; this path starts with a slash.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("currStoreId", MicroApplication.getStoreId());
		params.put("storeIds", storeIds);
		params.put("type", String.valueOf(type));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		ApiRequest taskCount = new ApiRequest(errorCallback, requestCode,
				"/task/report/home/count", params, null, 2);
		
		taskCount.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return taskCount;
	}
	
	public static ApiRequest getTaskCustomerDetailCouponList(ErrorCallback errorCallback, int requestCode, 
			String customerId, String currStoreId, int page, int rows) {
		// Pages the coupons of a customer in the store given by currStoreId.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", customerId);
		params.put("currStoreId", currStoreId);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		
		ApiRequest taskCustomerCouponList = new ApiRequest(errorCallback, requestCode,
				"customer/detail/coupon/list", params, null, 2);
		taskCustomerCouponList.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return taskCustomerCouponList;
	}
	
	public static ApiRequest getTaskCustomerDetailPointList(ErrorCallback errorCallback, int requestCode, 
			String customerId, String currStoreId, int page, int rows) {
		
		// Pages the points of a customer, with the same fields as the coupon list.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", customerId);
		params.put("currStoreId", currStoreId);
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		
		ApiRequest taskCustomerPointList = new ApiRequest(errorCallback, requestCode,
				"customer/detail/point/list", params, null, 2);

		taskCustomerPointList.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return taskCustomerPointList;
	}
	
	public static ApiRequest getTaskDetail(ErrorCallback errorCallback, int requestCode,
			int taskType, String taskId) {
		// Fetches one task for the session user; taskType is sent as text.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("taskType", taskType + "");
		params.put("taskId", taskId);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/detail", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	/** 累计最佳员工或最高金币 */
	public static ApiRequest getTaskGoldBest(ErrorCallback errorCallback,
			int requestCode, int type) {
		// type is sent as text next to the session user and store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", type + "");
		
		ApiRequest taskGoldBest = new ApiRequest(errorCallback, requestCode,
				"task/gold/best", params, null,
				2);
		taskGoldBest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);
		
		return taskGoldBest;
	}
	
	public static ApiRequest getTaskGoldEmpSort(ErrorCallback errorCallback,
			int requestCode, int type, int page, int rows) {
		// Pages employees by gold, and logs the fields as JSON before the request is built.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", type + "");
		params.put("page", page + "");
		params.put("rows", rows + "");
		LogUtils.error(new Gson().toJson(params));
		ApiRequest taskEmpSort = new ApiRequest(errorCallback, requestCode,
				"task/gold/emp/sort", params, null,
				2);
		taskEmpSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return taskEmpSort;
	}
	
	public static ApiRequest getTaskGoldSort(ErrorCallback errorCallback,
			int requestCode, int type) {
		// Gold ranking for the current store; type chooses the ranking and is sent as text.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId());
		params.put("type", type + "");
		
		ApiRequest goldRanking = new ApiRequest(errorCallback, requestCode,
				"task/gold/sort", params, null,
				2);
		goldRanking.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return goldRanking;
		
	}
	
	// 个人任务列表
	public static ApiRequest getTaskList(ErrorCallback errorCallback,
			int requestCode, int taskType, int page, int rows) {
		// Personal task list for the session user, paged with page and rows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("taskType", taskType + "");
		params.put("page", page + "");
		params.put("rows", rows + "");

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/list", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	
	// 累计任务人员的信息列表
	public static ApiRequest getTaskListSort(ErrorCallback errorCallback, 
			int requestCode, String taskId, int type) {
		// The type argument is sent under numOrMoney, the same key getDetailEmp uses.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("taskId", taskId);
		params.put("numOrMoney", type + "");
		
		ApiRequest taskListSort = new ApiRequest(errorCallback, requestCode,
				"task/list/sort", params, null,
				2);
		taskListSort.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return taskListSort;
	}
	
	public static ApiRequest getTaskReportDetail(ErrorCallback errorCallback,
			int requestCode, String taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the task id is sent.
		params.put("taskId", taskId);

		ApiRequest detail = new ApiRequest(errorCallback, requestCode,
				"task/report/detail", params, null,
				2);
		detail.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return detail;

	}
	public static ApiRequest getTaskSendCardStatistic(ErrorCallback errorCallback, int requestCode ){
		// Only the session user is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		
		
		ApiRequest sendCard = new ApiRequest(errorCallback, requestCode,
				"task/sendCardStatistic", params, null, 2);

		sendCard.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return sendCard;
	}
	public static ApiRequest getTaskSort(ErrorCallback errorCallback, int requestCode) {
		// Task ranking for the session user and store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/sort", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	public static ApiRequest getTaskStatis(ErrorCallback errorCallback, int requestCode) {
		// Task statistics for the session user and store; the fields are the same as getTaskSort,
		// sent to a different path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/statis", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;

	}

	public static ApiRequest getTeamEmployeeApplyList(
			ErrorCallback errorCallback, int requestCode, int teamId, int page,
			int rows) {
		// Pages pending applications of one team. teamId is an int here, while getTeamGoldSort
		// takes it as a String.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("teamId", String.valueOf(teamId));
		postMapParams.put("page", String.valueOf(page));
		postMapParams.put("rows", String.valueOf(rows));

		ApiRequest getTeamEmployeeApplyList = new ApiRequest(errorCallback,
				requestCode, "team/getTeamEmployeeApplyList",
				postMapParams, null, 2);
		getTeamEmployeeApplyList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return getTeamEmployeeApplyList;
	}
	
	
	public static ApiRequest getTeamEmployeeList(ErrorCallback errorCallback,
			int requestCode, int teamId, String userName, int page, int rows) {
		// Pages a team's members with a userName filter that is sent even when null.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("teamId", String.valueOf(teamId));
		postMapParams.put("userName", userName);
		postMapParams.put("page", String.valueOf(page));
		postMapParams.put("rows", String.valueOf(rows));

		ApiRequest getTeamEmployeeList = new ApiRequest(errorCallback,
				requestCode, "team/getTeamEmployeeList",
				postMapParams, null, 2);
		getTeamEmployeeList.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return getTeamEmployeeList;
	}
	
	public static ApiRequest getTeamGoldSort(ErrorCallback errorCallback,
			String teamId,int date, int requestCode) {
		// requestCode comes last here, after teamId and date, whereas the other factories take it
		// second. Because date and requestCode are both ints, swapping them still compiles.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("teamId", teamId);
		postMapParams.put("date", String.valueOf(date));

		ApiRequest apiRequest = new ApiRequest(errorCallback,
				requestCode, "team/teamGoldSort",
				postMapParams, null, 2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest getTeamMineEarn(ErrorCallback errorCallback,int requestCode,String employeeId,String 
			date) {
		// date is a String here, sent as given, while getNewEarningsDetailChat takes an int.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("employeeId", employeeId);
		postMapParams.put("date", date);
	
		ApiRequest request = new ApiRequest(errorCallback,
				requestCode, "team/myEarningsDetailChat",
				postMapParams, null, 2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	public static ApiRequest getTeamTodaySalesRank(ErrorCallback errorCallback, int requestCode, int teamId, int page,
			int rows) {
		// Pages the team's sales ranking for the current day.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("teamId", String.valueOf(teamId));
		postMapParams.put("page", String.valueOf(page));
		postMapParams.put("rows", String.valueOf(rows));
		ApiRequest getTeamTodaySalesRank = new ApiRequest(errorCallback,
				requestCode, "team/getTeamTodaySalesRank", postMapParams,
				null, 2);
		getTeamTodaySalesRank.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return getTeamTodaySalesRank;
	}
	
	
	public static ApiRequest getTodayUserGoldSort(ErrorCallback errorCallback,
			int requestCode) {
		// Today's gold ranking for the session user and store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("storeId", MicroApplication.getStoreId()); 
		
		ApiRequest goldSort = new ApiRequest(errorCallback, requestCode,
				"task/todayUserGoldSort", params, null, 2);
		goldSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		
		return goldSort;
	}
	
	public static ApiRequest getUpdateVersionMic(
			ErrorCallback errorCallback, int requestCode) {
		// Sends no fields at all, passing null for the map, and uses type 1 like
		// getCustomerDetailsSpending.
		ApiRequest updateVersion = new ApiRequest(errorCallback,
				requestCode, "public_version", null, null,
				1);
		updateVersion.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return updateVersion;
	}
	
	public static ApiRequest getUserGoldDetailList(ErrorCallback errorCallback, int requestCode, int page,
			int rows, int type) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("page", page + "");
		params.put("rows", rows + "");
		// The last argument, named type, is sent under the key date; the map is logged as JSON
		// before the request is built.
		params.put("date", type + "");

		LogUtils.error(new Gson().toJson(params));
		ApiRequest taskUserGoldSort = new ApiRequest(errorCallback, requestCode,
				"task/getUserGoldDetailList", params, null,
				2);
		taskUserGoldSort.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);

		return taskUserGoldSort;
	}
	
	public static ApiRequest getUserInfo(ErrorCallback errorCallback, int requestCode) {
		// Fetches the session user's own info, scoped to the current store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("userId", MicroApplication.getLoginUserId());
		
		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"employee/info", params, null, 2);

		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;

	}
	
	public static ApiRequest getUserSalesOrderList(ErrorCallback errorCallback, int requestCode,
			int order_type, int currPage, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		// order_type is sent as type, and paging uses page and rows.
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("type", String.valueOf(order_type));

		params.put("page", String.valueOf(currPage));
		params.put("rows", String.valueOf(pageSize));

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"task/getUserSalesOrderList", params, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return request;
	}
	
	public static ApiRequest getVerifyEticket(ErrorCallback errorCallback, int requestCode, String eticketNo) {
		// Checks an e-ticket number against the current store.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("eticketNo", eticketNo);

		ApiRequest verifyEticket = new ApiRequest(errorCallback, requestCode,
				"eticket/verifyEticket", params, null,
				2);

		verifyEticket.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return verifyEticket;
	}
	
	public static ApiRequest getVipFlagDataFromAll(ErrorCallback errorCallback, int requestCode, int type, int page, int rows) {
		HashMap<String, String> postMapParams = new HashMap();
		// Uses the parent store id from UserPrefs, as getDiscountLimitsPercentage does, so tag
		// pages are shared across a parent's stores.
		postMapParams.put("storeId", UserPrefs.getParentStoreId(MicroApplication.getInstance()));
		postMapParams.put("type", String.valueOf(type));
		postMapParams.put("page", String.valueOf(page));
		postMapParams.put("rows", String.valueOf(rows));

		ApiRequest Store = new ApiRequest(errorCallback, requestCode,
				"tag/loadPageTags", postMapParams, null, 2);
		Store.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return Store;
	}
	
	
	public static ApiRequest getWechatQrCode(ErrorCallback errorCallback, 
			int requestCode, String tagIds) {
		// Requests a QR code for the current store and the chosen tags, with the session user sent
		// as employeeId.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("tagIds", tagIds);
		postMapParams.put("employeeId", MicroApplication.getLoginUserId());
		
		ApiRequest Store = new ApiRequest(errorCallback, requestCode,
				"storeSetting/getWechatQrCode", postMapParams, null, 2);
		Store.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return Store;
	}
	
	public static ApiRequest gettaskEmpList(ErrorCallback errorCallback, int requestCode,
			int numOrMoney, String taskId, int page, int rows) {
		HashMap<String, String> postMapParams = new HashMap();
		// numOrMoney is sent under the key finishType, and the path starts with a slash.
		postMapParams.put("finishType", String.valueOf(numOrMoney));
		postMapParams.put("taskId", taskId);
		postMapParams.put("page", String.valueOf(page));
		postMapParams.put("rows", String.valueOf(rows));

		ApiRequest apiRequest = new ApiRequest(errorCallback,
				requestCode,"/task/report/detail/empList",
				postMapParams, null, 2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest isNotPayOrder(ErrorCallback errorCallback,
			int requestCode, String orderId) {

		// Queries whether an order of the current store is still unpaid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderId", orderId);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"/order/pay/caseConfirmFinishOrder", params, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);
		return request;
	}
	
	public static ApiRequest myEarnings(ErrorCallback errorCallback, int requestCode) {
		// Earnings summary for the session user and store.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("storeId", MicroApplication.getStoreId());
		postMapParams.put("userId", MicroApplication.getLoginUserId());

		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"team/myEarnings", postMapParams, null,
				2);
		apiRequest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest myEarningsDetail(ErrorCallback errorCallback, int requestCode,
			int page, int rows) {
		// Pages the session user's earnings details.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("page", page + "");
		postMapParams.put("rows", rows + "");

		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"team/myEarningsDetail", postMapParams, null,
				2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;

	}
	
	public static ApiRequest myGoldExchangeApply(ErrorCallback errorCallback, int requestCode) {
		// Lists the session user's own gold exchange applications, the ones created by
		// addGoldExchangeApply.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());

		ApiRequest apiRequest = new ApiRequest(errorCallback,
				requestCode,"team/myGoldExchangeApply",
				postMapParams, null, 2);
		apiRequest.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest mySales(ErrorCallback errorCallback, int requestCode) {
		// Only the session user is sent.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());

		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"team/mySales", postMapParams, null,
				2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest myTeamInfo(ErrorCallback errorCallback, int requestCode) {
		// Only the session user is sent; the team is not named, so the response depends on that
		// user alone.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());

		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"team/myTeamInfo", postMapParams, null,
				2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	
	public static ApiRequest myTeamSales(ErrorCallback errorCallback, int requestCode) {
		// Sales of the session user's team; only userId is sent.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());

		ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
				"team/myTeamSales", postMapParams, null,
				2);
		apiRequest.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return apiRequest;
	}
	
	public static ApiRequest oNcouponCexchange(ErrorCallback errorCallback,
			int requestCode, String mobile, String cardId, String price) {
		// Exchanges a coupon card for a mobile number in the current store. price arrives as text
		// and is sent without conversion, unlike the float price in getCouponUseList.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("mobile", mobile);
		params.put("cardId", cardId);
		params.put("price", price);

		ApiRequest couponExchange = new ApiRequest(errorCallback, requestCode,
				"coupon/exchange", params, null,
				2);

		couponExchange.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return couponExchange;
	}
	
	public static ApiRequest onOrderStockUp(ErrorCallback errorCallback, 
			int requestCode, String OrderNumber) {
		// Marks an order of the current store as stocked up by the session user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderNumber", OrderNumber);
		params.put("userId", MicroApplication.getLoginUserId());

		ApiRequest order = new ApiRequest(errorCallback, requestCode,
				"order/stockUp", params, null, 2);

		order.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return order;
	}
	
	
	public static ApiRequest onSetStock(ErrorCallback errorCallback,
			int requestCode, String isPrivateStock,String storeId) {
		// Sets the private stock flag of the store given by storeId. The flag is a string sent as
		// given, and no session user is added.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", storeId);
		params.put("isPrivateStock", isPrivateStock);

		ApiRequest updateStock = new ApiRequest(errorCallback, requestCode,
				"store/updatePrivateStockStatus", params, null,
				2);

		updateStock.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return updateStock;
	}
	
	
	public static ApiRequest openOfflineMall(ErrorCallback errorCallback, int requestCode, String then_storeId) {
        HashMap<String, String> postMapParams = new HashMap();
        // Opens the offline mall for the store given by then_storeId, with the session user.
        postMapParams.put("userId", MicroApplication.getLoginUserId());
        postMapParams.put("storeId", then_storeId);

        ApiRequest openOfflineMall = new ApiRequest(errorCallback, requestCode,
                "/store/openOfflineMall", postMapParams, null,
                2);
        openOfflineMall.executeOnExecutor(
                MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
        return openOfflineMall;
    }
	
	
	public static ApiRequest paycaseInsertOrder(ErrorCallback errorCallback, int requestCode, HashMap<String, String> params) {
		// Adds no fields of its own: the caller's map object is handed over itself, without
		// copying, so it must already hold every field, store and user ids included.
		ApiRequest pay = new ApiRequest(errorCallback, requestCode,
				"/order/pay/caseInsertOrder", params, null,
				2);

		pay.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return pay;
	}
	
	
	public static ApiRequest requestLogin(ErrorCallback errorCallback, 
			int requestCode,String phone, String pwd, String storeId) {
        // Login call built from its arguments alone, because no session values are read; the phone
        // goes under mobile and the password under passWord.
        HashMap<String, String> postMapParams = new HashMap();
        postMapParams.put("mobile", phone);
        postMapParams.put("passWord", pwd);
        postMapParams.put("storeId", storeId);

        ApiRequest apiRequest = new ApiRequest(errorCallback, requestCode,
                "employee/userLogin", postMapParams, null,
                2);
        apiRequest.executeOnExecutor(
                MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
        return apiRequest;
    }
	
	
	
	
	public static ApiRequest requestUserCode(ErrorCallback errorCallback,int requestCode,
			String phone, String storeId) {
		// Requests a verification code for a phone and store. Like requestLogin, it reads nothing
		// from the session.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("mobile", phone);
		postMapParams.put("storeId", storeId);

		ApiRequest getUserCode = new ApiRequest(errorCallback, requestCode,
				"employee/authCodeStore", postMapParams, null,
				2);
		getUserCode.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return getUserCode;
	}
	
	public static ApiRequest saveDeliverGoods(ErrorCallback errorCallback,
			int requestCode, String orderNumber, String expressName, String expressNumber, String note) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("storeId", MicroApplication.getStoreId());
		params.put("orderNumber", orderNumber);
		params.put("express", expressName);
		params.put("expressNumber", expressNumber);
		// note is left out when null or empty; otherwise it passes through
		// DeviceIntentUtils.string2Encode before being stored. The other fields are sent
		// unchanged.
		if (!StringUtils.isEmpty(note)) {
			params.put("note", DeviceIntentUtils.string2Encode(note));
		}
		ApiRequest saveOrder = new ApiRequest(errorCallback, requestCode,
				"order/deliver", params, null,
				2);

		// Logs the final map as JSON with Log.e after the note has been encoded, so the log shows
		// the encoded note.
		Log.e("aaa", new Gson().toJson(params));
		saveOrder.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);

		return saveOrder;
	}
	
	
	
	public static ApiRequest saveEmployeePayInfo(ErrorCallback errorCallback,
			int requestCode,String aliapyNo,String aliapyName, String bankName,
			String bankBranchName, String bankNo,String userName) {
		// Saves the session user's payout accounts. The userName argument is sent under
		// bankUserName, and the other keys keep the spelling aliapyNo and aliapyName.
		HashMap<String, String> postMapParams = new HashMap();
		postMapParams.put("userId", MicroApplication.getLoginUserId());
		postMapParams.put("aliapyNo", aliapyNo);
		postMapParams.put("aliapyName", aliapyName);
		postMapParams.put("bankName", bankName);
		postMapParams.put("bankBranchName", bankBranchName);
		postMapParams.put("bankNo", bankNo);
		postMapParams.put("bankUserName", userName);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"employee/saveEmployeePayInfo", postMapParams, null,
				2);
		request.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);
		return request;
	}
	
	public static ApiRequest saveVipFlagData(ErrorCallback errorCallback, int requestCode, String json) {
		HashMap<String, String> postMapParams = new HashMap();
		// The whole body travels as one JSON string under the key json.
		postMapParams.put("json", json);

		ApiRequest soreCustomer = new ApiRequest(errorCallback, requestCode,
				"customerTag/save", postMapParams, null, 2);
		// The JSON flag is set before executeOnExecutor, so it is already in place when the task
		// starts its work.
		soreCustomer.setJsonType(true);
		soreCustomer.executeOnExecutor(MicroApplication.FULL_TASK_EXECUTOR,
				new String[0]);
		return soreCustomer;
	}
	
	
	public static ApiRequest setcaseFinishOrder(ErrorCallback errorCallback,
			int requestCode, String serialNo, String orderId) {
		// Finishes a paid order of the current store, using the payment serial number and the
		// order id.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("storeId", MicroApplication.getStoreId());
		params.put("serialNo", serialNo);
		params.put("orderId", orderId);

		ApiRequest request = new ApiRequest(errorCallback, requestCode,
				"/order/pay/caseFinishOrder", params, null,
				2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;
	}
	
	
	public static ApiRequest updateStoreProfitConfig(ErrorCallback errorCallback,
			int requestCode, String id,String defaultProfit,String defaultBenefit) {
		// Changes an existing profit config chosen by its id. The store is not sent, unlike
		// addStoreProfitConfig, so the id alone picks the entry.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MicroApplication.getLoginUserId());
		params.put("id", id);
		params.put("defaultProfit", defaultProfit);
		params.put("defaultBenefit", defaultBenefit);

		ApiRequest request = new ApiRequest(errorCallback,
				requestCode,"team/updateStoreProfitConfig", params, null,2);
		request.executeOnExecutor(
				MicroApplication.FULL_TASK_EXECUTOR, new String[0]);
		return request;

	}
	
}

/*
 * Builds the query string for each server request on a relative ApiConfig path and hands it, with
 * the caller's callback, to get() from BaseService. Every method returns a ReturnData at once.
 * SUCCESS only means the URL was built and get() returned without throwing; the server's reply
 * goes to the callback. Any exception, such as a null password reaching URLEncoder.encode, is
 * printed and turned into FAIL with the exception message. The call, balance, record and password
 * requests add the stored "pref_call_key" preference as key. The class keeps no state, so its
 * methods can be called in any order.
 */
package cn.solreren.services;

import java.net.URLEncoder;

import libit.sip.utils.CallBackPreferencesWrapper;

public class CallApiService extends BaseService {

	public CallApiService() {
	}
	
	//账户登录
	public ReturnData login(final String userid, final String passwd, HttpThirdApiResponseCallback callback) {
		try {
			// Only the password is URL-encoded in UTF-8; userid goes in as given. Example: userid
			// "u1" and password "a b&c" give "/webapi/userlogin.jsp?userid=u1&passwd=a+b%26c".
			String url = String.format("%s?userid=%s&passwd=%s", ApiConfig.API_USER_LOGIN, userid, URLEncoder.encode(passwd, "UTF-8"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			// If the exception came from building the URL, get() was never reached and the
			// callback receives nothing for this request.
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//用户注册
	public ReturnData register(final String userid, final String passwd, final String suid, final String icode, HttpThirdApiResponseCallback callback) {
		try {
			// key is CryptoTools.md5 over a fixed salt string concatenated with userid. AGENT_ID
			// goes in the id parameter, and suid and icode are sent unencoded.
			String url = String.format("%s?userid=%s&passwd=%s&id=%s&suid=%s&icode=%s&key=%s", ApiConfig.API_USER_REGISTER, userid, URLEncoder.encode(passwd, "UTF-8"), ApiConfig.AGENT_ID, suid, icode, CryptoTools.md5("YOUR_REGISTER_SALT" + userid));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取验证码
	public ReturnData getCode(final String userid, HttpThirdApiResponseCallback callback) {
		try {
			// The captcha request carries AGENT_ID as agentid and adds no key.
			String url = String.format("%s?userid=%s&agentid=%s", ApiConfig.API_GET_CAPTCHA, userid, ApiConfig.AGENT_ID);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//拨打电话
	public ReturnData webCall(final String userid, final String called, HttpThirdApiResponseCallback callback) {
		try {
			// The key is the preference value read at call time, so a changed preference takes
			// effect on the next request.
			String url = String.format("%s?agentid=%s&userid=%s&called=%s&key=%s",
					ApiConfig.API_WEB_CALL, ApiConfig.AGENT_ID, userid, called,
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取余额
	public ReturnData getBalance(final String userid, final String date, HttpThirdApiResponseCallback callback) {
		try {
			// date is inserted as given, without encoding.
			String url = String.format("%s?userid=%s&date=%s&key=%s",
					ApiConfig.API_WEB_GET_BALANCE, userid, date,
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取通话记录
	public ReturnData getCallList(final String userid, HttpThirdApiResponseCallback callback) {
		try {
			String url = String.format("%s?userid=%s&key=%s",
					ApiConfig.API_WEB_GET_CALL_LIST, userid,
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取充值记录列表
	public ReturnData getRechargeLogList(final String userid, HttpThirdApiResponseCallback callback) {
		try {
			String url = String.format("%s?userid=%s&key=%s",
					ApiConfig.API_WEB_GET_RECHARGE_LOG_LIST, userid,
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//找回密码
	public ReturnData findPwd(final String userid, HttpThirdApiResponseCallback callback) {
		try {
			// operatype=1 selects password recovery on the usermanager.jsp path, which changePwd
			// (operatype 2) and getShareText (operatype 3) also use.
			String url = String.format("%s?operatype=1&userid=%s&agentid=%s&key=%s",
					ApiConfig.API_FIND_PWD, userid, ApiConfig.AGENT_ID,
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//修改密码
	public ReturnData changePwd(final String userid, final String oldpasswd, final String passwd, HttpThirdApiResponseCallback callback) {
		try {
			// The placeholder order puts the new password before the old one, unlike the method
			// signature, so check it when editing; both are UTF-8 URL-encoded.
			String url = String.format("%s?operatype=2&userid=%s&passwd=%s&oldpasswd=%s&key=%s",
					ApiConfig.API_CHANGE_PWD, userid, URLEncoder.encode(passwd, "UTF-8"), URLEncoder.encode(oldpasswd, "UTF-8"),
					CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取分享文本
	public ReturnData getShareText(final String userid, HttpThirdApiResponseCallback callback) {
		try {
			// Sends no key, unlike the other usermanager.jsp operations.
			String url = String.format("%s?userid=%s&operatype=3", ApiConfig.API_GET_SHARE_TEXT, userid);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取更新信息
	public ReturnData getUpdate(HttpThirdApiResponseCallback callback) {
		try {
			// The format just copies the path, so no query parameters are sent.
			String url = String.format("%s", ApiConfig.API_GET_UPDATE_INFO);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}

	//获取充值列表
	public ReturnData getRechargeList(HttpThirdApiResponseCallback callback) {
		try {
			// a=getlist with AGENT_ID requests the recharge plan list.
			String url = String.format("%s?a=getlist&agentid=%s", ApiConfig.API_GET_RECHARGE_LIST, ApiConfig.AGENT_ID);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//生成订单
	public ReturnData genOrder(final String userid, final String payment_type, final Integer month, final String rechargeplanid, HttpThirdApiResponseCallback callback) {
		try {
			// %d takes the Integer month, so 3 gives quantity=3, and a null month is written as
			// the text "null" rather than throwing. a=common selects order creation on the path
			// that the two payment-info calls share.
			String url = String.format("%s?a=common&userid=%s&type=%s&quantity=%d&planid=%s", ApiConfig.API_GEN_ORDER, userid, payment_type, month, rechargeplanid);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	//获取微信支付订单信息
	public ReturnData getWxOrderInfo(final String order_no, HttpThirdApiResponseCallback callback) {
		try {
			// a=weixin on the createrechargeorder.do path that genOrder also uses fetches WeChat
			// payment data for order_no.
			String url = String.format("%s?a=weixin&order_no=%s&agentid=%s", ApiConfig.API_GET_WX_ORDER_INFO, order_no, ApiConfig.AGENT_ID);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
	
	public ReturnData getAlipayOrderInfo(final String order_no, HttpThirdApiResponseCallback callback) {
		try {
			// The same request as getWxOrderInfo except for a=alipay.
			String url = String.format("%s?a=alipay&order_no=%s&agentid=%s", ApiConfig.API_GET_ALIPAY_ORDER_INFO, order_no, ApiConfig.AGENT_ID);
			get(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnData(ErrorInfo.FAIL.intValue(), e.getMessage(), null);
		}
		return new ReturnData(ErrorInfo.SUCCESS.intValue(), null, null);
	}
}

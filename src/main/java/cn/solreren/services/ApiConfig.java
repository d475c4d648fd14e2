/*
 * Holds the client's fixed settings: the server base address, agent id, endpoint paths, content
 * ids and storage folder names, plus helpers that turn them into full URLs and paths. Endpoint
 * paths are relative, and getAllUrl and getContentUrl prefix them with getServerUrl(). Several
 * paths are shared by different requests, which CallApiService tells apart with an operatype or a=
 * query parameter.
 */
package cn.solreren.services;

import android.os.Environment;

import java.io.File;

import libit.sip.utils.StringTools;

public class ApiConfig {
	//服务端地址配置
	public static final String SERVER = "http://voice.service.example";

	public static final int API_VERSION = 1;
	public static final String PLATFORM = "android";
	public static final String AGENT_ID = "141";
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String ALIPAY_APP_ID = "";
	public static final String ALIPAY_RSA2_PRIVATE = "";
	
	public static boolean isDebug() {
		return true;
	}

	/**
	 * Because isDebug() returns true, this always reads the JVM system property "voice.server" and
	 * falls back to SERVER only when that property is unset.
	 */
	public static String getServerUrl() {
		if(ApiConfig.isDebug()) {
			return System.getProperty("voice.server", SERVER);
		}
		
		return SERVER;
	}
	
	/**
	 * Example: "/webapi/getmoney.jsp" becomes getServerUrl() + "/webapi/getmoney.jsp". A value
	 * starting with "http" is already absolute and comes back unchanged, and so does any value
	 * that StringTools.isNull rejects.
	 */
	public static String getAllUrl(String relative) {
		if (!StringTools.isNull(relative) && !relative.startsWith("http")) {
			return getServerUrl() + relative;
		} else {
			return relative;
		}
	}

	public static String getLogcatFolder() {
		return "logcat";
	}

	public static String getUpdateFolder() {
		return "update";
	}
	
	//webapi
	public static final String API_GET_CAPTCHA = "/webapi/geticode.jsp";
	public static final String API_FIND_PWD = "/webapi/usermanager.jsp";
	public static final String API_USER_LOGIN = "/webapi/userlogin.jsp";
	public static final String API_USER_REGISTER = "/webapi/usereg.jsp";
	public static final String API_WEB_CALL = "/webapi/webcall.jsp";
	public static final String API_WEB_GET_BALANCE = "/webapi/getmoney.jsp";
	public static final String API_WEB_GET_CALL_LIST = "/webapi/listcdr.jsp";
	public static final String API_WEB_GET_RECHARGE_LOG_LIST = "/webapi/paylist.jsp";
	public static final String API_CHANGE_PWD = "/webapi/usermanager.jsp";
	public static final String API_GET_SHARE_TEXT = "/webapi/usermanager.jsp";
	public static final String API_GET_UPDATE_INFO = "/webapi/updateinfo.xml";
	public static final String API_GET_RECHARGE_LIST = "/agentpoint/webapi/userrechargeplan.do";
	public static final String API_GEN_ORDER = "/agentpoint/webapi/createrechargeorder.do";
	public static final String API_GET_WX_ORDER_INFO = "/agentpoint/webapi/createrechargeorder.do";
	public static final String API_GET_ALIPAY_ORDER_INFO = "/agentpoint/webapi/createrechargeorder.do";
	
	//ad
	/* 隐私协议 */
	public static final String PROVICY_ID = "23";
	/* 使用协议 */
	public static final String PROCOL_ID = "24";
	/* 帮助和指南  */
	public static final String HELP_ID = "27";
	/* 资讯 */
	public static final String NEWS_ID = "28";
	/* 找回密码 */
	public static final String FIND_ID = "81";
	/* 客服 */
	public static final String KEFU_ID = "29";
		
	public static final String APP_FOLDER = "changliao";
	
	/**
	 * With AGENT_ID "141" this gives "141/changliao".
	 */
	public static String getSDCardFolder() {
		return AGENT_ID + "/" + APP_FOLDER;
	}
	
	/**
	 * Yields the external storage root plus "/141/changliao/txcache"; getDownloadDir differs only
	 * in the last segment.
	 */
	public static String getCacheDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ ApiConfig.getSDCardFolder() + "/txcache";
	}
	public static String getDownloadDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ ApiConfig.getSDCardFolder() + "/download";
	}
	
	/**
	 * Example: adid "23" gives getServerUrl() + "/agentpoint/webapi/getad.do?a=getone&adid=23";
	 * adid is inserted without URL encoding.
	 */
	public static String getContentUrl(String adid) {
		return String.format("%s/agentpoint/webapi/getad.do?a=getone&adid=%s", getServerUrl(), adid);
	}
	
	public static String getNewsUrl() {
		return String.format("%s/agentpoint/webapi/getad.do?a=getone&adid=%s", getServerUrl(), ApiConfig.NEWS_ID);
	}
}

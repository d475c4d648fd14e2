/*
 * Receives the WeChat SDK's payment callback. onCreate and onNewIntent pass the launching intent
 * to IWXAPI.handleIntent, which calls back into onReq or onResp on this activity. onResp closes
 * the screen, posts a DataChangeEvent on success and shows the outcome in a toast. The api field
 * is set in onCreate, which must run before onNewIntent can use it.
 */
package cn.solreren.g5call.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.solreren.g5call.R;
import cn.solreren.services.DataChangeEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import libit.sip.ui.MyBaseActivity;
import libit.sip.utils.CallBackPreferencesWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 微信支付回调处理
 */

public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay_result);

		viewInit();
		setMyTitle("微信支付结果");

		// The app id is read from the stored preference "PREF_WX_APP_ID", not from
		// ApiConfig.WX_APP_ID.
		api = WXAPIFactory.createWXAPI(this, CallBackPreferencesWrapper.getInstance().getPreferenceStringValue(
				"PREF_WX_APP_ID"));
	    api.handleIntent(getIntent(), this);
	}

	@Override
	protected void viewInit() {
		super.viewInit();

		showBackButton();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent() pointing at the newest callback for later reads.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		try {
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

			// 微信支付命令
			if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				// finish() only schedules the close, so the toast below can still use this
				// activity as its context.
				finish();

				String msg = resp.errStr;
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					msg = "支付成功";

					EventBus.getDefault().post(new DataChangeEvent("wx_pay_success"));
				} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					msg = "用户取消支付";
				}

				Toast.makeText(this, "微信支付结果：" + msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}
}

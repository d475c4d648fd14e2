/*
 * Drives the pay result screen and one CallApiService call under Robolectric, printing results
 * instead of asserting. The reply intent comes from WXPayEntryActivityTest.reply, so the screen
 * gets what the WeChat SDK would start it with. Then the key is stored in default preferences, the
 * named method is found by reflection, its parameters are filled from the args property and the
 * raw answer is awaited on a queue.
 */
package cn.solreren.g5call;

import android.preference.PreferenceManager;

import cn.solreren.g5call.wxapi.WXPayEntryActivity;
import cn.solreren.g5call.wxapi.WXPayEntryActivityTest;
import cn.solreren.services.CallApiService;
import cn.solreren.services.DataChangeEvent;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the host's part under Robolectric. Plays the WeChat app's pay reply
 * (-DerrCode, -DerrStr) to the pay result screen, then sends one CallApiService call
 * (-Dcall, -Dargs comma separated, -Dkey the stored pref_call_key) to -Dvoice.server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * Set by onEvent; EventBus delivers on the posting thread by default, so the flag is already
	 * set once setup returns.
	 */
	private boolean eventCame;

	@Subscribe
	public void onEvent(DataChangeEvent event) {
		eventCame = true;
	}

	@Test
	public void start() throws Exception {
		EventBus.getDefault().register(this);
		int errCode = Integer.parseInt(System.getProperty("errCode", "0"));
		Robolectric.buildActivity(WXPayEntryActivity.class,
				WXPayEntryActivityTest.reply(errCode, System.getProperty("errStr", ""))).setup();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "; wx_pay_success event: " + eventCame);

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_call_key", System.getProperty("key", "")).commit();
		String call = System.getProperty("call", "getUpdate");
		// A limit of -1 keeps trailing empty fields, so "u," gives two args and an empty property
		// gives one empty string.
		String[] args = System.getProperty("args", "").split(",", -1);
		BlockingQueue<String> answer = new LinkedBlockingQueue<>();
		HttpThirdApiResponseCallback callback = (url, result) -> answer.add(url + " -> " + result);
		// Every public method with that name is invoked, overloads included, and its last
		// parameter is always taken to be the callback.
		for (Method method : CallApiService.class.getMethods()) {
			if (method.getName().equals(call)) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length - 1; i++) {
					// Integer parameters are parsed and all others are passed as strings; e.g.
					// genOrder with -Dargs=u,wx,3,9 gets "u", "wx", 3, "9". Fewer args than
					// parameters throws ArrayIndexOutOfBoundsException.
					values[i] = types[i] == Integer.class ? Integer.valueOf(args[i]) : args[i];
				}
				values[types.length - 1] = callback;
				// The returned ReturnData only tells whether the request could be sent; the
				// server's answer arrives later through the callback.
				ReturnData data = (ReturnData) method.invoke(new CallApiService(), values);
				System.out.println(call + " returned " + data.getCode() + (data.getMsg() == null ? "" : " " + data.getMsg()));
				// Waits up to 10 seconds for the asynchronous answer and prints null if none came.
				System.out.println(answer.poll(10, TimeUnit.SECONDS));
			}
		}
	}
}

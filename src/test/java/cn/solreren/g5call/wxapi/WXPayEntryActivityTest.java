/*
 * Checks the WeChat pay result screen by feeding it reply intents built the way the WeChat SDK
 * delivers them, then reading its toast, finishing state and posted events. Success posts one
 * wx_pay_success event, while cancel and failure only show a toast. Each test gets a fresh
 * instance, and this instance is registered on EventBus only for the duration of that test.
 */
package cn.solreren.g5call.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.solreren.services.DataChangeEvent;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/**
	 * Events posted while this test instance is registered; because JUnit creates a new instance
	 * per test, the list starts empty every time.
	 */
	private final List<DataChangeEvent> events = new ArrayList<>();

	@Subscribe
	public void onEvent(DataChangeEvent event) {
		events.add(event);
	}

	@Before
	public void register() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		// Unregistering keeps a finished test's subscriber from collecting events posted by later
		// tests.
		EventBus.getDefault().unregister(this);
	}

	//微信客户端发回支付结果
	public static Intent reply(int errCode, String errStr) {
		Application app = RuntimeEnvironment.getApplication();
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		resp.errStr = errStr;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		// The target is the package name plus .wxapi.WXPayEntryActivity, so the started intent
		// names the screen under test.
		args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// send starts the target activity; Robolectric's shadow records the start instead, and
		// getNextStartedActivity takes it off the queue, or gives null if nothing was started.
		MMessageActV2.send(app, args);
		return shadowOf(app).getNextStartedActivity();
	}

	private WXPayEntryActivity open(int errCode, String errStr) {
		// setup runs create, start and resume, so the reply has been handled by the time get
		// returns.
		return Robolectric.buildActivity(WXPayEntryActivity.class, reply(errCode, errStr)).setup().get();
	}

	@Test
	public void paySuccessFinishesToastsAndPostsEvent() {
		// errCode 0 gives the fixed success text even with a null errStr.
		assertTrue(open(0, null).isFinishing());
		assertEquals("微信支付结果：支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events.size());
		assertEquals("wx_pay_success", events.get(0).getType());
	}

	@Test
	public void cancelAndFailureToastWithoutEvent() {
		// -2 is the cancel code and its toast ignores errStr.
		assertTrue(open(-2, "").isFinishing());
		assertEquals("微信支付结果：用户取消支付", ShadowToast.getTextOfLatestToast());
		// -1 appends errStr after the prefix; neither cancel nor failure posts an event.
		open(-1, "签名错误");
		assertEquals("微信支付结果：签名错误", ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());
	}

	@Test
	public void titleBackButtonAndLaterReply() {
		// Without a reply intent the title and back button are still set, and the home item
		// finishes the screen.
		WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		assertEquals("微信支付结果", activity.getTitle().toString());
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());

		// A reply delivered through newIntent to a screen that is already running is handled as
		// well; until then it stays open.
		ActivityController<WXPayEntryActivity> later = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
		assertTrue(!later.get().isFinishing());
		later.newIntent(reply(0, null));
		assertTrue(later.get().isFinishing());
		assertEquals("微信支付结果：支付成功", ShadowToast.getTextOfLatestToast());
	}
}

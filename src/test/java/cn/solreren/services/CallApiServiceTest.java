/*
 * Checks CallApiService against an in-process MockWebServer, whose address goes into the
 * voice.server system property before each test. ApiConfig reads that property when it builds full
 * URLs. One test sends every API call and compares the paths and queries sent, another covers an
 * unreachable server and an address without a scheme, another the parsing of JSON answers into
 * ReturnData, and the last the URL and folder helpers with no server set.
 */
package cn.solreren.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallApiServiceTest {

	/**
	 * As a rule the server starts before each test and shuts down after it.
	 */
	@Rule
	public final MockWebServer server = new MockWebServer();

	/**
	 * Answers arrive on OkHttp threads, so blocking queues hand them to the test thread with a
	 * timeout.
	 */
	private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
	private final BlockingQueue<ReturnData> returned = new LinkedBlockingQueue<>();
	/**
	 * The raw callback joins the path it was given and the answer with one space.
	 */
	private final HttpThirdApiResponseCallback callback = (url, result) -> answers.add(url + " " + result);
	private final HttpApiResponseCallback jsonCallback = (url, data) -> returned.add(data);
	private final CallApiService service = new CallApiService();

	@Before
	public void pointAtServer() {
		// ApiConfig reads this on each call, which is why changing it in the middle of a test
		// redirects the next request.
		System.setProperty("voice.server", "http://" + server.getHostName() + ":" + server.getPort());
	}

	@After
	public void clearServer() {
		// Cleared so that later tests see the default host.
		System.clearProperty("voice.server");
	}

	@Test
	public void everyCallSendsItsRequestAndHandsOnTheTrimmedAnswer() throws Exception {
		// Calls that end in key= send this stored value, e.g. webCall sends key=k1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_call_key", "k1").commit();
		// Each answer echoes its request path with a leading space and a trailing newline. The
		// expected "path path" entries therefore prove that the callback gets the reply trimmed,
		// and that its url is the relative path with the encoded query.
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return new MockResponse().setBody(" " + request.getPath() + "\n");
			}
		});
		// All calls are sent before any answer is read, and answers may arrive in any order, hence
		// the comparison of sets.
		List<ReturnData> returns = Arrays.asList(
				service.login("u", "p", callback),
				service.login("u", "a&b#c+d%e", callback),
				service.register("u", "p", "s", "i", callback),
				service.getCode("u", callback),
				service.webCall("u", "138", callback),
				service.getBalance("u", "2026", callback),
				service.getCallList("u", callback),
				service.getRechargeLogList("u", callback),
				service.findPwd("u", callback),
				service.changePwd("u", "old", "new", callback),
				service.getShareText("u", callback),
				service.getUpdate(callback),
				service.getRechargeList(callback),
				service.genOrder("u", "wx", 3, "9", callback),
				service.getWxOrderInfo("o1", callback),
				service.getAlipayOrderInfo("o2", callback));
		Set<String> expected = new HashSet<>();
		// The password a&b#c+d%e shows that query values are percent-encoded. register sends a
		// fixed key rather than the stored k1. findPwd, changePwd and getShareText share
		// usermanager.jsp and differ only by operatype 1, 2 and 3.
		for (String path : Arrays.asList(
				"/webapi/userlogin.jsp?userid=u&passwd=p",
				"/webapi/userlogin.jsp?userid=u&passwd=a%26b%23c%2Bd%25e",
				"/webapi/usereg.jsp?userid=u&passwd=p&id=141&suid=s&icode=i&key=5bb70298122bf94b022b0d6628818826",
				"/webapi/geticode.jsp?userid=u&agentid=141",
				"/webapi/webcall.jsp?agentid=141&userid=u&called=138&key=k1",
				"/webapi/getmoney.jsp?userid=u&date=2026&key=k1",
				"/webapi/listcdr.jsp?userid=u&key=k1",
				"/webapi/paylist.jsp?userid=u&key=k1",
				"/webapi/usermanager.jsp?operatype=1&userid=u&agentid=141&key=k1",
				"/webapi/usermanager.jsp?operatype=2&userid=u&passwd=new&oldpasswd=old&key=k1",
				"/webapi/usermanager.jsp?userid=u&operatype=3",
				"/webapi/updateinfo.xml",
				"/agentpoint/webapi/userrechargeplan.do?a=getlist&agentid=141",
				"/agentpoint/webapi/createrechargeorder.do?a=common&userid=u&type=wx&quantity=3&planid=9",
				"/agentpoint/webapi/createrechargeorder.do?a=weixin&order_no=o1&agentid=141",
				"/agentpoint/webapi/createrechargeorder.do?a=alipay&order_no=o2&agentid=141")) {
			expected.add(path + " " + path);
		}
		Set<String> got = new HashSet<>();
		for (ReturnData data : returns) {
			// SUCCESS here means only that the request was enqueued; the answers are checked
			// afterwards.
			assertEquals(ErrorInfo.SUCCESS, data.getCode());
			// poll gives null after 10 seconds, and that null then fails the comparison of sets.
			got.add(answers.poll(10, TimeUnit.SECONDS));
		}
		assertEquals(expected, got);
	}

	@Test
	public void unreachableServerAndBadAddress() throws Exception {
		// Shutting the server down first makes the next requests fail to connect.
		server.shutdown();
		service.getUpdate(callback);
		// The raw callback receives 网络错误 as its result text instead of a body.
		assertEquals("/webapi/updateinfo.xml 网络错误", answers.poll(10, TimeUnit.SECONDS));
		service.get("/webapi/userlogin.jsp", jsonCallback);
		assertEquals(ErrorInfo.NETWORK_ERROR, returned.poll(10, TimeUnit.SECONDS).getCode());

		// Without a scheme OkHttp rejects the URL while the request is being built, so the failure
		// is returned at once as FAIL with OkHttp's message.
		System.setProperty("voice.server", "no-scheme");
		ReturnData data = service.getUpdate(callback);
		assertEquals(ErrorInfo.FAIL, data.getCode());
		assertTrue(data.getMsg().startsWith("Expected URL scheme"));
	}

	@Test
	public void jsonAnswersBecomeReturnData() throws Exception {
		// Three answers are queued and served in order to the three requests below.
		server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"balance\":5}}"));
		server.enqueue(new MockResponse().setBody("<html>busy</html>"));
		server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"auth\"}"));
		service.get("/webapi/getmoney.jsp", jsonCallback);
		ReturnData data = returned.poll(10, TimeUnit.SECONDS);
		assertEquals(ErrorInfo.SUCCESS, data.getCode());
		assertEquals("ok", data.getMsg());
		// Gson turns the untyped nested object into a map and 5 into the double 5.0.
		assertEquals("{balance=5.0}", data.getData().toString());
		service.get("/webapi/getmoney.jsp", jsonCallback);
		// A body that is not JSON is reported as NETWORK_ERROR, the same as a failed connection.
		assertEquals(ErrorInfo.NETWORK_ERROR, returned.poll(10, TimeUnit.SECONDS).getCode());
		service.get("/webapi/getmoney.jsp", jsonCallback);
		data = returned.poll(10, TimeUnit.SECONDS);
		// Code 3 keeps AUTH_FAIL, but the server's msg auth is replaced by 请先登录.
		assertEquals(ErrorInfo.AUTH_FAIL, data.getCode());
		assertEquals("请先登录", data.getMsg());
	}

	@Test
	public void addressesAndFolders() {
		System.clearProperty("voice.server");
		assertEquals("http://voice.service.example/webapi/webcall.jsp", ApiConfig.getAllUrl(ApiConfig.API_WEB_CALL));
		// Absolute URLs pass through unchanged, and an empty path stays empty.
		assertEquals("https://other.example/a", ApiConfig.getAllUrl("https://other.example/a"));
		assertEquals("", ApiConfig.getAllUrl(""));
		// getContentUrl builds a getad.do query from an id; PROVICY_ID gives adid=23, and the news
		// page uses adid=28.
		assertEquals("http://voice.service.example/agentpoint/webapi/getad.do?a=getone&adid=23", ApiConfig.getContentUrl(ApiConfig.PROVICY_ID));
		assertTrue(ApiConfig.getNewsUrl().endsWith("adid=28"));
		// Only the endings of the folder paths are compared, so the base folder is not checked.
		assertTrue(ApiConfig.getCacheDir().endsWith("/141/changliao/txcache"));
		assertTrue(ApiConfig.getDownloadDir().endsWith("/141/changliao/download"));
	}
}

/*
 * Robolectric checks, against the local server that Host starts, of how the request provider, JSON
 * reader, file helper and user singleton treat good, bad and missing input. send runs one
 * HttpRequestProvider request with a Rec recorder and a parser that logs the reply code. Each case
 * then compares the full callback order: start, then parse or error, then finish.
 */
package com.quaravel.haitao;

import static org.junit.Assert.*;

import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the main screen, login and chat rest on: the request provider's paths, reply parsing, files and the logged-out user. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/** Records every callback of one request, in order. */
	private static class Rec implements HttpActionHandle {
		List<String> log = new ArrayList<>();

		/**
		 * Only start's action name and error's object are kept, so the log shows which request ran
		 * and what message failed it.
		 */
		public void handleActionStart(String a, Object o) { log.add("start " + a); }
		public void handleActionFinish(String a, Object o) { log.add("finish"); }
		public void handleActionError(String a, Object o) { log.add("error " + o); }
		public void handleActionSuccess(String a, Object o) { log.add("success"); }
	}

	/**
	 * Takes alternating keys and values. A null value is kept in the map, which the null-phone
	 * case relies on.
	 */
	private List<String> send(String... kv) throws Exception {
		final Rec rec = new Rec();
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
		new HttpRequestProvider(RuntimeEnvironment.getApplication(), rec, "f").request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					public void onParse(String result) throws Exception {
						// Logs the reply's code as JsonUtils reads it, showing which replies
						// reached the parser at all.
						rec.log.add("parse " + JsonUtils.getSuccessCode(result, "code"));
						// Throwing for one account's reply checks that a parser exception becomes
						// an error carrying its message, still followed by finish.
						if (result.contains("小王")) throw new Exception("bad reply");
					}
				});
		// The reply arrives asynchronously, so the log is read only after settle has run the
		// looper for about 1.5 seconds.
		Host.settle(1500);
		return rec.log;
	}

	@Test
	public void requestParsesCode0And2AndReportsOtherCodesAndFailures() throws Exception {
		Host.server();
		assertEquals(Arrays.asList("start f", "parse 0", "finish"), send("mod", "User", "act", "login", "phone",
				"13800000002", "password", "654321"));
		// Code 2, returned for a page past the end, also goes to the parser rather than the error
		// path.
		assertEquals(Arrays.asList("start f", "parse 2", "finish"), send("mod", "Activity", "act", "nicechooice",
				"page", "99"));
		assertEquals(Arrays.asList("start f", "parse 0", "error bad reply", "finish"), send("mod", "User", "act",
				"login", "phone", "13800000001", "password", "123456"));
		// Any other reply code skips the parser and reports the server's message as the error.
		assertEquals(Arrays.asList("start f", "error 手机号或密码错误", "finish"), send("mod", "User", "act", "login",
				"phone", null, "password", "x"));

		// Saved so the finally block can restore it. It is non-null because Host.server set it
		// earlier in this test.
		String api = System.getProperty("haitao.api");
		int closed;
		// A port that was bound and then closed has nothing listening, so the request fails to
		// connect; its error text varies, so only the prefix and the three-entry order are
		// checked.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("haitao.api", "http://127.0.0.1:" + closed);
		try {
			List<String> log = send("mod", "User", "act", "login");
			assertEquals(3, log.size());
			assertTrue(log.get(1).startsWith("error "));
			assertEquals("finish", log.get(2));
		} finally {
			System.setProperty("haitao.api", api);
		}
	}

	@Test
	public void jsonUtilsReadFieldsAsTextOrCode() {
		String json = "{\"code\":\"0\",\"n\":2,\"s\":\"x\",\"o\":{\"a\":1},\"l\":[1],\"z\":null}";
		assertEquals(0, JsonUtils.getSuccessCode(json, "code"));
		assertEquals(2, JsonUtils.getSuccessCode(json, "n"));
		assertEquals(-1, JsonUtils.getSuccessCode(json, "s"));
		assertEquals(-1, JsonUtils.getSuccessCode(json, "missing"));
		assertEquals(-1, JsonUtils.getSuccessCode("not json", "code"));
		assertEquals("0", JsonUtils.getSuccessData(json, "code"));
		assertEquals("2", JsonUtils.getSuccessData(json, "n"));
		assertEquals("x", JsonUtils.getFiledData(json, "s"));
		assertEquals("{\"a\":1}", JsonUtils.getSuccessData(json, "o"));
		assertEquals("[1]", JsonUtils.getFiledData(json, "l"));
		assertEquals("", JsonUtils.getSuccessData(json, "z"));
		assertEquals("", JsonUtils.getSuccessData(json, "missing"));
	}

	@Test
	public void missingFilesReadAsNull() {
		assertNull(FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "nothing"));
		assertNull(FileHelper.getData("nothing"));
		assertNull(FileHelper.getPromoters());
		FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", "138");
		assertEquals("138", FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber"));
	}

	@Test
	public void loggedOutUserIsEmptyAndItsRequestsAreRefusedQuietly() throws Exception {
		Host.server();
		UserInfo user = UserInfo.getInstance();
		user.restData();
		assertFalse(user.isLogin());
		assertEquals("", user.getUid());
		assertEquals("", user.getUname());
		assertEquals("", user.getAvatar());
		Rec rec = new Rec();
		new RequestPersonalInformationPorvider(RuntimeEnvironment.getApplication(), rec)
				.getUserPosition("pos", user.getUid(), "1", "2");
		Host.settle(1500);
		assertEquals(Arrays.asList("start pos", "error 请先登录", "finish"), rec.log);
	}
}

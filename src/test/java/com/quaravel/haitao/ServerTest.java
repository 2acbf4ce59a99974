/*
 * Starts a stub HTTP backend once for the class and posts login forms to its index.php. The
 * reply's code depends only on the authz field. A fixed hex string is refused with code 1 and a
 * desc that names authz. The value ParamUtils.createAuthz builds for the user mod and login act
 * gets code 0.
 */
package com.quaravel.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.request.utils.ParamUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The backend replacement checks authz by the app's own rule. */
public class ServerTest {

	private static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 leaves the choice of a free port to the stub, and requests read it back through
		// port().
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private JsonObject login(String authz) throws Exception {
		// Setting doOutput and writing a body makes HttpURLConnection send a POST. The fields are
		// joined by hand with no URL encoding, so authz must hold no characters that need
		// escaping.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/index.php").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("app=api&mod=" + Mod.USER + "&act=" + Act.LOGIN + "&phone=13800000001&password=123456&authz=" + authz)
					.getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply is read as UTF-8 and must be a JSON object, or getAsJsonObject throws.
		return JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	@Test
	public void wrongAuthzIsRefusedAndTheAppsAuthzAccepted() throws Exception {
		JsonObject refused = login("0123456789abcdef0123456789abcdef");
		assertEquals(1, refused.get("code").getAsInt());
		assertTrue(refused.get("desc").getAsString().contains("authz"));

		assertEquals(0, login(ParamUtils.createAuthz(Mod.USER, Act.LOGIN)).get("code").getAsInt());
	}
}

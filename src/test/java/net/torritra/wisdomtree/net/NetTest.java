/*
 * Tests the net module's local store, CacheUtils read through HeadsetUtils, and the request path
 * of RequestManager against a one-shot HTTP server on loopback. The network tests set the base-URL
 * system property, re-run AppConfig.init so wisdomHost picks it up, post a key request and pump
 * the main looper until the callback writes into a shared array. A finally block clears the
 * property and runs init again, so later tests get the normal host.
 */
package net.torritra.wisdomtree.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.torritra.wisdomtree.net.bean.SecretKeyResult;
import net.torritra.wisdomtree.net.bean.SecretRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Only the id and school name are filled; the tests check just these two fields.
	 */
	private static UserInfo user(int id, String school) {
		UserInfo user = new UserInfo();
		user.user_id = id;
		user.school_name = school;
		return user;
	}

	/** What is saved is read back from the store, as a new object, with its fields. */
	@Test
	public void cachedObjectComesBack() {
		CacheUtils.saveObject(context, "user_info", user(42, "一幼"));
		CacheUtils.save(context, "smIsOpenPwd", 1);

		UserInfo back = HeadsetUtils.getUserInfo(context);
		assertEquals(42, back.user_id);
		assertEquals("一幼", back.school_name);
		assertEquals(1, CacheUtils.getInt(context, "smIsOpenPwd"));
		// A key that was never saved reads as -1.
		assertEquals(-1, CacheUtils.getInt(context, "version"));

		CacheUtils.remove(context, "user_info");
		// After removal the saved user reads back as null.
		assertNull(HeadsetUtils.getUserInfo(context));
	}

	/** The saved user, the original user of a multi-school login, and the key after a switch. */
	@Test
	public void savedUserAndKey() {
		// A value written with putObject or saveObject can be read back through HeadsetUtils.
		CacheUtils.putObject(context, "user_info", user(7, "分园"));
		CacheUtils.saveObject(context, "super_user_info", user(3, "总园"));
		assertEquals(7, HeadsetUtils.getUserInfo(context).user_id);
		assertEquals(3, HeadsetUtils.getOriginalUserInfo(context).user_id);

		// secretKeyCache is the in-memory copy of the key; it is emptied before each save so that
		// the read below comes from the saved value.
		CacheUtils.secretKeyCache = "";
		CacheUtils.saveString(context, "secret_key", "k1");
		assertEquals("k1", HeadsetUtils.getKey(context));
		// a new key is stored and the memory copy cleared, as ChoiceEnvironmentAct does
		CacheUtils.secretKeyCache = "";
		CacheUtils.putString(context, "secret_key", "k2");
		assertEquals("k2", HeadsetUtils.getUserKey(context));
	}

	/**
	 * Serves one answer on 127.0.0.1, points the setting at it, posts a key request to the host it
	 * names and waits for the callback; returns the request line the server read.
	 */
	private String postToLocalServer(final String answer, final Object[] outcome) throws Exception {
		// Port 0 picks a free port; a backlog of 1 and loopback binding keep it to this one local
		// client.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// A one-element array lets the server thread hand the request line back to the caller.
		final String[] requestLine = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Accepts exactly one connection, then closes it.
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					requestLine[0] = in.readLine();
					String line;
					// Skips the headers up to the blank line; the request body is never read.
					while ((line = in.readLine()) != null && !line.isEmpty()) {
					}
					byte[] body = answer.getBytes(StandardCharsets.UTF_8);
					OutputStream out = socket.getOutputStream();
					// Content-Length and Connection: close tell the client where the answer ends.
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(body);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// The property must be set before init, which reads it to build wisdomHost.
		System.setProperty(AppConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
		try {
			AppConfig.init(context);
			// init adds a trailing slash to the base URL, so paths are appended without one.
			assertEquals("http://127.0.0.1:" + server.getLocalPort() + "/", AppConfig.wisdomHost);

			SecretRequest request = new SecretRequest();
			request.targetUrl = AppConfig.wisdomHost + "service/v2/appkey";
			request.needAES = false;
			request.showFailMsg = false;
			RequestManager.getInstance().post(context, request, new ResponseCallback<SecretKeyResult>() {
				@Override
				public void onError(int e, Object error) {
					outcome[0] = e + ":" + error;
				}

				@Override
				public void onSuccess(SecretKeyResult result) {
					outcome[0] = result;
				}
			});
			// Waits at most 100 × 50 ms = 5 s, idling the main looper each pass so callbacks
			// delivered on the main thread can run.
			for (int i = 0; i < 100 && outcome[0] == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return requestLine[0];
		} finally {
			// Runs even when an assertion fails, restoring the normal host and freeing the port.
			System.clearProperty(AppConfig.BASE_URL_PROPERTY);
			AppConfig.init(context);
			server.close();
		}
	}

	/** A request goes to the host that the setting names, and its answer is parsed into the result bean. */
	@Test
	public void requestGoesToTheSetHost() throws Exception {
		Object[] outcome = new Object[1];
		String requestLine = postToLocalServer("{\"errcode\":0,\"key_code\":\"k-local\"}", outcome);
		// The request line must name POST and the path built from wisdomHost; the message shows
		// the actual line on failure.
		assertTrue(requestLine, requestLine.startsWith("POST /service/v2/appkey "));
		assertEquals("k-local", ((SecretKeyResult) outcome[0]).key_code);
	}

	/** An answer with an error code and a message reaches onError with both, not onSuccess. */
	@Test
	public void serverErrorReachesOnError() throws Exception {
		Object[] outcome = new Object[1];
		postToLocalServer("{\"errcode\":3,\"message\":\"no right\"}", outcome);
		// onError receives the code and the message, shown here as "3:no right".
		assertEquals("3:no right", outcome[0]);
	}
}

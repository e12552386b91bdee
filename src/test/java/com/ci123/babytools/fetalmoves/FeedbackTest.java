/*
 * Drives FreedbackAc under Robolectric against a local FeedbackServer. Each test checks what a
 * submit posts, which toast follows and whether the screen closes. The post runs on a worker
 * thread and its answer comes back through the main looper, so most tests poll for toasts while
 * idling that looper. The last test calls FetalMoveService.Request directly against a throwaway
 * HttpServer.
 */
package com.ci123.babytools.fetalmoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import feedbackserver.FeedbackServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private FeedbackServer server;

	/** The test JVM's http.proxyHost and http.proxyPort point the app at this stand-in. */
	@Before
	public void startServer() throws Exception {
		// The http.proxyPort property must be set: without it Integer.getInteger gives null, and
		// unboxing that throws before any test runs.
		server = new FeedbackServer(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void stopServer() {
		// Stopped after every test so the next one can bind the same port again.
		server.stop();
	}

	private FreedbackAc write(String text) {
		FreedbackAc feedback = Robolectric.setupActivity(FreedbackAc.class);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
		return feedback;
	}

	@Test
	public void feedbackReachesTheServerAndItsAnswerIsShown() throws Exception {
		FreedbackAc feedback = write("宝宝今天动得很多，谢谢！");
		feedback.findViewById(R.id.submit).performClick();
		// the post runs off the main thread, which goes on at once
		assertFalse(feedback.isFinishing());
		// One toast means the server's answer has been shown.
		awaitToasts(1);

		assertEquals(1, server.posts.size());
		Map<String, String> post = server.posts.get(0);
		assertEquals("宝宝今天动得很多，谢谢！", post.get("feedback"));
		// The form carries the device model, the release name and version 1 beside the text.
		assertEquals(Build.MODEL, post.get("phone"));
		assertEquals(Build.VERSION.RELEASE, post.get("os"));
		assertEquals("1", post.get("version"));
		// The toast repeats the server's reply word for word; this is the server's first post,
		// hence the 1.
		assertEquals("感谢您的反馈(第1条)", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void blankFeedbackIsRefusedAndNothingIsSent() {
		FreedbackAc feedback = write("  ");
		feedback.findViewById(R.id.submit).performClick();
		// Whitespace-only text counts as blank. The refusal toast appears at once, so no waiting
		// is needed.
		assertEquals("反馈的内容不要为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.posts.size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void offlineOpensWirelessSettingsAndSendsOnReturn() throws Exception {
		FreedbackAc feedback = write("离线反馈");
		ConnectivityManager connectivity = (ConnectivityManager) feedback
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkConnected reports false and the submit opens the
		// wireless settings instead of posting.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		feedback.findViewById(R.id.submit).performClick();

		ShadowActivity.IntentForResult settings = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(2, settings.requestCode);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(0, server.posts.size());

		// Coming back from the settings sends the post; the test waits for two toasts in all
		// before it checks.
		shadowOf(feedback).receiveResult(settings.intent, Activity.RESULT_OK, null);
		awaitToasts(2);
		assertEquals("离线反馈", server.posts.get(0).get("feedback"));
	}

	@Test
	public void unreachableServerKeepsTheScreenAndTheText() throws Exception {
		// With the server stopped the connection fails, so the failure toast shows, the screen
		// stays open and the typed text is kept.
		server.stop();
		FreedbackAc feedback = write("没有送到的反馈");
		feedback.findViewById(R.id.submit).performClick();
		awaitToasts(1);
		assertEquals("提交失败,请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals("没有送到的反馈",
				((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());
	}

	/** The answer of a post comes back on the main looper; run it once it is there. */
	private static void awaitToasts(int count) throws InterruptedException {
		// Tries up to 250 times, 20 ms apart, about five seconds, idling the main looper each time
		// so posted answers run. It returns without failing if the count is never reached.
		for (int i = 0; i < 250 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void requestJoinsTheBodyLinesAndNotesToday() throws Exception {
		HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/", exchange -> {
			// Mixed \n and \r\n endings check that Request joins the body's lines with no
			// separator between them.
			byte[] body = "first\nsecond\r\nthird\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		local.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			String url = "http://127.0.0.1:" + local.getAddress().getPort() + "/";
			assertEquals("firstsecondthird", FetalMoveService.Request(url, app));
			// Request also stamps today's date under nettime.
			assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
					app.getSharedPreferences("FetalMoves", 0).getString("nettime", ""));
		} finally {
			local.stop(0);
		}
	}
}

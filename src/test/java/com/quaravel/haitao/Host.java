/*
 * Shared test helpers holding per-JVM state. One server is started lazily, and its address reaches
 * the app through the haitao.api system property. settle mixes real sleeps with Robolectric looper
 * time, so network threads and main-thread callbacks both progress. texts and textsOnScreen walk
 * the view tree depth-first, collecting the non-empty text of visible TextViews.
 */
package com.quaravel.haitao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.haitao.models.UserInfo;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The host's part under Robolectric: the backend replacement, the main looper and the screen's texts. */
public class Host {

	/**
	 * Static, so one server serves every test in the JVM; a test that changes haitao.api must
	 * restore it.
	 */
	private static StubServer server;

	/** Starts the backend replacement once, on a free port, and points the app at it. */
	public static StubServer server() throws Exception {
		// Later calls keep the first server and do not reset haitao.api.
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("haitao.api", "http://127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Starts a screen as the logged-in user uid, with the backend replacement, and lets it load. */
	public static <T extends Activity> T start(Class<T> screen, String uid, Intent intent) throws Exception {
		server();
		UserInfo.getInstance().saveUser(uid, "小王", "");
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle(1500);
		return activity;
	}

	/** Lets the main looper run, and the network calls answer, for about the given time. */
	public static void settle(long millis) throws InterruptedException {
		// Each 50 ms step sleeps 25 ms of real time, then advances the looper clock by 50 ms.
		// settle(2000) runs 40 steps in about one real second; any millis from 1 to 50 runs one
		// step, and 0 runs none.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts, false);
		return texts;
	}

	/** The texts under a view that show within the window, in layout order. */
	public static List<String> textsOnScreen(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts, true);
		return texts;
	}

	private static void collect(View view, List<String> texts, boolean onScreen) {
		// A view that is not VISIBLE hides its whole subtree. With onScreen, a view lying wholly
		// outside the window is skipped along with its children.
		if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new Rect()))) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, onScreen);
		}
	}
}

/*
 * JUnit rule plus static helpers shared by the Robolectric tests. As a rule it starts a new
 * StandInServer, publishes its URL in the server.url property, and afterwards clears the property,
 * stops the server and resets UserSession's singleton. signIn and signInNew put a member on that
 * server and set the client-side session directly, so tests can skip the login screens. The static
 * helpers drive Robolectric's main looper with real sleeps between passes, because network replies
 * arrive from other threads.
 */
package com.peltenor.mobileclient;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.UserSession;

import com.peltenor.mobileclient.utils.AppUtils;

import server.Accounts;
import server.NewSignInModule;
import server.SignInModule;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in on a free port with server.url pointing at it (as a rule), and
 * helpers that let the app's clock and background work run, follow the activities it starts and
 * print a screen.
 */
public class Stage extends ExternalResource {

	/**
	 * Set in before, so it is null until the rule has started.
	 */
	public StandInServer server;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system pick a free port; url() then reports the one in use.
		server = StandInServer.start(0);
		System.setProperty("server.url", server.url());
	}

	@Override
	protected void after() {
		System.clearProperty("server.url");
		server.stop();
		// The session is a process-wide singleton that outlives the test: the next one starts signed out.
		try {
			// Nulls the private static mainConstant field by reflection; if that field is renamed,
			// every test fails here with an AssertionError.
			java.lang.reflect.Field session = UserSession.class.getDeclaredField("mainConstant");
			session.setAccessible(true);
			session.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A member registered on the server with this mobile and the password "secret1", signed in as
	 * the older screens read it (UserSession), as LoginActivity leaves it.
	 */
	public Accounts.Member signIn(String mobile) {
		Accounts accounts = server.module(SignInModule.class).accounts;
		// Registered with PasswordEncoder.encode, unlike signInNew, which uses Accounts.md5.
		Accounts.Member m = accounts.register(mobile, PasswordEncoder.encode("secret1"));
		String token = accounts.login(m);
		UserSession session = UserSession.newInstance();
		session.setMember_id(m.memberId);
		session.setToken(token);
		session.setMobile(mobile);
		session.setName(m.name);
		session.setScore(m.score);
		return m;
	}

	/**
	 * A member registered on the server with this mobile and the password "secret1", signed in as
	 * the newer screens read it (AppUtils' token and user id), as PasswordLoginActivity leaves it.
	 */
	public Accounts.Member signInNew(String mobile) {
		Accounts.Member m = server.module(SignInModule.class).accounts.register(mobile, Accounts.md5("secret1"));
		AppUtils.setUserToken(server.module(NewSignInModule.class).login(m));
		AppUtils.setUserId(m.memberId);
		AppUtils.setUserName(mobile);
		return m;
	}

	/** Posts a newer call of the signed-in member to the stand-in, as Retrofit does; gives the reply. */
	public String post(String path, Accounts.Member m, String... fields) throws Exception {
		// userId and token always go first; fields are name-value pairs, e.g. post("list", m,
		// "page", "1") appends "&page=1". Only values are URL-encoded, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder form = new StringBuilder("userId=" + m.memberId + "&token=" + AppUtils.getUserToken());
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/ticket/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		}
	}

	/** A finger drawn up over the view: the refresh layout's pull to load more. */
	public static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Starts 10 pixels above the bottom and moves up 40 pixels every 10 ms for ten steps,
		// lifting 400 pixels higher at 120 ms.
		float y = v.getHeight() - 10f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400f, 0));
	}

	/** Runs the main looper, with pauses for background work, until nothing has come for a while. */
	public static void settle() {
		int quiet = 0;
		// Stops after eight idle passes in a row, about 120 ms of quiet, or after 400 passes,
		// about 6 s, even if work keeps coming.
		for (int i = 0; i < 400 && quiet < 8; i++) {
			// Idleness is read before the queue runs, so a pass that had tasks resets the quiet
			// count even though the queue is empty afterwards.
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (idle) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				// The sleep gives other threads, such as network callbacks, time to post to the
				// main looper.
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Settles until the condition holds (the server may answer after a pause); fails after 10 s. */
	public static void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Settles once before the first check, so pending work runs even when the condition
		// already holds.
		settle();
		while (!condition.getAsBoolean()) {
			// The deadline is checked only between settles, each of which can take seconds, so a
			// failure can come well after 10 s.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			settle();
		}
	}

	/** Lets the clock run on by the given time, a second at a time, settling after each step. */
	public static void runClock(Duration d) {
		// For 2500 ms this runs 1000, 1000, then 500 ms, settling after each; a zero or negative
		// duration does nothing.
		for (long ms = d.toMillis(); ms > 0; ms -= 1000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 1000)));
			settle();
		}
	}

	/** Creates, starts and resumes the activity an intent names, and lets it settle. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// Needs an explicit component naming a class on the test classpath that is an Activity,
		// else it throws.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The next activity the given one (or the application) asked to start, or null. */
	public static Intent nextStarted(Activity from) {
		// Starts made through the application context are recorded on the application's shadow, so
		// that one is checked second.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/** The screen as text: the activity's class, then its view tree with ids and texts. */
	public static String dump(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getName()).append('\n');
		dump(a.getWindow().getDecorView(), a.getResources(), 1, sb);
		return sb.toString();
	}

	private static void dump(View v, Resources res, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(v.getClass().getSimpleName());
		// Ids with no resource entry print as numbers.
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(res.getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				sb.append(" #").append(v.getId());
			}
		}
		if (v.getVisibility() != View.VISIBLE) {
			sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), res, depth + 1, sb);
			}
		}
	}
}

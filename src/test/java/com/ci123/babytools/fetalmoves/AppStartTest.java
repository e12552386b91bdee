/*
 * Runs the start-up path under Robolectric. The splash screen stores today's yyyyMMdd stamp under
 * innttime, starts FetalMoveService and later opens MainActivity, whose tabs and more rows are
 * then checked. Two tests seed innttime with an old or a recent day and create the service, whose
 * worker thread decides on its own whether to post the reminder. Those tests therefore poll the
 * notification manager, or wait for the worker to sleep, before they assert.
 */
package com.ci123.babytools.fetalmoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TabHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashStoresTodayStartsTheServiceAndOpensTheMainScreen() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		SharedPreferences prefs = welcome.getSharedPreferences("FetalMoves", 0);
		assertEquals(day(0), prefs.getString("innttime", ""));
		assertEquals(FetalMoveService.class.getName(),
				shadowOf(welcome).getNextStartedService().getComponent().getClassName());

		// Right after setup the main screen has not been started yet; it comes only once the wait
		// below is over.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// Sleeps 2.5 s of real time and then runs the main looper's pending work, after which the
		// main screen must be started and the splash finishing.
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void mainScreenSwitchesTabsAndMoreRowsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TabHost tabHost = main.getTabHost();
		ShadowTabHost tabs = shadowOf(tabHost);
		assertEquals(HomeActivity.class.getName(), spec(tabs, "home").getContentAsIntent()
				.getComponent().getClassName());

		main.findViewById(R.id.radio_button1).performClick();
		assertEquals(1, tabHost.getCurrentTab());
		main.findViewById(R.id.radio_button0).performClick();
		assertEquals(0, tabHost.getCurrentTab());

		android.view.View more = spec(tabs, "more").getContentView();
		int[] rows = { R.id.linearbtnoutson, R.id.linearbtnoutson2, R.id.linearbtnoutson3,
				R.id.linearbtnoutson4 };
		Class<?>[] screens = { AutomaticcyclerAc.class, FreedbackAc.class,
				CiRecommendedApp.class, LadyBirdinfo.class };
		// Rows and screens pair by index. getNextStartedActivity removes the intent it returns, so
		// each check sees only the one its own click started.
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity()
					.getComponent().getClassName());
		}
	}

	private static ShadowTabHost.ShadowTabSpec spec(ShadowTabHost tabs, String tag) {
		// Shadow.extract turns the TabSpec into its Robolectric shadow, which exposes the tab's
		// content intent or view.
		return Shadow.extract(tabs.getSpecByTag(tag));
	}

	@Test
	public void reminderAfterThreeDaysPostsTheNotificationThatOpensTheSplash() throws Exception {
		SharedPreferences prefs = prefs();
		// Four days back lies past the three days in the test's name, so the worker should post
		// the reminder and stamp today.
		prefs.edit().putString("innttime", day(-4)).commit();
		Robolectric.buildService(FetalMoveService.class).create();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		// The notification comes from another thread, so this polls up to 100 times, 50 ms apart,
		// about five seconds.
		for (int i = 0; i < 100 && notification == null; i++) {
			Thread.sleep(50);
			notification = shadowOf(manager).getNotification(9963601);
		}
		assertNotNull(notification);
		assertEquals(WelcomeActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		assertEquals(day(0), prefs.getString("innttime", ""));
	}

	@Test
	public void reminderWithinThreeDaysPostsNothing() throws Exception {
		SharedPreferences prefs = prefs();
		// One day back is within three days: no notification is posted, and innttime keeps its
		// value.
		prefs.edit().putString("innttime", day(-1)).commit();
		Robolectric.buildService(FetalMoveService.class).create();
		waitForWorkersToSleep();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(9963601));
		assertEquals(day(-1), prefs.getString("innttime", ""));
	}

	/** The worker has made its check once it sleeps until the next one. */
	private static void waitForWorkersToSleep() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof FetalMoveService.WeeklyNotify) {
				// Waits up to five seconds for each WeeklyNotify worker to reach TIMED_WAITING,
				// and fails if one never does.
				for (int i = 0; i < 100 && thread.getState() != Thread.State.TIMED_WAITING; i++) {
					Thread.sleep(50);
				}
				assertEquals(Thread.State.TIMED_WAITING, thread.getState());
			}
		}
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FetalMoves", 0);
	}

	private static String day(int offset) {
		// Gives today shifted by offset days as yyyyMMdd, the form innttime holds, so an offset of
		// -1 gives yesterday's stamp.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}

/*
 * Tests the counting screen HomeActivity under Robolectric, started with the home tab's own
 * intent. Taps on startbutton count movements and start the clock, and stopbutton ends and saves a
 * session. Saved rows appear in the list newest first, so the tests check the counter, the clock
 * text and the CloudAdb records together. Time moves only when a test idles the main looper, so
 * the clock advances by exactly the amounts the tests give.
 */
package com.ci123.babytools.fetalmoves;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Process;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ci123.babytools.fetalmoves.tools.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private HomeActivity home;

	private void start() {
		// with the intent of MainActivity's home tab, which Robolectric's TabHost does not launch
		TabHost tabs = Robolectric.setupActivity(MainActivity.class).getTabHost();
		ShadowTabHost.ShadowTabSpec homeTab = Shadow.extract(shadowOf(tabs).getSpecByTag("home"));
		// setup runs the activity through create, start and resume, so its views and list are
		// ready.
		home = Robolectric.buildActivity(HomeActivity.class, homeTab.getContentAsIntent()).setup().get();
	}

	@Test
	public void tapsAreTimedSavedOnStopAndListedFirst() {
		// An older record is stored first, so after the save the list holds two rows, with the new
		// one at index 0.
		new CloudAdb(app()).insertFileSet("20200101080000", "00:10:1", "5");
		start();
		for (int i = 0; i < 3; i++) {
			click(R.id.startbutton);
			// A second of looper time between taps lets the clock move.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals("3", text(home, R.id.addcount));
		String shown = clock();
		// The clock reads minutes, seconds and tenths from three views, so one full minute shows
		// as 01:00:0.
		assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d") && !shown.equals("00:00:0"));

		click(R.id.stopbutton);
		assertEquals("0", text(home, R.id.addcount));
		ListView list = list();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("3", text(row, R.id.textdb4));
		// The saved row carries the same duration text the clock showed when it was stopped.
		assertEquals(shown, text(row, R.id.textdb3));
		Cursor saved = new CloudAdb(app()).getFileSet();
		saved.moveToFirst();
		// The hidden gone view holds the _ID of the first record getFileSet returns, which is the
		// newest.
		assertEquals(saved.getString(saved.getColumnIndex("_ID")), text(row, R.id.gone));
		assertTrue(saved.getString(saved.getColumnIndex("DZ")).matches("\\d{14}"));
		assertEquals(shown, saved.getString(saved.getColumnIndex("SECONDCOUNT")));
		saved.close();
	}

	@Test
	public void stopWhenIdleStartsTimingAndASessionWithoutTapsIsNotSaved() {
		start();
		// Stop on an idle screen starts the clock rather than saving anything.
		click(R.id.stopbutton);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!clock().equals("00:00:0"));

		// The second stop ends a session with no taps: the clock resets and no record is written.
		click(R.id.stopbutton);
		assertEquals("00:00:0", clock());
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(0, new CloudAdb(app()).getFileSet().getCount());
	}

	@Test
	public void aSecondIsTenTicksAndTheFiftyNinthSecondRollsIntoTheMinute() {
		// frames must not move the clock, so that each tick comes 100 ms after the one before
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		start();
		click(R.id.startbutton);
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		// Ten 100 ms ticks make a second. Reaching 00:01:0 after 900 ms means the first tick runs
		// at once, and 590 more ticks bring 60 seconds, shown as 01:00:0.
		assertEquals("00:01:0", clock());
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertEquals("01:00:0", clock());

		click(R.id.stopbutton);
		assertEquals("01:00:0", text(list().getAdapter().getView(0, null, list()), R.id.textdb3));
	}

	@Test
	public void withVibrationOnTheTenthTapVibratesAndSavesTen() {
		// switchbutton2State is the preference that AutomaticcyclerAc's vibration switch writes.
		app().getSharedPreferences("FetalMoves", 0).edit()
				.putBoolean("switchbutton2State", true).commit();
		start();
		for (int i = 0; i < 10; i++) {
			click(R.id.startbutton);
		}
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		// The tenth tap vibrates with this pattern and ends the session by itself: the counter is
		// back at 0 and the saved row shows 10.
		assertArrayEquals(new long[] { 100, 10, 100, 1000 }, shadowOf(vibrator).getPattern());
		assertEquals("0", text(home, R.id.addcount));
		assertEquals("10", text(list().getAdapter().getView(0, null, list()), R.id.textdb4));
	}

	@Test
	public void longPressAndConfirmDeletesTheRecord() {
		new CloudAdb(app()).insertFileSet("20201212101010", "00:05:1", "4");
		start();
		ListView list = list();
		View row = list.getAdapter().getView(0, null, list);
		// The stamp 20201212101010 shows as the date 2020-12-12 and the time 10:10.
		assertEquals("2020-12-12", text(row, R.id.textdb1));
		assertEquals("10:10", text(row, R.id.textdb2));

		// The listener is called directly with position 0, as a long press on the first row would
		// call it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该条记录？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so anything the confirm posted has run before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new CloudAdb(app()).getFileSet().getCount());
	}

	@Test
	public void backAsksAndLeavesOnConfirm() {
		start();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming exit kills the app's own process, which Robolectric records instead of
		// carrying out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void cloudAdbUpdatesByIdAndListsNewestStampFirst() {
		CloudAdb adb = new CloudAdb(app());
		long older = adb.insertFileSet("20240101080000", "00:10:1", "3");
		adb.insertFileSet("20240102080000", "00:20:1", "5");
		// updateFileSet returns the number of rows changed: 1 for an existing id, 0 for the
		// unknown id 999.
		assertEquals(1, adb.updateFileSet((int) older, "20240103080000", "00:30:1", "7"));
		assertEquals(0, adb.updateFileSet(999, "20240104080000", "00:40:1", "9"));

		Cursor rows = adb.getFileSet();
		assertEquals(2, rows.getCount());
		// Rows come newest stamp first, so the updated older record, now stamped 20240103080000,
		// comes first.
		rows.moveToFirst();
		assertEquals(older, rows.getLong(rows.getColumnIndex("_ID")));
		assertEquals("7", rows.getString(rows.getColumnIndex("NUMCOUNT")));
		rows.moveToNext();
		assertEquals("20240102080000", rows.getString(rows.getColumnIndex("DZ")));
		rows.close();
		assertEquals(1, adb.DELECTFileSet((int) older));
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
	}

	private String clock() {
		return text(home, R.id.minute) + text(home, R.id.second) + text(home, R.id.secondss);
	}

	private ListView list() {
		return ((PullToRefreshListView) home.findViewById(R.id.listviewshuju)).getRefreshableView();
	}

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

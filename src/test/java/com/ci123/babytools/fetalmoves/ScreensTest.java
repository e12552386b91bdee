/*
 * Checks the smaller screens under Robolectric: the settings switches and their saved preferences,
 * the about page's coloured text and the recommended apps list. Each test sets up a fresh
 * activity. The apps test seeds the package manager and the network state to choose which path
 * each click takes.
 */
package com.ci123.babytools.fetalmoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.babytools.fetalmoves.tools.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void switchesStartSoundOnVibrationOffAndKeepToggles() {
		AutomaticcyclerAc settings = Robolectric.setupActivity(AutomaticcyclerAc.class);
		CompoundButton sound = (CompoundButton) settings.findViewById(R.id.imgviewSwitchmbtn1);
		CompoundButton vibration = (CompoundButton) settings.findViewById(R.id.imgviewSwitchmbtn4);
		// With no saved preferences, sound starts on and vibration off.
		assertTrue(sound.isChecked());
		assertFalse(vibration.isChecked());

		sound.performClick();
		vibration.performClick();
		SharedPreferences prefs = settings.getSharedPreferences("FetalMoves", 0);
		// Each click writes its switch state to the FetalMoves preferences at once, under
		// switchbutton1State and switchbutton2State.
		assertFalse(prefs.getBoolean("switchbutton1State", true));
		assertTrue(prefs.getBoolean("switchbutton2State", false));

		// A fresh activity reads the saved states back, so the toggles survive a restart.
		AutomaticcyclerAc again = Robolectric.setupActivity(AutomaticcyclerAc.class);
		assertFalse(((CompoundButton) again.findViewById(R.id.imgviewSwitchmbtn1)).isChecked());
		assertTrue(((CompoundButton) again.findViewById(R.id.imgviewSwitchmbtn4)).isChecked());
	}

	@Test
	public void aboutShowsGroupAndTeamColouredWithoutMarkup() {
		LadyBirdinfo about = Robolectric.setupActivity(LadyBirdinfo.class);
		Spanned qq = (Spanned) ((TextView) about.findViewById(R.id.about_qq)).getText();
		assertEquals("QQ群:100000000", qq.toString());
		ForegroundColorSpan[] spans = qq.getSpans(0, qq.length(), ForegroundColorSpan.class);
		// One colour span, in the pink 0xffff2265 that MyView also uses for its newest mark,
		// covers only the number after the label.
		assertEquals(1, spans.length);
		assertEquals(0xffff2265, spans[0].getForegroundColor());
		assertEquals("100000000", qq.subSequence(qq.getSpanStart(spans[0]), qq.getSpanEnd(spans[0]))
				.toString());

		Spanned us = (Spanned) ((TextView) about.findViewById(R.id.about_us)).getText();
		// The about text's markup is turned into spans rather than shown, leaving two coloured
		// runs and no raw tags.
		assertFalse(us.toString().contains("<font"));
		assertEquals(2, us.getSpans(0, us.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void recommendedAppsListTenAndOpenOnlyWhatIsMissing() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.ci123.baby";
		// Marks one package as installed; the test expects it to be the app at position 1.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		CiRecommendedApp apps = Robolectric.setupActivity(CiRecommendedApp.class);
		ListView list = ((PullToRefreshListView) apps.findViewById(R.id.recommendedapplist))
				.getRefreshableView();
		// There are ten apps, and row 9's title comes from the app_list_title array, so titles
		// follow that array by position.
		assertEquals(10, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(9, null, list).findViewById(R.id.app_title);
		assertEquals(apps.getResources().getStringArray(R.array.app_list_title)[9], title.getText());

		list.performItemClick(null, 1, 1);
		// An installed app only gets a toast and starts nothing.
		assertEquals("您已经安装该应用了", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(apps).getNextStartedActivity());

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// An app that is not installed opens its entry of applinks with ACTION_VIEW.
		assertEquals(apps.applinks[0], open.getDataString());

		ConnectivityManager connectivity = (ConnectivityManager) apps
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		list.performItemClick(null, 2, 2);
		// Offline, an app that is not installed gets a connect-first toast and nothing is opened.
		assertEquals("请连接网络后下载", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(apps).getNextStartedActivity());
	}
}

/*
 * Hosts two tabs: the home tab runs HomeActivity through an intent, and the more tab is a page
 * inflated in place whose four rows each start another screen. The radio group main_tab picks the
 * tab, and page sessions are reported on resume and pause.
 */
package com.ci123.babytools.fetalmoves;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

/**
 * Tab screen: the radio group main_tab switches between the counter and the "more" page, whose
 * rows open the other screens.
 */
public class MainActivity extends TabActivity {
	/**
	 * Kept as a field so the radio group's listener can still switch tabs after onCreate returns.
	 */
	TabHost tabHost;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// Must come before setContentView, because Android refuses a window feature once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more")
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						// Inflated without a parent, since the tab host attaches the returned view
						// itself.
						View more = getLayoutInflater().inflate(R.layout.moreinfo, null);
						opens(more, R.id.linearbtnoutson, AutomaticcyclerAc.class);
						opens(more, R.id.linearbtnoutson2, FreedbackAc.class);
						opens(more, R.id.linearbtnoutson3, CiRecommendedApp.class);
						opens(more, R.id.linearbtnoutson4, LadyBirdinfo.class);
						return more;
					}
				}));

		RadioGroup mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than radio_button0 selects the more tab, index 1.
				tabHost.setCurrentTab(checkedId == R.id.radio_button0 ? 0 : 1);
			}
		});
	}

	private void opens(View more, int rowId, final Class<?> screen) {
		more.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}

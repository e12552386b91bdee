/*
 * Shows a splash screen that fades in the baby icon, records today's date in the "FetalMoves"
 * preferences, starts FetalMoveService and, after a two-second Timer delay, opens MainActivity and
 * closes itself. The analytics calls in onResume and onPause report this screen's visits.
 */
package com.ci123.babytools.fetalmoves;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class WelcomeActivity extends Activity {

	// 宝宝的图片
	ImageView midicon;
	// 获取SharedPreferences相关参数
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private String inttime;
	private String date;
	private Timer timer;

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
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay ends cancels the pending switch to the main screen.
		timer.cancel();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		// 定义无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局
		setContentView(R.layout.welcome);

		// 获取控件
		midicon = (ImageView) findViewById(R.id.midicon);

		// Fading from 30% to full opacity over 2000 ms matches the 2000 ms timer delay below, so
		// the fade ends as the main screen opens.
		AlphaAnimation s = new AlphaAnimation(0.3f, 1.0f);
		s.setDuration(2000);
		midicon.startAnimation(s);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar g = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		// The pattern yields an eight-digit local date string, which the next lines store,
		// replacing the value on every launch.
		date = sdf.format(g.getTime());

			settings = getSharedPreferences("FetalMoves", MODE_PRIVATE);
			editor = settings.edit();
			editor.putString("innttime", date);
			editor.commit();

			System.out.println("ssssssssssssssss" + inttime);

		// A started service keeps running after this activity finishes.
		startService(new Intent(this, FetalMoveService.class));

		Intent intent = new Intent(this,  MainActivity.class);

		// open the main screen after the splash delay
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// This runs on the Timer's own thread; finishing afterwards keeps Back on the main
				// screen from returning to the splash.
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		};
		timer.schedule(task, 2000);
	}

}

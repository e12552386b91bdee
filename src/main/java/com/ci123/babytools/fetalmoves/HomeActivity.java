/*
 * Runs a fetal-movement counting screen: each press of the start button counts one movement, and a
 * clock with tenth-of-second steps measures the session. The stop button either starts a session
 * without counting or ends one, writing its start time, elapsed time and count through CloudAdb
 * and reloading the list of past records. The click handlers and updateThread share the count,
 * flag and current fields and the clock digits; updateThread reposts itself on handler every 100
 * ms until it is removed or the clock reaches 59:58:9. Long-pressing a row deletes its record, and
 * Back or Home asks before killing the process.
 */
package com.ci123.babytools.fetalmoves;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.babytools.fetalmoves.tools.MyView;
import com.ci123.babytools.fetalmoves.tools.Myadapter;
import com.ci123.babytools.fetalmoves.tools.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

public class HomeActivity extends Activity {

	
	private static final String PREFERENCE_KEY_SHORTCUT_EXISTS = "IsShortCutExists";
	private static final String CREATE_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	private PullToRefreshListView mPullToRefreshListView;
	
	private ListView mListView;

	boolean exists;

	private boolean switchbutton1State; // 声音状态
	private boolean switchbutton2State; // 震动状态
	int count = 0;// 次数
	private TextView minute = null;
	private TextView second = null;
	private TextView secondss = null;
	int index = 0;
	/**
	 * Minute, Minute2, Second, Second2 and Secondss are the clock's digits: tens and units of
	 * minutes, tens and units of seconds, and tenths; secondcount joins them as text such as
	 * "01:23:4".
	 */
	int Minute = 0;
	HashMap<String, String> hashmap = null;
	Myadapter Adopters;
	int Second = 0;
	int Secondss = 0;
	int Minute2 = 0;
	int Second2 = 0;
	private Vibrator mVibrator01;
	private CloudAdb adb;
	private Cursor sql;
	private SoundPool sp;// 音效
	private int music;
	private String numcount;
	private String secondcount;

	/**
	 * flag counts start presses since the last reset, and only the value 1 selects the first-press
	 * branches; current is 1 while the clock runs and 0 when idle.
	 */
	int flag = 0;
	int aa = 0;
	int current = 0;
	int _ID = 0;

	MyView myview;
	private ImageView imgbtnstop;

	public String dz;// 是点击时间
	/**
	 * str holds the session's start time as yyyyMMddHHmmss text, and dz copies it when a record is
	 * saved.
	 */
	String str = "";

	/**
	 * The adapter keeps this same list, so getData clears and refills it in place; assigning a new
	 * list here would leave the adapter showing stale rows after notifyDataSetChanged.
	 */
	List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	SharedPreferences sharedPreferences;
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);		
		setContentView(R.layout.analysis);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		imgbtnstop = (ImageView) findViewById(R.id.stopbutton);
		// The sound and vibration switches are read from this file, not from the default
		// preferences.
		settings = getSharedPreferences("FetalMoves", MODE_PRIVATE);

		// Allows up to 10 streams on the system stream; the tap sound is loaded once here, played
		// on start presses and released in onDestroy.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.keypressreturn, 1);

		myview = (MyView) findViewById(R.id.myview);
		myview.getDensity(this);

		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listviewshuju);
		// Hide the list's header and footer
		mPullToRefreshListView.headerLayout.setVisibility(View.INVISIBLE);
		mPullToRefreshListView.footerLayout.setVisibility(View.INVISIBLE);
		
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setCacheColorHint(0);
		
		// Called before the adapter exists: data is filled first, and the adapter built below
		// reads the same list.
		getData();
		// Long-pressing a row offers deletion; returning false leaves the long click unconsumed.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, final View arg1,
					int arg2, long arg3) {
				new AlertDialog.Builder(HomeActivity.this)
						.setTitle("删除提醒")
						.setMessage("确定删除该条记录？")
						.setIcon(R.drawable.icon)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The row's R.id.gone text is parsed as the record id;
										// text that is not an integer throws NumberFormatException
										// here.
										TextView gone = (TextView) arg1
												.findViewById(R.id.gone);
										int id = Integer.parseInt(gone
												.getText().toString());
										adb = new CloudAdb(HomeActivity.this);
										adb.DELECTFileSet(id);
										if (adb.getDatabase() != null) {
											adb.getDatabase();
										}
										// Refills data in place so the adapter redraws with the
										// remaining rows.
										getData();
										Adopters.notifyDataSetChanged();
									}
								}).setNegativeButton("取消", null).show();
				return false;
			}
		});
	

		Adopters = new Myadapter(data, this);
		mListView.setAdapter(Adopters);

		minute = (TextView) findViewById(R.id.minute);
		second = (TextView) findViewById(R.id.second);
		secondss = (TextView) findViewById(R.id.secondss);

		ImageView imgbtnstart = (ImageView) findViewById(R.id.startbutton);

		// Each press counts one movement. The switches are re-read on every press, so a change
		// made elsewhere applies at once; sound defaults to on and vibration to off when never
		// set.
		imgbtnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = flag + 1;

				switchbutton1State = settings.getBoolean("switchbutton1State",
						true);
				switchbutton2State = settings.getBoolean("switchbutton2State",
						false);
				if (switchbutton1State == true) {
					sp.play(music, 1, 1, 0, 0, 1);
				}
				myview.setCount();
				myview.setFlags(true);

				// 第一次启动
				if (flag == 1 && current == 0) {
					myview.setFlag(true);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					// Idle and first press: stamps the start time, sets the count to 1 and starts
					// the clock, which then keeps reposting itself through handler.
					Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
					str = formatter.format(cal.getTime());
					count++;
					TextView textcount = (TextView) findViewById(R.id.addcount);

					textcount.setText("" + count);
					handler.post(updateThread);
					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_stoppress));
					current = 1;
				} else if (flag == 1 && current != 0) {
					count++;
					TextView textcount = (TextView) findViewById(R.id.addcount);

					textcount.setText("" + count);

					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_stoppress));
					current = 1;
				}

				else if ((count == 9) && (switchbutton2State == true)) {// 实现震动功能
					// Reached with count 9, that is on the tenth press, only when vibration is on:
					// this press is not added to count, the session ends and is saved with a fixed
					// count of "10". With vibration off the press falls to the last branch and
					// counting goes on past 10.
					mVibrator01 = (Vibrator) getApplication().getSystemService(
							VIBRATOR_SERVICE);
					// Waits 100 ms, vibrates 10 ms, pauses 100 ms, vibrates 1000 ms; -1 plays the
					// pattern once.
					mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
					myview.setFlag(false);
					myview.setFlags(false);
					handler.removeCallbacks(updateThread);
					current = 0;
					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.biginbtn_un));
					minute.setText("00:");
					second.setText("00:");
					secondss.setText("0");
					dz = str;

					// Built before the digits are reset below, so the saved duration is the
					// elapsed time.
					secondcount = "" + Minute + Minute2 + ":" + Second
							+ Second2 + ":" + Secondss;

					numcount = "10";
					TextView textcount2 = (TextView) findViewById(R.id.addcount);
					textcount2.setText("0");

					flag = 0;
					count = 0;
					Minute = 0;
					Second = 0;
					Secondss = 0;
					Minute2 = 0;
					Second2 = 0;

					// adb is the instance left by the latest getData or delete call.
					adb.insertFileSet(dz, secondcount, numcount);
					sql.close();
					if (adb.getDatabase() != null) {
						adb.getDatabase().close();
						getData();
						Adopters.notifyDataSetChanged();

					}

				} else {
					count++;
					TextView textcount = (TextView) findViewById(R.id.addcount);
					textcount.setText("" + count);
					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_stoppress));
					current = 1;
				}
			}
		});
		// 停止
		imgbtnstop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Idle: the stop button starts a session without counting a movement; the next
				// start press makes flag 1 with current 1 and takes the count-only branch.
				if (current == 0) {
					myview.setFlag(true);
					myview.setFlags(false);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
					str = formatter.format(cal.getTime());
					current = 1;
					handler.post(updateThread);
					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_stoppress));

				} else {

					myview.setFlag(false);
					myview.setFlags(false);
					handler.removeCallbacks(updateThread);
					current = 0;
					imgbtnstop.setImageDrawable(getResources().getDrawable(
							R.drawable.biginbtn_un));
					minute.setText("00:");
					second.setText("00:");
					secondss.setText("0");
					dz = str;

					// Read before the reset so the record holds the elapsed time.
					secondcount = "" + Minute + Minute2 + ":" + Second
							+ Second2 + ":" + Secondss;
					numcount = "" + count;
					TextView textcount2 = (TextView) findViewById(R.id.addcount);
					textcount2.setText("0");

					// A session with no counted movements is discarded: the state is reset but
					// nothing is written.
					if (count != 0) {

						flag = 0;
						count = 0;
						Minute = 0;
						Second = 0;
						Secondss = 0;
						Minute2 = 0;
						Second2 = 0;

						adb.insertFileSet(dz, secondcount, numcount);
						sql.close();
						if (adb.getDatabase() != null) {
							adb.getDatabase().close();
						}
						getData();
						Adopters.notifyDataSetChanged();
					}

					else {

						flag = 0;
						count = 0;
						Minute = 0;
						Second = 0;
						Second2 = 0;
						Secondss = 0;
						Minute2 = 0;
					}
				}
			}

		});

	}

	/**
	 * Created on the main thread while the activity's fields are set up, so runnables posted to
	 * it, such as updateThread, run there and may set the TextViews. Messages with what 1 step the
	 * clock as updateThread does; other values go straight to super.handleMessage.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				if (Secondss < 9) {
					Secondss = Secondss + 1;
				}

				else if (Second2 < 9 || Second < 5) {
					Second2 = Second2 + 1;
					Secondss = 0;

				} else if (Second < 5) {
					Second = Second + 1;
					Second2 = 1;
					Secondss = 0;

				}

				else if (Minute2 < 10) {
					Minute2 = Minute2 + 1;
					Second = 0;
					Second2 = 0;
					Secondss = 0;
				} else if (Minute < 5) {
					Minute = Minute + 1;
					Minute2 = 0;
					Second = 0;
					Second2 = 0;
					Secondss = 0;
				}
				if (Second2 == 10 || Minute2 == 10) {
					if (Second2 == 10 && Minute2 != 10) {
						minute.setText("" + Minute + Minute2 + ":");

						switch (Second) {
						case 0:
							second.setText("10:");
							Second = 1;
							Second2 = 0;
							break;
						case 1:
							second.setText("20:");
							Second = 2;
							Second2 = 0;
							break;
						case 2:
							second.setText("30:");
							Second = 3;
							Second2 = 0;
							break;
						case 3:
							second.setText("40:");
							Second = 4;
							Second2 = 0;
							break;
						case 4:
							second.setText("50:");
							Second = 5;
							Second2 = 0;
							break;
						}
						secondss.setText("" + Secondss);
					} else if (Second2 != 10 && Minute2 == 10) {
						switch (Minute) {
						case 0:
							minute.setText("10:");
							Minute = 1;
							Minute2 = 0;
							break;
						case 1:
							minute.setText("20:");
							Minute = 2;
							Minute2 = 0;
							break;
						case 2:
							minute.setText("30:");
							Minute = 3;
							Minute2 = 0;
							break;
						case 3:
							minute.setText("40:");
							Minute = 4;
							Minute2 = 0;
							break;
						case 4:
							minute.setText("50:");
							Minute = 5;
							Minute2 = 0;
							break;
						}
						second.setText("" + Second + Second2 + ":");

						secondss.setText("" + Secondss);
					} else {
						switch (Minute) {
						case 0:
							minute.setText("10:");
							break;
						case 1:
							minute.setText("20:");
							break;
						case 2:
							minute.setText("30:");
							break;
						case 3:
							minute.setText("40:");
							break;
						case 4:
							minute.setText("50:");
							break;
						}
						secondss.setText("" + Secondss);
						switch (Second) {
						case 0:
							second.setText("10:");
							break;
						case 1:
							second.setText("20：");
							break;
						case 2:
							second.setText("30：");
							break;
						case 3:
							second.setText("40：");
							break;
						case 4:
							second.setText("50：");
							break;
						}
					}
				} else {
					minute.setText("" + Minute + Minute2 + ":");
					second.setText("" + Second + Second2 + ":");
					secondss.setText("" + Secondss);
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * One clock step of 0.1 s: advances the digits, redraws the three TextViews, then reposts
	 * itself after 100 ms unless the end mark is reached.
	 */
	Runnable updateThread = new Runnable() {

		@Override
		public void run() {

			if (Secondss < 9) {
				Secondss = Secondss + 1;
			}

			else if (Second2 < 9 || Second < 5) {
				Second2 = Second2 + 1;
				Secondss = 0;

			} else if (Second < 5) {
				Second = Second + 1;
				Second2 = 1;
				Secondss = 0;

			}

			else if (Minute2 < 10) {
				Minute2 = Minute2 + 1;
				Second = 0;
				Second2 = 0;
				Secondss = 0;
			} else if (Minute < 5) {
				Minute = Minute + 1;
				Minute2 = 0;
				Second = 0;
				Second2 = 0;
				Secondss = 0;
			}
			// Carry step: a units digit that reached 10 is shown as the next ten, its tens digit
			// is raised and it is set back to 0.
			if (Second2 == 10 || Minute2 == 10) {
				if (Second2 == 10 && Minute2 != 10) {
					minute.setText("" + Minute + Minute2 + ":");

					switch (Second) {
					case 0:
						second.setText("10:");
						Second = 1;
						Second2 = 0;
						break;
					case 1:
						second.setText("20:");
						Second = 2;
						Second2 = 0;
						break;
					case 2:
						second.setText("30:");
						Second = 3;
						Second2 = 0;
						break;
					case 3:
						second.setText("40:");
						Second = 4;
						Second2 = 0;
						break;
					case 4:
						second.setText("50:");
						Second = 5;
						Second2 = 0;
						break;
					}
					secondss.setText("" + Secondss);
				} else if (Second2 != 10 && Minute2 == 10) {
					switch (Minute) {
					case 0:
						minute.setText("10:");
						Minute = 1;
						Minute2 = 0;
						break;
					case 1:
						minute.setText("20:");
						Minute = 2;
						Minute2 = 0;
						break;
					case 2:
						minute.setText("30:");
						Minute = 3;
						Minute2 = 0;
						break;
					case 3:
						minute.setText("40:");
						Minute = 4;
						Minute2 = 0;
						break;
					case 4:
						minute.setText("50:");
						Minute = 5;
						Minute2 = 0;
						break;
					}
					second.setText("" + Second + Second2 + ":");

					secondss.setText("" + Secondss);
				} else {
					switch (Minute) {
					case 0:
						minute.setText("10:");
						Minute = 1;
						Minute2 = 0;
						break;
					case 1:
						minute.setText("20:");
						Minute = 2;
						Minute2 = 0;
						break;
					case 2:
						minute.setText("30:");
						Minute = 3;
						Minute2 = 0;
						break;
					case 3:
						minute.setText("40:");
						Minute = 4;
						Minute2 = 0;
						break;
					case 4:
						minute.setText("50:");
						Minute = 5;
						Minute2 = 0;
						break;
					}
					secondss.setText("" + Secondss);
					switch (Second) {
					case 0:
						second.setText("10:");
						Second = 1;
						Second2 = 0;
						break;
					case 1:
						second.setText("20：");
						Second = 2;
						Second2 = 0;
						break;
					case 2:
						second.setText("30：");
						Second = 3;
						Second2 = 0;
						break;
					case 3:
						second.setText("40：");
						Second = 4;
						Second2 = 0;
						break;
					case 4:
						second.setText("50：");
						Second = 5;
						Second2 = 0;
						break;
					}
				}
			} else {
				minute.setText("" + Minute + Minute2 + ":");
				second.setText("" + Second + Second2 + ":");
				secondss.setText("" + Secondss);
			}
			// Rebuilt after every step; when the text equals 59:58:9 the session is ended and
			// saved as a stop press would do.
			secondcount = "" + Minute + Minute2 + ":" + Second + Second2 + ":"
					+ Secondss;
			System.out.println("secondcount" + secondcount);

			if (secondcount.equals("59:58:9")) {
				myview.setFlag(false);
				myview.setFlags(false);
				handler.removeCallbacks(updateThread);

				current = 0;

				imgbtnstop.setImageDrawable(getResources().getDrawable(
						R.drawable.biginbtn_un));
				minute.setText("00:");
				second.setText("00:");
				secondss.setText("0");
				dz = str;

				// Rebuilt from digits not yet reset, so it still equals the end mark; the check
				// after this block relies on that to stop reposting.
				secondcount = "" + Minute + Minute2 + ":" + Second + Second2
						+ ":" + Secondss;
				numcount = "" + count;
				TextView textcount2 = (TextView) findViewById(R.id.addcount);
				textcount2.setText("0");

				if (count != 0) {
					flag = 0;
					count = 0;
					Minute = 0;
					Second = 0;
					Secondss = 0;
					Minute2 = 0;
					Second2 = 0;

					adb.insertFileSet(dz, secondcount, numcount);
					sql.close();
					if (adb.getDatabase() != null) {
						adb.getDatabase().close();
					}
					getData();
					Adopters.notifyDataSetChanged();
				}

				else {
					flag = 0;
					count = 0;
					Minute = 0;
					Second = 0;
					Second2 = 0;
					Secondss = 0;
					Minute2 = 0;
				}

			}

			// Not reposting is what halts the clock, because removeCallbacks above only drops
			// pending posts, not the run in progress.
			if (!secondcount.equals("59:58:9")) {
				handler.postDelayed(updateThread, 100);
			}
		}
	};
	Runnable updateThreads = new Runnable() {

		@Override
		public void run() {
			count++;
			TextView textcount = (TextView) findViewById(R.id.addcount);
			textcount.setText("" + count);
		}
	};

	@Override
	protected void onPause() {
		// Two overlay images are shown while paused and hidden again in onResume.
		ImageView myview1 = (ImageView) findViewById(R.id.myview_);
		myview1.setVisibility(View.VISIBLE);
		ImageView myview2 = (ImageView) findViewById(R.id.myview2_);
		myview2.setVisibility(View.VISIBLE);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending clock steps so updateThread stops touching the views of a destroyed
		// activity.
		handler.removeCallbacks(updateThread);
		sp.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
		ImageView myview2 = (ImageView) findViewById(R.id.myview2_);
		ImageView myview1 = (ImageView) findViewById(R.id.myview_);
		myview1.setVisibility(View.INVISIBLE);
		myview2.setVisibility(View.INVISIBLE);

	}

	/**
	 * Reloads every record from CloudAdb into data, one map per row with keys _ID, dz, secondcount
	 * and numcount. It uses the dz, secondcount and numcount fields as temporaries, so each call
	 * overwrites them, and it replaces adb and sql with new instances.
	 */
	public void getData() {

		data.clear();
		adb = new CloudAdb(this);
		sql = adb.getFileSet();
		if (sql != null && sql.getCount() > 0) {
			while (sql.moveToNext()) {
				hashmap = new HashMap<String, String>();
				dz = sql.getString(sql.getColumnIndex("DZ"));
				secondcount = sql.getString(sql.getColumnIndex("SECONDCOUNT"));
				numcount = sql.getString(sql.getColumnIndex("NUMCOUNT"));
				_ID = sql.getInt(sql.getColumnIndex("_ID"));
				hashmap.put("_ID", "" + _ID);
				hashmap.put("dz", dz);
				hashmap.put("secondcount", secondcount);
				hashmap.put("numcount", numcount);
				data.add(hashmap);
			}
		}
		sql.close();
		if (adb.getDatabase() != null) {
			adb.getDatabase().close();

		}
	}

	// 点击返回键实现

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home, on the first press only and not on key repeats, asks before exiting. Every
		// key returns false without reaching super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& event.getRepeatCount() == 0) {
			dialog_Exit(HomeActivity.this);

		}
		return false;
	}

	/**
	 * Confirming kills the app's own process outright rather than finishing the activity; cancel
	 * only closes the dialog.
	 */
	public void dialog_Exit(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("确定要退出吗?");

		builder.setTitle("提示");

		builder.setIcon(R.drawable.icon);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		});

		builder.create().show();

	}

    

}

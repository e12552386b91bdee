/*
 * Runs a background thread that posts a reminder notification once enough days have passed since a
 * stored day. About every 50 minutes the thread reads "innttime", a yyyyMMdd string in the
 * "FetalMoves" preferences. Once at least three days separate it from now, the thread stores today
 * in its place and posts a notification that opens WelcomeActivity. The thread starts in onCreate
 * and ends when onDestroy interrupts it. Request is static and needs no service instance: it does
 * a blocking GET and records the day of each body it reads under "nettime".
 */
package com.ci123.babytools.fetalmoves;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ci123.babytools.fetalmoves.tools.ApplicationEx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FetalMoveService extends Service {
	/**
	 * A fixed id, so a new reminder replaces one still on screen instead of stacking beside it.
	 */
	int Notificationid_1 = 9963601;
	int Notificationid_2 = 9963593;
	int count=0;
	private WeeklyNotify weeklyNotify;
	@Override
	public void onCreate() {
		super.onCreate();
		weeklyNotify = new WeeklyNotify();
		weeklyNotify.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		weeklyNotify.interrupt();
	}



	private void notifyTime() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentTitle("胎动计数提醒").setContentText("你已经很久没测胎动了~")
				.setContentIntent(pendingIntent).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.notify(Notificationid_1, notification);
	}

	class WeeklyNotify extends Thread {

		public void run() {
			super.run();
			while (!Thread.currentThread().isInterrupted()) {
				SharedPreferences settings = getSharedPreferences("FetalMoves",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				String innttime = settings.getString("innttime", "");
				// An empty or missing value means no day has been stored, so no reminder is sent
				// until one is.
				if (!innttime.equals("")) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
								Locale.SIMPLIFIED_CHINESE);
						Date date = sdf.parse(innttime);
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						Calendar calendar = Calendar
								.getInstance(Locale.SIMPLIFIED_CHINESE);
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						calendar.setTime(date);
						Calendar today = Calendar
								.getInstance(Locale.SIMPLIFIED_CHINESE);
						today.set(Calendar.HOUR_OF_DAY, 0);
						today.set(Calendar.MINUTE, 0);
						today.set(Calendar.SECOND, 0);
						today.set(Calendar.MILLISECOND, 0);
						today.setTime(curDate);
						System.out.println("today====" + today.getTimeInMillis());
						System.out.println("calendar==="
								+ calendar.getTimeInMillis());
						String strtime = sdf.format(today.getTime());
						// The stored day parses to its midnight, while today holds the current
						// moment, and the integer division rounds down. A stored day three days
						// back at 09:00 gives 3 days 9 hours, so 3 and the reminder fires; two
						// days back at 23:59 gives 2.
						long diffDays = (today.getTimeInMillis() - calendar
								.getTimeInMillis())
								/ 86400000L; // 毫秒ms
						System.out.println("diffDays=" + diffDays);
						if (diffDays >= 3) {
							// Moving innttime to today restarts the count, so the next reminder
							// comes no sooner than three days later.
							editor.putString("innttime", strtime);
							editor.commit();
							notifyTime();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 3,000,000 ms is 50 minutes between checks, so a reminder can come up to 50
				// minutes after the third day begins.
				long interval = 3000000L;
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Keeps the interrupt from onDestroy, so the loop ends.
					Thread.currentThread().interrupt();
				}
			}
		}

	}
	/**
	 * Blocking GET that returns the body with line breaks removed. It returns "0" when no response
	 * object or no 200 response comes back. "nettime" is set to today only after the body has been
	 * read.
	 */
	public static String Request(String Httpurl,Context context) throws Exception {
	      String content = "0";
	      InputStream is = null;
	      StringBuilder Result = new StringBuilder();
	      HttpGet http_request = new HttpGet(Httpurl);
	      HttpClient httpclient = ApplicationEx.createHttpClient();
	      // The call blocks and any exception reaches the caller, so on Android Request has to be
	      // called off the main thread.
	      HttpResponse http_response = httpclient.execute(http_request); // 发出http请求
	      if (http_response != null) {
	         final int statusCode = http_response.getStatusLine()
	               .getStatusCode();
	         if (statusCode == 200) {
	            final HttpEntity entity = http_response.getEntity();
	            is = entity.getContent();
	         }
	         if (is == null) {
	            return content;
	         }
	         BufferedReader br = new BufferedReader(new InputStreamReader(is));
	         String line = "";
	         try {
	            // readLine drops line terminators and the lines are appended with nothing between
	            // them, so a body of "a" and "b" on two lines returns "ab".
	            while ((line = br.readLine()) != null) {
	               Result.append(line);
	            }
	         } finally {
	            br.close();
	         }
	         content = Result.toString();
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
						Locale.SIMPLIFIED_CHINESE);
	         SharedPreferences settings = context.getSharedPreferences("FetalMoves",Context.MODE_PRIVATE);
	 	 	 SharedPreferences.Editor editor = settings.edit();
				editor.putString("nettime", sdf.format(new Date()));
				editor.commit();
	      }
		return content;

	       
	   } 

}

package com.ci123.babytools.fetalmoves.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * Network and message helpers shared by the screens.
 */
public class ApplicationEx {

	/**
	 * A client that goes through the proxy the JVM's settings name (http.proxyHost and
	 * http.proxyPort), and straight to the server when none is set.
	 */
	public static HttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client
				.getConnectionManager().getSchemeRegistry(), ProxySelector
				.getDefault()));
		return client;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens the wireless settings; the activity hears back in onActivityResult with requestCode.
	 */
	public static void OpenNetSet(int requestCode, Activity activity) {
		activity.startActivityForResult(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS), requestCode);
	}

	public static void displayMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

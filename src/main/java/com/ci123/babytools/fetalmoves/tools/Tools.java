package com.ci123.babytools.fetalmoves.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for the recommended apps screen.
 */
public class Tools {

	/** Whether the package named is installed on this device. */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void displayMsg(Context context, String msg) {
		ApplicationEx.displayMsg(context, msg);
	}

	public static boolean isNetworkConnected(Context context) {
		return ApplicationEx.isNetworkConnected(context);
	}
}

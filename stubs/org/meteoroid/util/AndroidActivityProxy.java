package org.meteoroid.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the MIDlet runtime's activity proxy, written from its caller: the activity that
 * hosts the runtime gives it views, dialogs, system services and the way out.
 */
public interface AndroidActivityProxy {

	void initActivity();

	void initJAM();

	void showAbout();

	void showDialog(String title, View view);

	void changeContentView(View view);

	void changeContentView(int viewId);

	void showExit();

	void safeExit();

	Activity getActivity();

	AudioManager getAudioManager();

	LocationManager getLocationManager();

	ConnectivityManager getConnectivityManager();

	TelephonyManager getTelephonyManager();

	NotificationManager getNotificationManager();

	void registerEditText(EditText editText);

	String getManifestMetaValue(String metakey);

	void makeToast(int stringId, int duration);
}

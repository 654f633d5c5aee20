/*
 * Persists XMPP account, connection, status and display settings in one private preferences file
 * named after the class, with every method going through getSharedPreferences so all reads and
 * writes share that file. setConfiguration writes the full set of keys in one editor, while the
 * smaller setters each rewrite a single key. Each writer commits synchronously and returns the
 * same preferences object, so callers can read back at once. Three public static fields hold
 * process-wide values that any code may reassign.
 */
package org.calrilix.androidclient.data;

import android.content.Context;
import android.content.SharedPreferences;

public class XmppConfigurationHelper {


	/**
	 * Public, static and non-final, so it is one shared flag per process that any caller can
	 * change; it starts as true.
	 */
	public static boolean loadConfigurationFromUserCustom = true;

	public static String INTENT_EXTRA_USERNAME = "";

	/**
	 * Holds a Class reference that stays null until some caller assigns it.
	 */
	public static Class INTENT_NOTIFICATION_ACTIVITY;


	/**
	 * The name and MODE_PRIVATE are fixed, so every helper here reads and writes the same file,
	 * readable only by this app.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("XmppConfigurationHelper",Context.MODE_PRIVATE);
	}

	/**
	 * All keys go into one editor and one commit, so they are applied together. A key not passed
	 * here keeps its previous value, including account_lastJabberID.
	 */
	public static SharedPreferences setConfiguration(Context context, String password, String ressource,
			String port, int priority , boolean foregroundService,boolean startupAtBoot,boolean connEnabled, boolean reportCrash, String customServer, String username, boolean showNotification,
			String statusMode, String statusMessage, String statusMessageHistory, boolean showLED, String notifyVibratePref, String alertpref, boolean showTicker,boolean smackdebugMode, String themePref, String setSizeChat,boolean showOffline, boolean enableGroups) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("account_jabberPW", password);
		editor.putString("account_resource", ressource);
		// Port is stored as a String and priority as an int. Readers must use getString and getInt
		// to match, or SharedPreferences throws ClassCastException.
		editor.putString("account_port", port);
		editor.putInt("account_prio", priority);
		editor.putBoolean("foregroundService", foregroundService);
		editor.putBoolean("connstartup", startupAtBoot);
		editor.putBoolean("carbons", connEnabled);
		editor.putBoolean("reportcrash", reportCrash);
		editor.putString("account_customserver", customServer);
		editor.putString("account_jabberID", username);
		editor.putBoolean("require_ssl", showNotification);
		editor.putString("status_mode", statusMode);
		editor.putString("status_message", statusMessage);
		editor.putString("status_message_history", statusMessageHistory);
		editor.putBoolean("led", showLED);
		editor.putString("vibration_list", notifyVibratePref);
		editor.putString("ringtone", alertpref);
		editor.putBoolean("ticker", showTicker);
		editor.putBoolean("smackdebug", smackdebugMode);
		editor.putString("theme", themePref);
		editor.putString("setSizeChat", setSizeChat);
		editor.putBoolean("showOffline", showOffline);
		editor.putBoolean("enableGroups", enableGroups);

		// commit writes to disk on the calling thread and returns a success flag, which is ignored
		// here. The method returns the preferences object either way.
		editor.commit();
		return sharedPreferences;
	}

	/**
	 * Rewrites only the password key. Passing null to putString removes the key instead of storing
	 * null.
	 */
	public static SharedPreferences setPassword(Context context, String password) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account_jabberPW", password);
		editor.commit();
		return sharedPreferences;
	}

	/**
	 * The port is kept as text, matching how setConfiguration stores it, so a value like "5222" is
	 * saved unparsed.
	 */
	public static SharedPreferences setPort(Context context, String port) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account_port", port);
		editor.commit();
		return sharedPreferences;
	}

	public static SharedPreferences setForegroundService(Context context, boolean foregroundService) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("foregroundService", foregroundService);
		editor.commit();
		return sharedPreferences;
	}

	public static SharedPreferences setAutoConnect(Context context, boolean startupAtBoot) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("connstartup", startupAtBoot);
		editor.commit();
		return sharedPreferences;
	}

	public static SharedPreferences setCustomServer(Context context, String customServer) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account_customserver", customServer);
		editor.commit();
		return sharedPreferences;
	}

	public static SharedPreferences setJabberID(Context context, String username) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account_jabberID", username);
		editor.commit();
		return sharedPreferences;
	}

	/**
	 * Uses a key that setConfiguration never writes, so only this method sets it.
	 */
	public static SharedPreferences setLastContactJabberID(Context context, String username) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account_lastJabberID", username);
		editor.commit();
		return sharedPreferences;
	}

	/**
	 * Returns an empty string when no contact has been saved yet, rather than null.
	 */
	public static String getLastContactJabberID(Context context) {
		return getSharedPreferences(context).getString("account_lastJabberID", "");
	}

	/**
	 * Writes the same key that setConfiguration fills from its showNotification argument, so the
	 * two calls overwrite each other.
	 */
	public static SharedPreferences setRequire_ssl(Context context, boolean showNotification) {

		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("require_ssl", showNotification);
		editor.commit();
		return sharedPreferences;
	}

	public static SharedPreferences setShowOffline(Context context, boolean showOffline) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("showOffline", showOffline);
		editor.commit();
		return sharedPreferences;
	}

	/**
	 * Like the other single-key setters, this commits at once, and a later setConfiguration call
	 * overwrites the value.
	 */
	public static SharedPreferences setEnableGroups(Context context, boolean enableGroups) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("enableGroups", enableGroups);
		editor.commit();
		return sharedPreferences;
	}
}

/*
 * Carries out each plugin call on UnityPlayer.currentActivity: launching an installed app or else
 * its store page, sending an SMS, and reading the phone number and default locale. Getters answer
 * through SendResult as one message per call, while the launch and SMS calls send nothing back.
 */
package com.veltenix.bwcommonplugin.features;

import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;
import com.veltenix.bwcommonplugin.BCP_Bridge;

/**
 * Singleton behind BCP_Bridge: does each call on the activity that Unity set and sends any answer
 * back to Unity. It catches nothing; BCP_Bridge logs a failure.
 */
public class BWCommon
{
	/**
	 * Created on the first GetInstance call and kept for the life of the process.
	 */
	private static BWCommon instance;

	/**
	 * Synchronized so that two first calls made at once cannot create two instances.
	 */
	public static synchronized BWCommon GetInstance()
	{
		if (instance == null)
			instance = new BWCommon();
		return instance;
	}

	public void AppLaunchOrGotoStore(String gotoAppStoreURL, String checkPackageName)
	{
		Activity activity = UnityPlayer.currentActivity;
		// Null when the package is not installed or has no launcher activity, and only then is the
		// store URL opened.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(checkPackageName);
		if (intent == null)
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoAppStoreURL));
		activity.startActivity(intent);
	}

	public void GetPhoneNumber()
	{
		TelephonyManager telephony = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null, which is sent as an empty value, e.g. "GetPhoneNumber", splitter, nothing,
		// splitter, EOF marker.
		String number = telephony.getLine1Number();
		SendResult("GetPhoneNumber", number == null ? "" : number);
	}

	public void SendSMS(String phoneNumber, String text)
	{
		// No sent or delivery intents are passed, so Unity never learns whether the message went
		// out.
		UnityPlayer.currentActivity.getSystemService(SmsManager.class).sendTextMessage(phoneNumber, null, text, null, null);
	}

	public void GetDisplayCountry()
	{
		// The country name is in the default locale's own language, so fr-FR gives "France".
		SendResult("GetDisplayCountry", Locale.getDefault().getDisplayCountry());
	}

	public void GetCountry()
	{
		SendResult("GetCountry", Locale.getDefault().getCountry());
	}

	public void GetLanguage()
	{
		SendResult("GetLanguage", Locale.getDefault().getLanguage());
	}

	private void SendResult(String call, String value)
	{
		// The value is joined between BCP_Bridge.UNITY_SPLITTER and UNITY_EOF, so the call name
		// always comes first.
		UnityPlayer.UnitySendMessage("BWCommonPlugin", "OnResult",
				call + BCP_Bridge.UNITY_SPLITTER + value + BCP_Bridge.UNITY_SPLITTER + BCP_Bridge.UNITY_EOF);
	}
}

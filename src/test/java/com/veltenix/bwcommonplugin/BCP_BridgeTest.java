/*
 * Drives each BCP_Bridge call as Unity would, against a Robolectric activity. It then checks the
 * result: the intent started, the SMS recorded by the shadow SmsManager, or the messages Unity
 * received, read back from the log under tag "Unity". Each test starts from a fresh activity and
 * an empty log. The failure tests expect the bridge to log "Error: " under its TAG rather than
 * throw.
 */
package com.veltenix.bwcommonplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;
import com.veltenix.bwcommonplugin.features.BWReceiver;

/** Calls BCP_Bridge as Unity does; the Unity stand-in's log shows what Unity got. */
@RunWith(RobolectricTestRunner.class)
public class BCP_BridgeTest
{
	private Activity activity;

	@Before
	public void setUp()
	{
		// setup() runs the activity through its lifecycle so that it can start activities and hand
		// out system services.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Without this, log entries from an earlier test would show up in this test's
		// unityMessages and bridgeLogged.
		ShadowLog.clear();
	}

	/**
	 * Keeps send order, which the locale and phone tests compare as a list.
	 */
	private List<String> unityMessages()
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * Matches on a substring, so any failure message containing the text counts.
	 */
	private boolean bridgeLogged(String text)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BCP_Bridge.TAG))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	@Test
	public void appLaunchStartsInstalledApp()
	{
		// A launcher activity is needed for getLaunchIntentForPackage to return a non-null intent.
		ComponentName main = UnityHostExample.installLauncherApp(activity, "com.example.game");

		BCP_Bridge.AppLaunchOrGotoStore("market://details?id=com.example.game", "com.example.game");

		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void appLaunchOpensStoreWhenAppIsMissing()
	{
		// Nothing is installed here, so the launch intent is null and BWCommon falls back to
		// ACTION_VIEW on the store URL.
		BCP_Bridge.AppLaunchOrGotoStore("market://details?id=com.example.game", "com.example.game");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.game"), started.getData());
	}

	@Test
	public void getPhoneNumberSendsLine1NumberOrEmpty()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Called before a number is set, so it expects the empty-value message first.
		BCP_Bridge.GetPhoneNumber();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("+33612345678");
		BCP_Bridge.GetPhoneNumber();

		assertEquals(List.of("BWCommonPlugin.OnResult: GetPhoneNumber||endofline",
				"BWCommonPlugin.OnResult: GetPhoneNumber|+33612345678|endofline"), unityMessages());
	}

	@Test
	public void sendSmsSendsTextToNumber()
	{
		BCP_Bridge.SendSMS("5551234", "See you at 8");

		var sent = shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
		assertEquals("5551234", sent.getDestinationAddress());
		assertEquals("See you at 8", sent.getText());
	}

	@Test
	public void localeCallsAnswerWithDeviceLocale()
	{
		// Changing the qualifiers also changes Locale.getDefault, which the three getters read.
		RuntimeEnvironment.setQualifiers("fr-rFR");
		BCP_Bridge.GetDisplayCountry();
		BCP_Bridge.GetCountry();
		BCP_Bridge.GetLanguage();

		assertEquals(List.of("BWCommonPlugin.OnResult: GetDisplayCountry|France|endofline",
				"BWCommonPlugin.OnResult: GetCountry|FR|endofline",
				"BWCommonPlugin.OnResult: GetLanguage|fr|endofline"), unityMessages());
	}

	@Test
	public void receiverIsRegisteredInManifest() throws Exception
	{
		ComponentName receiver = new ComponentName(activity, BWReceiver.class);
		// The receiver's package comes from the activity's context, so this checks the test
		// application's package.
		assertEquals("com.veltenix.wordspace", receiver.getPackageName());
		// Throws NameNotFoundException, and so fails the test, if the manifest does not declare
		// BWReceiver.
		activity.getPackageManager().getReceiverInfo(receiver, 0);
	}

	@Test
	public void sendSmsWithEmptyNumberIsLoggedNotThrown()
	{
		// SmsManager rejects an empty destination with IllegalArgumentException, which the bridge
		// must catch and log.
		BCP_Bridge.SendSMS("", "See you at 8");

		assertNull(shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams());
		assertTrue(bridgeLogged("Error: "));
	}

	@Test
	public void callBeforeUnitySetActivityIsLoggedNotThrown()
	{
		// With no activity, BWCommon fails on its first use of currentActivity, so Unity gets no
		// message.
		UnityPlayer.currentActivity = null;
		BCP_Bridge.GetPhoneNumber();

		assertTrue(unityMessages().isEmpty());
		assertTrue(bridgeLogged("Error: "));
	}
}

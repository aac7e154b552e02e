package com.veltenix.bwcommonplugin;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import com.unity3d.player.UnityPlayer;

/**
 * Example, not a test: plays Unity's part under Robolectric. It sets up the device from -Dlocale,
 * -Dline1 and -Dinstalled, calls the BCP_Bridge method named by -Dcall with -Darg1, -Darg2, and
 * prints the log (what Unity got, and why a call failed), the intent started and the SMS sent.
 *   mvn -q test -Dtest=UnityHostExample -Dcall=GetLanguage -Dlocale=fr-rFR
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	/** Installs packageName with one launcher activity, packageName.MainActivity, and returns it. */
	static ComponentName installLauncherApp(Activity activity, String packageName)
	{
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// getLaunchIntentForPackage finds the app only with the package, the activity and its
		// MAIN/LAUNCHER filter all present.
		shadowOf(activity.getPackageManager()).installPackage(app);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		return main;
	}

	@Test
	public void run() throws Exception
	{
		// The locale is set before the activity is built, so the activity starts with it.
		if (System.getProperty("locale") != null)
			RuntimeEnvironment.setQualifiers(System.getProperty("locale"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (System.getProperty("line1") != null)
		{
			// getLine1Number needs READ_PHONE_STATE.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number(System.getProperty("line1"));
		}
		if (System.getProperty("installed") != null)
			installLauncherApp(activity, System.getProperty("installed"));
		// This is set only after the device is set up, as Unity would have it before any call.
		UnityPlayer.currentActivity = activity;

		String call = System.getProperty("call");
		Method method = null;
		// The last method with a matching name wins; overloads are not told apart.
		for (Method candidate : BCP_Bridge.class.getMethods())
			if (candidate.getName().equals(call))
				method = candidate;
		if (method == null)
			throw new IllegalArgumentException("BCP_Bridge has no call named " + call);
		// Each missing argN becomes an empty string; for example, SendSMS with only -Darg1 sends
		// empty text.
		Object[] args = new Object[method.getParameterCount()];
		for (int i = 0; i < args.length; i++)
			args[i] = System.getProperty("arg" + (i + 1), "");

		// The log goes to stdout only during the call, so only that call's log is printed.
		ShadowLog.stream = System.out;
		method.invoke(null, args);
		ShadowLog.stream = null;

		// This is null when the call started nothing.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			System.out.println("Start: " + started.toUri(0));
		ShadowSmsManager.TextSmsParams sms = shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
		if (sms != null)
			System.out.println("SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
	}
}

/*
 * Stand-in for Unity's player, the host that loads this plugin; no registry serves it. It holds
 * only what the plugin uses: the activity that the host sets, and UnitySendMessage, which writes
 * each message to the Android log under tag "Unity" so that a run shows what Unity was told.
 * Compiled for the build, the tests and the example; left out of the plugin jar.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		// Unity would call methodName on the named GameObject; this stub only writes the message
		// to the log.
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}

/*
 * Exposes static entry points that each log the call under TAG and then forward it, with its
 * arguments unchanged, to the shared BWCommon instance returned by GetInstance(). Every method is
 * void, so any result of the call is left to BWCommon to deliver. Each forwarder nests two
 * handlers: the inner one catches any Exception from the call, prints its stack trace and logs its
 * message, and the outer one catches NoClassDefFoundError. As a result, a failing or unloadable
 * call is logged and never propagates to the caller.
 */
package com.veltenix.bwcommonplugin;

import android.util.Log;

import com.veltenix.bwcommonplugin.features.BWCommon;

public class BCP_Bridge
{
	/**
	 * Log tag shared by every message this class writes.
	 */
	final public static String TAG = "BWCommonPlugin";
	final public static String UNITY_SPLITTER = "|";
    final public static String UNITY_EOF = "endofline";
	
	public static void AppLaunchOrGotoStore(String gotoAppStoreURL, String checkPackageName)
    {
    	Log.d(TAG, "AppLaunchOrGotoStore" + gotoAppStoreURL + ", " + checkPackageName);
    	try
    	{
    		// The inner handler only sees Exception subclasses. NoClassDefFoundError is an Error,
    		// so it skips this catch and reaches the outer one.
    		try
    		{
    			BWCommon.GetInstance().AppLaunchOrGotoStore(gotoAppStoreURL, checkPackageName);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		// Reached when a class the call needs cannot be loaded at runtime, for example
    		// BWCommon or a class it depends on. The error is logged and not rethrown.
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError AppLaunchOrGotoStore: " + e.getMessage());
    	}
    }

    public static void GetPhoneNumber()
    {
    	Log.d(TAG, "GetPhoneNumber");
    	try
    	{
    		try
    		{
    			BWCommon.GetInstance().GetPhoneNumber();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError GetPhoneNumber: " + e.getMessage());
    	}
    }

    public static void SendSMS(String phoneNumber, String text)
    {
    	// The phone number and message text are written to the debug log in full.
    	Log.d(TAG, "SendSMS : "+phoneNumber+", "+text);
    	try
    	{
    		try
    		{
    			BWCommon.GetInstance().SendSMS(phoneNumber, text);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError SendSMS: " + e.getMessage());
    	}
    }

    public static void GetDisplayCountry()
    {
    	Log.d(TAG, "GetDisplayCountry");
    	try
    	{
    		try
    		{
    			BWCommon.GetInstance().GetDisplayCountry();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError GetDisplayCountry: " + e.getMessage());
    	}
    }

    public static void GetCountry()
    {
    	Log.d(TAG, "GetCountry");
    	try
    	{
    		try
    		{
    			BWCommon.GetInstance().GetCountry();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError GetCountry: " + e.getMessage());
    	}
    }

    public static void GetLanguage()
    {
    	Log.d(TAG, "GetLanguage");
    	try
    	{
    		try
    		{
    			BWCommon.GetInstance().GetLanguage();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.d(TAG, "Error: " + e.getMessage());
			}
    	}
    	catch(NoClassDefFoundError e)
    	{
    		e.printStackTrace();
			Log.d(TAG, "NoClassDefFoundError GetLanguage: " + e.getMessage());
    	}
    }

}

/*
 * Broadcast receiver whose onReceive ignores every delivered intent.
 */
package com.veltenix.bwcommonplugin.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BWReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
    }

}

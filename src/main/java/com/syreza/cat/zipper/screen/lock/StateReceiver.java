package com.syreza.cat.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the lock screen when the screen turns off or the device boots. Has a
 * static variable 'wasScreenOn' to capture the screen status.
 */
public class StateReceiver extends BroadcastReceiver {
    /**
     * Static, so the value only lasts while the process lives. It is set false on screen off and
     * true on screen on.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            wasScreenOn = false;
            // Start the activity
            Intent lockIntent = new Intent(context, CatZipperLockActivity.class);
            // NEW_TASK is required to start an activity from a receiver context. Launching at
            // screen off means the lock is already showing when the screen comes back on.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(lockIntent);

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
            Intent lockIntent = new Intent(context, CatZipperLockActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Start the activity
            Intent lockIntent = new Intent(context, CatZipperLockActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);

        }

    }
}

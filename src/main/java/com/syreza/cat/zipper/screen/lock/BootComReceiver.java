package com.syreza.cat.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootComReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences(
                "AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        // Reads "checkbox" from the "AUTHENTICATION_FILE_NAME" file; when that key is absent, the
        // default true starts the service.
        boolean is_boot = prefs.getBoolean("checkbox", true);
        if (is_boot == true) {
            Intent i2 = new Intent(context, CatZipperService.class);
            context.startService(i2);
        }

    }

}

package com.syreza.cat.zipper.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootComReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences(
                "SettingPreference", Context.MODE_PRIVATE);
        // Reads the lock switch "checkbox" from "SettingPreference", where the settings screen
        // stores it; when that key is absent, the default true starts the service.
        boolean is_boot = prefs.getBoolean("checkbox", true);
        if (is_boot == true) {
            context.startService(new Intent(context, CatZipperService.class));
        }

    }

}

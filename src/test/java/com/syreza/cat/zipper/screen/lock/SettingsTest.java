/*
 * Covers the settings screen and the background picker under Robolectric. On setup the screen asks
 * for the overlay permission, inflates its ad view and restores its check boxes from
 * "SettingPreference". The boxes store their values, and the lock box also starts or stops
 * CatZipperService. A call going off hook closes the screen. The picker is opened from settings
 * with the intent settings started, and it stores the chosen theme.
 */
package com.syreza.cat.zipper.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdView;
import com.syreza.cat.zipper.screen.lock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

    CatZipperActivity startSettings() {
        return Robolectric.buildActivity(CatZipperActivity.class).setup().get();
    }

    @Test
    public void settingsAskOverlayPermissionShowAdAndRestoreBoxes() {
        // The stored "checkbox1" key drives checkBox2, not checkBox1, as the asserts below show.
        prefs.edit().putBoolean("checkbox1", true).commit();
        CatZipperActivity activity = startSettings();

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:com.syreza.cat.zipper.screen.lock.free", asked.getDataString());
        // The layout inflates the banner as an AdView.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox2)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void lockSwitchStoresAndStartsThenStopsService() {
        CheckBox lock = startSettings().findViewById(R.id.checkBox1);

        // The first click checks the box, stores true under "checkbox" and starts the service. The
        // second click unchecks it, stores false and stops the service.
        lock.performClick();
        assertTrue(prefs.getBoolean("checkbox", false));
        assertEquals(CatZipperService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        lock.performClick();
        assertFalse(prefs.getBoolean("checkbox", true));
        assertEquals(CatZipperService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void transparentBoxStoresItsValue() {
        // checkBox2 writes "checkbox1". This is the same crossed key pair that the restore test
        // reads.
        startSettings().findViewById(R.id.checkBox2).performClick();
        assertTrue(prefs.getBoolean("checkbox1", false));
    }

    @Test
    public void callGoingOffHookClosesSettings() {
        CatZipperActivity activity = startSettings();
        activity.findViewById(R.id.checkBox1).performClick();

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingBackgroundStoresItAndBackKeepsIt() {
        startSettings().findViewById(R.id.selectbackground).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(WalpaerActivity.class.getName(), picker.getComponent().getClassName());

        // The picker is built from the very intent the settings screen started, as a launch from
        // settings would give it.
        WalpaerActivity walpaer = Robolectric.buildActivity(WalpaerActivity.class, picker).setup().get();
        assertEquals("Tap to select Background", ShadowToast.getTextOfLatestToast());
        // Tapping cat3 stores 3 under "selecttheme", shows a toast and closes the picker.
        walpaer.findViewById(R.id.cat3).performClick();
        assertEquals(3, prefs.getInt("selecttheme", 0));
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());
        assertTrue(walpaer.isFinishing());

        // A second picker closed with back must leave the stored theme at 3.
        WalpaerActivity again = Robolectric.buildActivity(WalpaerActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(3, prefs.getInt("selecttheme", 0));
    }
}

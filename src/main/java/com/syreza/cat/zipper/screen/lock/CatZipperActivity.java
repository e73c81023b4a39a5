/*
 * Settings screen for the zipper lock. On API 23 and up it first sends the user to grant the
 * draw-over-other-apps permission, then loads a banner ad and restores two checkboxes from the
 * "SettingPreference" file. The lock switch (checkBox1) writes "checkbox" and starts or stops
 * CatZipperService to match. The second switch (checkBox2) only writes "checkbox1", which
 * CatZipperLockActivity reads to decide whether to set a cat background. Tapping the background
 * row opens WalpaerActivity to pick a theme, and while the lock switch is on, a call-state
 * listener closes this screen once a call goes off hook.
 */
package com.syreza.cat.zipper.screen.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.syreza.cat.zipper.screen.lock.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("deprecation")
public class CatZipperActivity extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * openscreenlock is checkBox1 and drives "checkbox" (lock on or off); transp is checkBox2 and
     * drives "checkbox1".
     */
    CheckBox openscreenlock, transp;
    RelativeLayout selectbg;
    SharedPreferences prefs;
    Uri screenshotUri;
    Boolean mStoredChecked;

    int againCheck = 0;

    // One listener per screen: checking the box again re-registers it, and onDestroy removes it.
    StateListener phoneStateListener = new StateListener();

    @SuppressLint("WorldWriteableFiles")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // canDrawOverlays exists only from API 23, so older devices skip the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                // Ask the user for the overlay permission in the settings activity
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Setup below continues at once; it does not wait for the user to come back from
                // the permission screen.
                startActivityForResult(myIntent, 1234);
            }
        }
        // Must run after setContentView, because the ad view is looked up in the inflated layout.
        InitAdmobBanner();
        prefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);

        selectbg = findViewById(R.id.selectbackground);


        selectbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(CatZipperActivity.this, WalpaerActivity.class));


            }
        });

        // Listeners are attached before the stored values are applied below, so restoring a value
        // that differs from the box's current state fires onCheckedChanged, which writes the value
        // back and, for checkBox1, starts or stops the service.
        transp = findViewById(R.id.checkBox2);
        transp.setOnCheckedChangeListener(CatZipperActivity.this);

        openscreenlock = findViewById(R.id.checkBox1);
        openscreenlock.setOnCheckedChangeListener(CatZipperActivity.this);


        /******************************************************************************/
        mStoredChecked = prefs.getBoolean("checkbox1", false);
        // setChecked only notifies when the state actually changes, so the if/else after it, which
        // sets the same value again, raises no further callback.
        transp.setChecked(mStoredChecked);
        if (prefs.getBoolean("checkbox1", false) == false) {
            transp.setChecked(false);
        } else {
            transp.setChecked(true);
        }
        /******************************************************************************/
        mStoredChecked = prefs.getBoolean("checkbox", false);
        // If "checkbox" is true and the box was not already checked, this call goes through
        // onCheckedChanged and starts CatZipperService each time this screen is created.
        openscreenlock.setChecked(mStoredChecked);
        if (prefs.getBoolean("checkbox", false) == false) {
            openscreenlock.setChecked(false);
        } else {
            openscreenlock.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.checkBox1:

                // The value is committed synchronously before turnOnOffLockScreen runs, because
                // that method reads "checkbox" back from prefs to choose between start and stop.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkbox", isChecked);
                edit.commit();

                if (isChecked) {

                    try {
                        // The service is started here and again inside turnOnOffLockScreen;
                        // starting a running service again does not create a second instance.
                        startService(new Intent(this, CatZipperService.class));
                        TelephonyManager telephonyManager = (TelephonyManager) this
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(phoneStateListener,
                                PhoneStateListener.LISTEN_CALL_STATE);

                        turnOnOffLockScreen();
                    } catch (Exception e) {

                    }

                } else {

                    turnOnOffLockScreen();
                }
                break;

            // Only the flag is stored; CatZipperLockActivity reads it the next time it is created.
            case R.id.checkBox2:
                SharedPreferences.Editor edi = prefs.edit();
                edi.putBoolean("checkbox1", isChecked);
                edi.commit();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing LISTEN_NONE unregisters the listener so telephony no longer calls into this
        // destroyed activity.
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Only CALL_STATE_OFFHOOK (a call answered or dialled) closes the settings screen; ringing and
     * idle are ignored.
     */
    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("call Activity off hook");
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Goes by the stored "checkbox" value (default false), not by the box itself, so it must run
     * after that value is committed.
     */
    public void turnOnOffLockScreen() {

        if (prefs.getBoolean("checkbox", false)) {
            startService(new Intent(CatZipperActivity.this,CatZipperService.class));
        } else {
            stopService(new Intent(CatZipperActivity.this,CatZipperService.class));
        }
    }

    /**
     * Builds a default request with no extra options and loads it into the adView from the layout.
     */
    public void InitAdmobBanner() {

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}

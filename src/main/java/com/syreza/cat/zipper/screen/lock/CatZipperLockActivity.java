/*
 * Lock screen shown as a full-screen system-alert overlay. onCreate builds a RelativeLayout,
 * inflates the lock layout into it and adds it through WindowManager, so every view is looked up
 * in wrapperView rather than in the activity's own content. initializeComponents picks the
 * background from "SettingPreference" and wires a touch listener on the zipper image. A press must
 * start in the handle zone at the top centre; each move downward swaps in a later frame of
 * IMAGE_UNZIP, and releasing after the last frames finishes the activity. A ringing or answered
 * call also finishes it, and onDestroy removes the overlay and the call listener.
 */
package com.syreza.cat.zipper.screen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syreza.cat.zipper.screen.lock.free.R;

public class CatZipperLockActivity extends AppCompatActivity {

    private ImageView backGround;
    RelativeLayout wrapperView;
    /**
     * Despite the names, mScreenWidth and mScreenHeight hold the zipper image's size, refreshed on
     * every touch event.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * True only when the current gesture began in the handle zone; ACTION_MOVE changes frames only
     * while it is set.
     */
    private boolean isDownFromStart = false;
    private ImageView zipImageView;
    /**
     * Kept one above the last frame index shown by setImage, so showing frame 9 gives 10, the
     * unlock threshold checked on release.
     */
    private int frameNumber = 0;
    /**
     * Row index into IMAGE_UNZIP; nothing in this class assigns it, so it stays 0 and selects the
     * only row.
     */
    private int theme;
    SharedPreferences prefs;
    // Horizontal range of the closed zipper handle, measured from the
    // width of the zipper image on each touch.
    private int mStartWidthRange;

    private int mEndWidthRange;
    WindowManager winMan;
    // Registered in onCreate and removed in onDestroy, so a closed lock no longer hears calls.
    StateListener phoneStateListener;

    /**
     * One row of eleven frames, from index 0 (closed) to 10 (fully open); cat44 sits at both index
     * 3 and index 4, so those two steps look the same.
     */
    public static final int[][] IMAGE_UNZIP = new int[][]{

            {
                    R.drawable.cat11, R.drawable.cat22, R.drawable.cat33,
                    R.drawable.cat44, R.drawable.cat44, R.drawable.cat55,
                    R.drawable.cat66, R.drawable.cat77, R.drawable.cat88,
                    R.drawable.cat99, R.drawable.cat10

            },

    };

    /**
     * Requires wrapperView to be inflated already, since every view here is found through it.
     */
    @SuppressWarnings("deprecation")
    public void initializeComponents() {

        prefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        backGround = wrapperView.findViewById(R.id.backimages);

        // "checkbox1" is the second switch in the settings screen. When it is off, "selecttheme"
        // (default 1, written by WalpaerActivity) picks cat1 to cat9. Any other number, or the
        // switch being on, leaves the image that the layout sets.
        if (prefs.getBoolean("checkbox1", false) == false) {

            if (prefs.getInt("selecttheme", 1) == 1) {
                backGround.setImageResource(R.drawable.cat1);
            }
            else if (prefs.getInt("selecttheme", 1) == 2) {
                backGround.setImageResource(R.drawable.cat2);
            }
            else if (prefs.getInt("selecttheme", 1) == 3) {
                backGround.setImageResource(R.drawable.cat3);
            }
            else if (prefs.getInt("selecttheme", 1) == 4) {
                backGround.setImageResource(R.drawable.cat4);
            }
            else if (prefs.getInt("selecttheme", 1) == 5) {
                backGround.setImageResource(R.drawable.cat5);
            }
            else if (prefs.getInt("selecttheme", 1) == 6) {
                backGround.setImageResource(R.drawable.cat6);
            }
            else if (prefs.getInt("selecttheme", 1) == 7) {
                backGround.setImageResource(R.drawable.cat7);
            }
            else if (prefs.getInt("selecttheme", 1) == 8) {
                backGround.setImageResource(R.drawable.cat8);
            }
            else if (prefs.getInt("selecttheme", 1) == 9) {
                backGround.setImageResource(R.drawable.cat9);
            }
        }
        zipImageView = wrapperView.findViewById(R.id.zipImageView);
        // Starts on the closed frame.
        zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
        // Shows the frame given in msg.arg1 and records it in frameNumber; returning false also
        // lets the Handler's own handleMessage run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                zipImageView
                        .setBackgroundResource(IMAGE_UNZIP[theme][msg.arg1]);
                frameNumber = msg.arg1;
                return false;
            }
        });

        zipImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The size is read on every event, so the zones follow the view's current size.
                mScreenHeight = zipImageView.getHeight();
                mScreenWidth = zipImageView.getWidth();

                // The handle zone is the middle fifth of the width: a width of 500 gives 200 to
                // 300, both ends excluded.
                mStartWidthRange = ((mScreenWidth / 5) * 2);
                mEndWidthRange = ((mScreenWidth / 5) * 3);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("event.getX()", event.getX() + "mStartWidthRange"
                                + mStartWidthRange + "mEndWidthRange"
                                + mEndWidthRange);
                        // A press counts only in the top sixth: a height of 1200 requires y below
                        // 200.
                        if ((event.getY() < (mScreenHeight / 6))
                                && (event.getX() > mStartWidthRange)
                                && (event.getX() < mEndWidthRange)) {
                            isDownFromStart = true;
                        } else {
                            isDownFromStart = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // frameNumber reaches 10 only after setImage(9) or setImage(10), that is,
                        // once the finger has passed nine tenths of the height.
                        if (frameNumber >= 10) {
                            frameNumber = 0;
                            isDownFromStart = true;
                            setLockScreenHidden();

                        } else {
                            // setImage(0) shows the closed frame and then sets frameNumber to 1,
                            // which is below the threshold.
                            frameNumber = 0;
                            setImage(0);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The vertical position selects the frame: each tenth of
                        // the image height opens the zipper one step further.
                        if ((isDownFromStart)

                                && (event.getX() > mStartWidthRange)
                                && (event.getX() < mEndWidthRange)) {
                            // index = y / (height / 10)

                            if (isDownFromStart) {
                                // Example: with height 1000 the step is 100, so y 450 gives frame
                                // 4 and y 950 gives frame 9, which unlocks on release. A y of 1100
                                // or more gives 11 or higher, which setImage ignores, and a
                                // slightly negative y truncates to 0.
                                int imageIndex = (int) (event.getY() / (mScreenHeight / 10));

                                setImage(imageIndex);
                            }


                        }
                        break;
                    default:
                        break;
                }

                // Consuming every event, including ACTION_DOWN, is what makes the MOVE and UP
                // events of the same gesture reach this listener.
                return true;
            }


        });
    }

    /******************************************************************************/


    private void setImage(int i) {
        // Shows frame i and sets frameNumber to i + 1; values outside 0 to 10 change nothing.
        switch (i) {
            case 0:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
                frameNumber = 1;
                break;
            case 1:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][1]);
                frameNumber = 2;
                break;
            case 2:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][2]);
                frameNumber = 3;

                break;
            case 3:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][3]);
                frameNumber = 4;

                break;
            case 4:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][4]);
                frameNumber = 5;

                break;

            case 5:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][5]);
                frameNumber = 6;

                break;
            case 6:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][6]);
                frameNumber = 7;

                break;
            case 7:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][7]);
                frameNumber = 8;

                break;
            case 8:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][8]);
                frameNumber = 9;

                break;

            case 9:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][9]);
                frameNumber = 10;

                break;
            case 10:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][10]);
                frameNumber = 11;

                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TYPE_SYSTEM_ALERT draws over other apps, which needs the overlay permission
        // CatZipperActivity asks for. SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let the window appear
        // over the keyguard and dismiss it.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        winMan = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        // The lock UI lives in this standalone layout, not in the activity's content view.
        wrapperView = new RelativeLayout(getBaseContext());

        getWindow().setAttributes(localLayoutParams);

        // Inflation must come before addView and before initializeComponents, which finds its
        // views in wrapperView.
        View.inflate(this, R.layout.activity_screenlock, wrapperView);

        winMan.addView(wrapperView, localLayoutParams);

        initializeComponents();

        try {
            // Kept in a field so onDestroy can unregister the same listener object.
            phoneStateListener = new StateListener();
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The overlay was added straight to WindowManager, so finishing the activity does not
        // remove it; this call does.
        winMan.removeView(wrapperView);
        wrapperView.removeAllViews();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning before super.onKeyDown skips the default back handling that would finish the
        // activity, so the back key cannot dismiss the lock.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A ringing or off-hook call finishes the lock so the call can be handled; idle is ignored.
     */
    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
            }
        }
    }

    Handler handler;

    /**
     * Unlocking is simply finishing the activity; onDestroy then removes the overlay.
     */
    public void setLockScreenHidden() {
        finish();
    }

}

/*
 * Drives the lock screen under Robolectric from start to finish: the service and boot broadcasts
 * that start the lock activity, the zipper overlay it adds to the window manager, the drag and
 * back-key handling, the transparent setting and closing on phone calls. Tests write the shared
 * "SettingPreference" values before building an activity so setup reads them. After each broadcast
 * they drain the main looper so receivers have run before the asserts. The overlay is found among
 * the window manager's views by the zipper image it holds.
 */
package com.syreza.cat.zipper.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syreza.cat.zipper.screen.lock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Values put here before an activity's setup are the ones its creation sees.
     */
    SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

    /**
     * Robolectric's shadow window manager keeps each view added and not yet removed, which lets a
     * test find the overlay and later check that it is gone.
     */
    List<View> windows() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    /** The lock's view among those added to the window manager. */
    View overlay() {
        for (View view : windows()) {
            // Only the lock's overlay holds the zipper image. If no view does, null comes back,
            // and the caller's findViewById then fails the test with a NullPointerException.
            if (view.findViewById(R.id.zipImageView) != null) {
                return view;
            }
        }
        return null;
    }

    static String className(Intent intent) {
        // getNextStarted* returns null once its queue is empty, and the check turns that into a
        // null name so assertNull can state that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was loaded from, so tests can compare it
        // with R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are handled on the main looper, so it is idled before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses at the top middle of a 500 x 1000 zipper, drags down to toY and releases. */
    void drag(ImageView zip, float toY) {
        // The view gets a real 500 by 1000 size, so coordinates mean something. The press at (250,
        // 50) is its top middle, and a drag to 950 moves 900 px, nine tenths of the height.
        zip.layout(0, 0, 500, 1000);
        // The arguments are downTime, eventTime, action, x, y and metaState.
        zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, toY, 0));
        zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, toY, 0));
    }

    @Test
    public void serviceShowsLockOnScreenOffWhileItRuns() {
        // create() only runs onCreate, which registers the receiver. The service is never started.
        ServiceController<CatZipperService> service = Robolectric.buildService(CatZipperService.class).create();

        broadcast(Intent.ACTION_SCREEN_OFF);
        // Reading the next started activity also removes it from the queue, so later asserts see
        // only newer starts.
        assertEquals(CatZipperLockActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
        assertFalse(StateReceiver.wasScreenOn);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(StateReceiver.wasScreenOn);

        // After destroy the receiver is unregistered, so a second screen-off starts nothing.
        service.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void bootStartsServiceAndLockUnlessSwitchedOff() {
        // With no "checkbox" value stored, boot starts both the service and the lock. Once it is
        // stored as false, only the lock activity starts.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(CatZipperService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(CatZipperLockActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));

        prefs.edit().putBoolean("checkbox", false).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(className(shadowOf(app).getNextStartedService()));
        assertEquals(CatZipperLockActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void fullDragUnlocksAndRemovesOverlay() {
        // Theme 4 gives the back image cat4, while the zipper starts on cat11.
        prefs.edit().putInt("selecttheme", 4).commit();
        ActivityController<CatZipperLockActivity> lock = Robolectric.buildActivity(CatZipperLockActivity.class).setup();
        View overlay = overlay();
        ImageView zip = overlay.findViewById(R.id.zipImageView);
        assertEquals(R.drawable.cat4, resId(((ImageView) overlay.findViewById(R.id.backimages)).getDrawable()));
        assertEquals(R.drawable.cat11, resId(zip.getBackground()));

        // The drag to 950 px runs most of the way down, which is expected to finish the activity.
        drag(zip, 950);
        assertTrue(lock.get().isFinishing());
        // Destroying the activity is what has to take the overlay off the window manager.
        lock.destroy();
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void shortDragSnapsBackAndBackKeyKeepsLock() {
        CatZipperLockActivity lock = Robolectric.buildActivity(CatZipperLockActivity.class).setup().get();
        ImageView zip = overlay().findViewById(R.id.zipImageView);

        // A drag to 500 moves only 450 px, under half the height. The lock stays, and the zipper
        // goes back to its first frame.
        drag(zip, 500);
        assertFalse(lock.isFinishing());
        assertEquals(R.drawable.cat11, resId(zip.getBackground()));

        // A full down and up back press is sent, and the lock must not close.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void transparentSettingLeavesBackgroundAlone() {
        // With "checkbox1" set, the theme is ignored and the back image gets no drawable.
        prefs.edit().putBoolean("checkbox1", true).putInt("selecttheme", 4).commit();
        Robolectric.buildActivity(CatZipperLockActivity.class).setup();
        assertNull(((ImageView) overlay().findViewById(R.id.backimages)).getDrawable());
    }

    @Test
    public void ringingOrAnsweredCallClosesLock() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        CatZipperLockActivity ringing = Robolectric.buildActivity(CatZipperLockActivity.class).setup().get();
        // The shadow hands the new call state to listeners the activity registered.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(ringing.isFinishing());

        // The state goes back to idle so the next activity starts with no call in progress.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        CatZipperLockActivity answered = Robolectric.buildActivity(CatZipperLockActivity.class).setup().get();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(answered.isFinishing());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // This activity is destroyed before the call rings, so a finished flag here would mean its
        // listener was still registered.
        CatZipperLockActivity unlocked = Robolectric.buildActivity(CatZipperLockActivity.class).setup().destroy().get();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse("an unlocked screen stops listening for calls", unlocked.isFinishing());
    }
}

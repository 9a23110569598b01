/*
 * Runs the app under Robolectric the way a user would. It launches the manifest's launcher
 * activity, clicks views, builds whichever activity a click started, waits for a guitar to load,
 * and synthesizes multi-touch events on the string area. Most helpers drain the main looper first,
 * because fragment commits and posted callbacks run only when it is idled.
 */
package com.prinovik.guitarmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinovik.guitarmusic.fragments.GuitarFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user would: from the launcher, through its buttons and touches.
 */
class AppDriver {

    /** Starts the activity that the manifest names as the launcher. */
    static Home_Guitar_Activity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity matching the launcher intent and checks that it is Home, so the
        // test fails if the manifest names another launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(Home_Guitar_Activity.class.getName(), launcher.activityInfo.name);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Home_Guitar_Activity.class, launch).setup().get();
    }

    /** Clicks the view and starts the activity that the click asked for, which must be of the given class. */
    static <T extends Activity> T clickThrough(View view, Class<T> expected) {
        view.performClick();
        return follow(expected);
    }

    static <T extends Activity> T follow(Class<T> expected) {
        idle();
        // Robolectric records started intents instead of launching them. This takes the next
        // recorded intent and removes it, so each click must be followed exactly once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new activity gets the exact intent that was started. The looper is drained again so
        // that the activity's first fragment commit has run.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    static Fragment shown(Main_Guitar_Activity main) {
        idle();
        // commit() is asynchronous, so idling first makes the fragment just committed the one
        // found.
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Home, then Play. */
    static Main_Guitar_Activity play() {
        return clickThrough(startApp().findViewById(R.id.play), Main_Guitar_Activity.class);
    }

    /** Taps the given guitar button; waits for its sounds to load and the guitar to show. */
    static GuitarFragment choose(Main_Guitar_Activity main, int guitarButton) throws InterruptedException {
        main.findViewById(guitarButton).performClick();
        // Loading runs off the main thread. Each pass idles the looper through shown so the posted
        // swap can run. After 500 tries of 10 ms, about 5 seconds, the loop gives up and the cast
        // below fails.
        for (int i = 0; i < 500 && !(shown(main) instanceof GuitarFragment); i++) {
            Thread.sleep(10);
        }
        return (GuitarFragment) shown(main);
    }

    static GuitarFragment openGuitar(int guitarButton) throws InterruptedException {
        return choose(play(), guitarButton);
    }

    static void idle() {
        // Runs the tasks now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowSoundPool soundPool() {
        // Reads SoundPlayer's private soundPool field by name, so renaming that field breaks these
        // tests.
        return shadowOf((SoundPool) ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool"));
    }

    /** The y, within the touch area, of the middle of the string band (0 to 5). */
    static float bandY(GuitarFragment guitar, int band) {
        View v = guitar.getView();
        int top = v.findViewById(R.id.space_top).getHeight();
        // The strings span the touch area minus the top and bottom spacers, in six equal bands.
        // Example: top 100, touch 700 and bottom 0 give strings 600, so band 2 lies at 100 + 2.5 ×
        // 100 = 350.
        int strings = v.findViewById(R.id.touch).getHeight() - top - v.findViewById(R.id.space_bottom).getHeight();
        return top + (band + 0.5f) * strings / 6;
    }

    /** Sends a touch event with one pointer per given y, the action applying to the last of them. */
    static void touch(GuitarFragment guitar, int action, float... ys) {
        touchFrom(guitar, 0, action, ys);
    }

    /** As touch, with pointer ids counting up from firstId. */
    static void touchFrom(GuitarFragment guitar, int firstId, int action, float... ys) {
        int last = ys.length - 1;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            // x is fixed at 50; only y decides the band.
            coords[i].x = 50;
            coords[i].y = ys[i];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Only ACTION_POINTER_DOWN is given a pointer index, that of the last pointer; other
            // actions keep index 0. Example: two ys give index 1, so the action becomes 5 | 1 << 8
            // = 261.
            action |= last << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. metaState and buttonState are 0, both
        // precisions are 1, and device, edge flags, source and flags are 0. The event goes
        // straight to the touch view's dispatch.
        guitar.getView().findViewById(R.id.touch).dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}

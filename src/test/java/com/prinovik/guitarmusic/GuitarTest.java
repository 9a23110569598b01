/*
 * Robolectric tests of the app driven through AppDriver. They cover the launcher's permission
 * request and buttons, loading each guitar, a second load overlapping a first, touches on the
 * strings, the chord picker and its edit mode, volume and mute, lock task mode, and Back. Sound
 * checks count playbacks of a raw resource in the shadow SoundPool, and string dimming is read
 * from each string's colour filter.
 */
package com.prinovik.guitarmusic;

import static com.prinovik.guitarmusic.AppDriver.bandY;
import static com.prinovik.guitarmusic.AppDriver.choose;
import static com.prinovik.guitarmusic.AppDriver.clickThrough;
import static com.prinovik.guitarmusic.AppDriver.openGuitar;
import static com.prinovik.guitarmusic.AppDriver.play;
import static com.prinovik.guitarmusic.AppDriver.shown;
import static com.prinovik.guitarmusic.AppDriver.soundPool;
import static com.prinovik.guitarmusic.AppDriver.startApp;
import static com.prinovik.guitarmusic.AppDriver.touch;
import static com.prinovik.guitarmusic.AppDriver.touchFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinovik.guitarmusic.fragments.GuitarFragment;
import com.prinovik.guitarmusic.fragments.MenuFragment;
import com.prinovik.guitarmusic.n.ChordLibrary;
import com.prinovik.guitarmusic.recording_file.Recording_Guitar;
import com.prinovik.guitarmusic.view.ChordsPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuitarTest {
    /**
     * String image IDs from the first string at the top to the sixth at the bottom; dimmed()
     * indexes them in this order.
     */
    private static final int[] STRINGS = {R.id.string_1, R.id.string_2, R.id.string_3, R.id.string_4,
            R.id.string_5, R.id.string_6};

    private static int drawableOf(GuitarFragment guitar, int id) {
        // The resource ID the image's drawable was created from, as the shadow records it, so
        // tests can tell which picture is shown.
        return shadowOf(((ImageView) guitar.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ChordsPicker picker(GuitarFragment guitar) {
        return guitar.getView().findViewById(R.id.chords_picker);
    }

    /** Which strings are dimmed, top to bottom. */
    private static boolean[] dimmed(GuitarFragment guitar) {
        boolean[] dimmed = new boolean[6];
        for (int i = 0; i < 6; i++) {
            ImageView string = guitar.getView().findViewById(STRINGS[i]);
            // A filter colour other than 0 counts as dimmed. The cast expects every string to
            // carry a PorterDuffColorFilter.
            dimmed[i] = ((PorterDuffColorFilter) string.getColorFilter()).getColor() != 0;
        }
        return dimmed;
    }

    private static int played(int sound) {
        // The count covers every playback of that resource so far.
        return soundPool().getResourcePlaybacks(sound).size();
    }

    @Test
    public void launcherAsksForTheMicrophoneAndOffersPlayAndRecordings() {
        Home_Guitar_Activity home = startApp();
        // A fresh Robolectric app has no grants, so the request is made, with both permissions in
        // one request.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        assertTrue(shown(clickThrough(home.findViewById(R.id.play), Main_Guitar_Activity.class)) instanceof MenuFragment);

        // Set to true first so the assertion shows that the Recordings click itself writes false.
        GlobalState.openedFromGuitar = true;
        clickThrough(home.findViewById(R.id.recordings), Recording_Guitar.class);
        assertFalse(GlobalState.openedFromGuitar);
    }

    /** The guitar's type, look and the sound of chord C's third string, at full volume and normal speed. */
    private static void assertGuitar(GuitarFragment guitar, String type, int thirdString, int background, int g2) {
        // MenuFragment passes "ac" or "el" as the GUITAR argument.
        assertEquals(type, guitar.getArguments().getString("GUITAR"));
        assertEquals(thirdString, drawableOf(guitar, R.id.string_3));
        assertEquals(background, drawableOf(guitar, R.id.guitar_back));
        picker(guitar).getChildAt(4).performClick(); // C
        // Band 2 is the third string, and C's third note is G2, so the touch must play the given
        // G2 resource exactly once.
        touch(guitar, MotionEvent.ACTION_DOWN, bandY(guitar, 2));
        List<ShadowSoundPool.Playback> playbacks = soundPool().getResourcePlaybacks(g2);
        assertEquals(1, playbacks.size());
        ShadowSoundPool.Playback playback = playbacks.get(0);
        assertArrayEquals(new float[]{1, 1, 1}, new float[]{playback.leftVolume, playback.rightVolume, playback.rate}, 0);
    }

    @Test
    public void electricShowsTheElectricGuitarAndPlaysPlainSounds() throws InterruptedException {
        assertGuitar(openGuitar(R.id.electric), "el", R.drawable.string_2, R.drawable.background_1, R.raw.g2);
    }

    @Test
    public void acousticLoadsWithProgressThenPlaysItsOwnSounds() throws InterruptedException {
        Main_Guitar_Activity main = play();
        ProgressBar progress = main.findViewById(R.id.progress);
        GuitarFragment guitar = choose(main, R.id.acoustic);
        // progress still refers to the menu's bar after the swap removed it, so it keeps its last
        // state: visible and at the final 10000.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(10000, progress.getProgress());
        assertGuitar(guitar, "ac", R.drawable.string_3, R.drawable.background_11, R.raw.ac_g2);
        // No plain-sound playback shows that the acoustic guitar did not use the electric's
        // sounds.
        assertEquals(0, played(R.raw.g2));
    }

    private static void await(CountDownLatch latch) {
        try {
            // The boolean result is ignored, so a timeout lets the test go on and fail on its
            // asserts instead of hanging.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Electric chosen while acoustic notes still load: the acoustic load puts none of its sounds into the electric's. */
    @Test
    public void aLoadStillRunningLeavesTheNextGuitarsSoundsAlone() {
        final CountDownLatch electricStarted = new CountDownLatch(1);
        final CountDownLatch acousticDone = new CountDownLatch(1);
        final CountDownLatch electricDone = new CountDownLatch(1);
        SoundPlayer player = SoundPlayer.getInstance();
        // No load listener is set, so finishing a load here swaps no fragment.
        player.setLoadListener(null);
        List<String> notes = Arrays.asList("E2", "G2");
        // The acoustic's mid-load reports wait until the electric load has reported, so the
        // electric load starts while the acoustic one is still running.
        player.loadSounds(RuntimeEnvironment.getApplication(), notes, progress -> {
            if (progress < 10000) {
                await(electricStarted);
            } else {
                acousticDone.countDown();
            }
        }, true);
        // The electric's mid-load reports wait for the acoustic load to finish, so the acoustic
        // completes while the electric is still loading, which is the overlap under test.
        player.loadSounds(RuntimeEnvironment.getApplication(), notes, progress -> {
            if (progress < 10000) {
                electricStarted.countDown();
                await(acousticDone);
            } else {
                electricDone.countDown();
            }
        }, false);
        await(electricDone);

        // After both loads, G2 must play the electric's sound, so the late acoustic load must not
        // have replaced it.
        player.play("G2");
        assertEquals(1, played(R.raw.g2));
        assertEquals(0, played(R.raw.ac_g2));
    }

    @Test
    public void touchesPlayTheCurrentChordsNoteOfTheTouchedString() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        picker(guitar).getChildAt(4).performClick(); // C: E3 C3 G2 E2 C2, sixth string unplayed

        // Band 1, the second string, plays C3 and starts that string's animation.
        touch(guitar, MotionEvent.ACTION_DOWN, bandY(guitar, 1));
        assertEquals(1, played(R.raw.c3));
        assertNotNull(guitar.getView().findViewById(R.id.string_2).getAnimation());

        // The second finger lands in band 0 and only it sounds, giving E3; the held first finger
        // is not replayed.
        touch(guitar, MotionEvent.ACTION_POINTER_DOWN, bandY(guitar, 1), bandY(guitar, 0));
        assertEquals(1, played(R.raw.e3));

        // the first finger slides into the fourth band; a slide within it plays nothing more
        touch(guitar, MotionEvent.ACTION_MOVE, bandY(guitar, 3), bandY(guitar, 0));
        touch(guitar, MotionEvent.ACTION_MOVE, bandY(guitar, 3) + 2, bandY(guitar, 0));
        // Entering band 3 played E2 once. The slide within band 3 and the still second finger
        // added nothing.
        assertEquals(1, played(R.raw.e2));
        assertEquals(1, played(R.raw.e3));
        assertEquals(1, played(R.raw.c3));

        // the first finger lifts; the second, now the only pointer, slides within its band
        touch(guitar, MotionEvent.ACTION_POINTER_UP, bandY(guitar, 3), bandY(guitar, 0));
        // The remaining finger keeps the id 1 it went down with, and sliding inside its band does
        // not sound E3 again.
        touchFrom(guitar, 1, MotionEvent.ACTION_MOVE, bandY(guitar, 0) + 2);
        assertEquals(1, played(R.raw.e3));

        // A new gesture on band 5, the sixth string, which C leaves unplayed: no animation starts
        // and only that string is dimmed.
        touch(guitar, MotionEvent.ACTION_DOWN, bandY(guitar, 5));
        assertNull(guitar.getView().findViewById(R.id.string_6).getAnimation());
        assertArrayEquals(new boolean[]{false, false, false, false, false, true}, dimmed(guitar));
    }

    @Test
    public void aPickerTapMakesItsChordCurrentAndRehighlightsTheStrings() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        ChordsPicker picker = picker(guitar);
        assertSame(ChordLibrary.chords.get("OPEN"), picker.getCurrentChord());
        // OPEN is current at first and dims nothing; the bar holds 14 buttons.
        assertEquals(14, picker.getChildCount());
        assertArrayEquals(new boolean[6], dimmed(guitar));

        // Button 7 is Dm, whose fifth and sixth strings are unplayed; button 0 is A, with only the
        // sixth unplayed.
        picker.getChildAt(7).performClick();
        assertEquals("Dm", picker.getCurrentChord().getName());
        assertArrayEquals(new boolean[]{false, false, false, false, true, true}, dimmed(guitar));

        picker.getChildAt(0).performClick();
        assertEquals("A", picker.getCurrentChord().getName());
        assertArrayEquals(new boolean[]{false, false, false, false, false, true}, dimmed(guitar));
    }

    @Test
    public void editPutsAGridChordOnThePickedButtonAndBackLeavesEditing() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        ChordsPicker picker = picker(guitar);
        View selector = guitar.getView().findViewById(R.id.chords_selector);
        GridView grid = guitar.getView().findViewById(R.id.grid);

        // Edit shows the selector with its grid of 28 chords and puts the picker into select mode.
        guitar.getView().findViewById(R.id.edit_btn).performClick();
        assertEquals(View.VISIBLE, selector.getVisibility());
        assertTrue(picker.isInSelectMode());
        assertEquals(28, grid.getAdapter().getCount());
        // Builds cell 10 directly from the adapter, with no recycled view. Clicking it later runs
        // the adapter's click listener for position 10.
        View c7 = grid.getAdapter().getView(10, null, grid);
        assertEquals("C7", ((TextView) c7.findViewById(R.id.chord_name)).getText().toString());
        assertNotNull(((ImageView) c7.findViewById(R.id.chord_image)).getDrawable());

        picker.getChildAt(3).performClick(); // Bm, picked for the next grid chord
        // In select mode the tap only marks the button, so OPEN stays current.
        assertEquals("OPEN", picker.getCurrentChord().getName());
        c7.performClick();
        // The grid chord lands on the marked button and becomes current, and the strings follow
        // it: C7 leaves only the sixth unplayed.
        assertEquals("C7", ((Button) picker.getChildAt(3)).getText().toString());
        assertEquals("C7", picker.getCurrentChord().getName());
        assertArrayEquals(new boolean[]{false, false, false, false, false, true}, dimmed(guitar));

        // Back while editing stays on the guitar and only leaves select mode. Button 3 then plays
        // the C7 placed on it.
        guitar.getActivity().onBackPressed();
        assertSame(guitar, shown((Main_Guitar_Activity) guitar.getActivity()));
        assertEquals(View.INVISIBLE, selector.getVisibility());
        assertFalse(picker.isInSelectMode());
        picker.getChildAt(3).performClick();
        assertEquals("C7", picker.getCurrentChord().getName());
    }

    @Test
    public void theBarSetsTheMusicVolumeAndTheSpeakerMutesAndUnmutes() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        AudioManager audio = (AudioManager) guitar.getActivity().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar bar = guitar.getView().findViewById(R.id.seekvol);
        View speaker = guitar.getView().findViewById(R.id.imgvol);

        // Moving the bar writes the music stream volume directly.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        speaker.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_off, drawableOf(guitar, R.id.imgvol));
        // Unmuting sets the maximum, not the 3 set before muting, and swaps the icon back.
        speaker.performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound, drawableOf(guitar, R.id.imgvol));
    }

    @Test
    public void theLockIconStartsAndStopsLockTaskMode() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        ActivityManager activityManager = (ActivityManager) guitar.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        View lock = guitar.getView().findViewById(R.id.img_lock);

        // Each tap on the lock icon toggles lock task mode and shows the matching lock or unlock
        // image.
        lock.performClick();
        assertTrue(activityManager.isInLockTaskMode());
        assertEquals(R.drawable.lock, drawableOf(guitar, R.id.img_lock));
        lock.performClick();
        assertFalse(activityManager.isInLockTaskMode());
        assertEquals(R.drawable.unlock, drawableOf(guitar, R.id.img_lock));
    }

    @Test
    public void backGoesFromTheGuitarToTheMenuAndThenOut() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        Main_Guitar_Activity main = (Main_Guitar_Activity) guitar.getActivity();

        // The first Back returns to the menu without finishing; the second, from the menu,
        // finishes the activity.
        main.onBackPressed();
        assertTrue(shown(main) instanceof MenuFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

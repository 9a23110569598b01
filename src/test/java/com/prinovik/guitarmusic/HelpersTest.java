/*
 * Checks three helpers under Robolectric. BitmapCache returns key bitmaps per keyboard type and
 * hands back the same instance on repeat calls. PreferenceStore keeps only the volume entry, which
 * defaults to 90. NoteSounds must map every note a ChordLibrary chord or note name uses to both a
 * plain and an "AC_"-prefixed sound resource. Robolectric gives each test a fresh application, so
 * the volume test can expect the default before it writes.
 */
package com.prinovik.guitarmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.prinovik.guitarmusic.j.BitmapCache;
import com.prinovik.guitarmusic.j.PreferenceStore;
import com.prinovik.guitarmusic.n.Chord;
import com.prinovik.guitarmusic.n.ChordLibrary;
import com.prinovik.guitarmusic.n.NoteSounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Robolectric's application context, which every helper call below takes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyBitmapsDependOnTheKeyboardTypeAndAreCached() {
        // Only types 1 to 4 yield bitmaps. Type 4 has taller keys, 260 pixels against 200 for the
        // rest, and assertSame proves a second call returns the cached object rather than building
        // a new one.
        for (int type = 1; type <= 4; type++) {
            Bitmap white = BitmapCache.getWhiteKeyBitmap(type, context);
            Bitmap touch = BitmapCache.getTouchKeyBitmap(type, context);
            assertEquals(type == 4 ? 260 : 200, white.getHeight());
            assertEquals(type == 4 ? 260 : 200, touch.getHeight());
            assertSame(white, BitmapCache.getWhiteKeyBitmap(type, context));
            assertSame(touch, BitmapCache.getTouchKeyBitmap(type, context));
        }
        // Types outside 1 to 4, such as 5 or 0, give null rather than throwing.
        assertNull(BitmapCache.getWhiteKeyBitmap(5, context));
        assertNull(BitmapCache.getTouchKeyBitmap(0, context));
        // Plain drawable lookups are cached too: asking for the same resource id twice returns one
        // instance.
        assertSame(BitmapCache.getResourceBitmap(R.drawable.chord, context), BitmapCache.getResourceBitmap(R.drawable.chord, context));
    }

    @Test
    public void onlyTheSoundVolumeIsStoredAndItDefaultsTo90() {
        assertEquals(90, PreferenceStore.getPreference(context, "soundValumeKey"));
        PreferenceStore.setPreference(context, "soundValumeKey", 40);
        assertEquals(40, PreferenceStore.getPreference(context, "soundValumeKey"));
        // Any key other than the volume key gives null, so callers must handle a missing value.
        assertNull(PreferenceStore.getPreference(context, "other"));
    }

    @Test
    public void everyChordNoteHasAnElectricAndAnAcousticSound() {
        // The map holds 94 entries. E1 shows the plain naming, and AC_C3_S mapping to ac_c3_sharp
        // shows an acoustic sound is keyed by "AC_" plus the note name.
        assertEquals(94, NoteSounds.noteResources.size());
        assertEquals(Integer.valueOf(R.raw.e1), NoteSounds.noteResources.get("E1"));
        assertEquals(Integer.valueOf(R.raw.ac_c3_sharp), NoteSounds.noteResources.get("AC_C3_S"));
        // Every chord has exactly six note slots; a null slot is skipped, so only named notes need
        // sounds.
        for (Chord chord : ChordLibrary.chords.values()) {
            assertEquals(6, chord.getNotes().length);
            for (String note : chord.getNotes()) {
                if (note != null) {
                    assertNotNull(note, NoteSounds.noteResources.get(note));
                    // Prefixing "AC_" to the same note must also resolve, giving the acoustic
                    // variant of every chord note.
                    assertNotNull(note, NoteSounds.noteResources.get("AC_" + note));
                }
            }
        }
        // Single note names, not only chord notes, need at least the plain sound.
        for (String note : Arrays.asList(ChordLibrary.noteNames)) {
            assertNotNull(note, NoteSounds.noteResources.get(note));
        }
    }
}

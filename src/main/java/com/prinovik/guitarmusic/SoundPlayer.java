/*
 * Keeps one shared SoundPool of note sounds and plays them by note name. loadSounds releases the
 * previous pool and map, builds new ones, and fills them on a background thread, reporting
 * progress after each note and then calling the listener set through setLoadListener. play looks
 * up the sound id that loading stored under the plain note name. Calls must start with loadSounds;
 * play before any load finds a null pool, and the resulting exception is caught and logged.
 */
package com.prinovik.guitarmusic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.prinovik.guitarmusic.n.NoteSounds;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays sound.
 */
public class SoundPlayer {
    /**
     * Log tag for the loading and playing messages below.
     */
    public static final String tag = "h";
    /**
     * Created when the class is initialised, so getInstance never returns null.
     */
    private static SoundPlayer instance = new SoundPlayer();

    private SoundPool soundPool;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    /**
     * Read by the loading thread only after its last note, so whichever listener is set at that
     * moment is the one called; null means no notification.
     */
    private Callback loadListener = null;

    /**
     * Maps plain note name to the sound id returned by SoundPool.load; replaced with a new map on
     * each reload so ids from a released pool are not looked up.
     */
    private ConcurrentHashMap<String, Integer> loadedSounds = new ConcurrentHashMap<String, Integer>();

    /**
     * Loads the sounds for the given notes on a background thread.
     */
    public void loadSounds(final Context context, final List<String> notes, final IndexCallback listener, final boolean acoustic) {
        // On the first call soundPool is still null; the NullPointerException is caught, so
        // the map is not replaced while it is still empty.
        try {
            soundPool.release();
            loadedSounds = new ConcurrentHashMap<String, Integer>();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();

        } catch (NullPointerException ex) {
            ex.printStackTrace();

        } catch (StackOverflowError ex) {
            ex.printStackTrace();

        }

        // At most six sounds can play at once on the music stream; beyond that SoundPool stops a
        // stream to make room.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC , 1); // new SoundPool(maxStreams, streamType, srcQuality)
        // Each load fills its own pool and map, so a load still running from an earlier call
        // puts nothing into this one's.
        final SoundPool pool = soundPool;
        final ConcurrentHashMap<String, Integer> sounds = loadedSounds;

        // Loading runs on a new thread so loadSounds returns at once; the progress and load
        // callbacks are therefore called on that thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < notes.size(); i++) {
                    // Errors in each step are caught and logged inside the loop, so a bad note is
                    // skipped while the remaining notes and the progress report still run.
                    try {
                        String note = notes.get(i);

                        if (note != null) {
                            // Only load each note once in the sound pool.  Note that many notes
                            // might be requested but they will only be loaded into the sound
                            // pool once.
                            if (!sounds.containsKey(note)) {
                                try {

                                    Log.d(tag, "loading sound for note " + note);
                                    // The resource lookup adds the AC_ prefix for acoustic sounds,
                                    // but the id is stored under the plain note name, so play does
                                    // not need to know which set was loaded.
                                    sounds.put(note, pool.load(context, NoteSounds.noteResources.get((acoustic ? "AC_" : "") + note), 1));

                                } catch (OutOfMemoryError ex) {
                                    ex.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException ex) {
                                    ex.printStackTrace();
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();

                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();

                                } catch (StackOverflowError ex) {
                                    ex.printStackTrace();

                                }
                            }
                        }

                        if (listener != null) {
                            try {
                                // Progress scaled to 0..10000
                                listener.onSelected((int) ((i + 1d) * 10000d / notes.size()));

                            } catch (OutOfMemoryError ex) {
                                ex.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                ex.printStackTrace();
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (Resources.NotFoundException ex) {
                                ex.printStackTrace();
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            } catch (StackOverflowError ex) {
                                ex.printStackTrace();
                            }
                        }


                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    } catch (StackOverflowError ex) {
                        ex.printStackTrace();
                    }
                }

                // Runs once per loadSounds call, after every note has been tried, whether or not
                // each load succeeded.
                if (loadListener != null) {



                    try {
                        loadListener.perform();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    } catch (StackOverflowError ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Uses the SoundPool class to play the desired note.
     *
     * @param noteInput Note whose sound was loaded by loadSounds.
     */
    public void play(String noteInput) {
        if (noteInput != null) {
            try {
                Log.d(tag, "play " + noteInput);
                // Full left and right volume, priority 1, no loop, normal rate. A note missing
                // from the map gives null, whose unboxing throws NullPointerException; it is
                // caught, so such a note plays nothing.
                soundPool.play(loadedSounds.get(noteInput), 1, 1, 1, 0, 1.0f);

            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (StackOverflowError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets a callback that will be called when the notes have been loaded.
     *
     * @param c the callback to notify
     */
    public void setLoadListener(Callback c) {
        loadListener = c;
    }


}

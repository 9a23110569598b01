/*
 * Runs a six-string guitar screen. Touches on a strip are turned into string indexes, and each
 * string plays the matching note of the chord chosen in the picker, while strings that chord
 * leaves silent are dimmed. setupViews wires everything once: the chord grid and the picker both
 * feed highlightChord, the touch listener feeds playString, and the record and stop buttons drive
 * startRecording, startTimer and the MediaRecorder through the shared recordingState, recorder,
 * timer, outputFile and time-counter fields. The record handler sets fileName and outputFile
 * before startRecording reads them, and a loaded interstitial ad stands between the files button
 * and openRecordingScreen.
 */
package com.prinovik.guitarmusic.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.prinovik.guitarmusic.GlobalState;
import com.prinovik.guitarmusic.Home_Guitar_Activity;
import com.prinovik.guitarmusic.InteractiveImageView;
import com.prinovik.guitarmusic.R;
import com.prinovik.guitarmusic.SoundPlayer;
import com.prinovik.guitarmusic.base.BaseFragment;
import com.prinovik.guitarmusic.n.Chord;
import com.prinovik.guitarmusic.n.ChordLibrary;
import com.prinovik.guitarmusic.recording_file.Recording_Guitar;
import com.prinovik.guitarmusic.view.ChordAdapter;
import com.prinovik.guitarmusic.view.ChordsPicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongConstant")
public class GuitarFragment extends BaseFragment {
    /**
     * Source of the current chord for playString and highlightChord. It is assigned inside
     * setupViews, so those methods work only once setupViews has run.
     */
    private ChordsPicker chordsPicker;
    private View chordsSelector;
    private InteractiveImageView editToggle;
    private GridView chordGrid;
    private Space topSpace;
    private Space bottomSpace;
    /**
     * Six string images indexed 0 to 5. The same index is used for a chord's notes array and for
     * the argument of playString.
     */
    private ImageView[] stringViews;
    private View touchArea;
    private ImageView recordButton;
    private ImageView stopButton;
    private ImageView lockButton;
    private ImageView backgroundView;
    TextView timerText;
    private ImageView filesButton;
    /**
     * Created anew by each startRecording call. The stop handler stops, resets and releases it but
     * keeps the reference.
     */
    MediaRecorder recorder;
    /**
     * Assigned by startTimer and cancelled by the stop handler when recordingState is 1.
     */
    CountDownTimer timer;
    private InterstitialAd interstitialAd;
    private List<Chord> chords = new ArrayList<Chord>();
    /**
     * True only when the "GUITAR" argument equals "el". Any other value, or a missing key (default
     * "ac"), gives the acoustic layout.
     */
    private boolean electric = false;
    /**
     * Last y position, measured from the bottom of the top spacer, stored per pointer id. Move
     * events compare against it to notice when a finger has crossed onto another string.
     */
    public float[] touchOffsets = new float[10]; // touches
    int hours;
    int minutes;
    /**
     * Starts at -1 so that the first timer tick raises it to 0 and shows 00:00:00. The stop
     * handler puts all three counters back to -1, 0 and 0.
     */
    int seconds = -1;
    File outputFile;
    String fileName;
    /**
     * 1 while recording and 0 otherwise. The stop handler does its work only when this is 1.
     */
    int recordingState = 0;
    SeekBar volumeBar;
    ImageView volumeIcon;
    AudioManager audioManager;
    /**
     * 1 while the sound icon is shown and 0 while the muted icon is shown. Each tap on the volume
     * icon flips it.
     */
    int volumeState = 1;

    /**
     * Binds volumeBar to the music stream: the bar's max becomes the stream's max level and its
     * progress the current level. The listener registered after the catch replaces the one set
     * inside the try, so that later one is the listener in effect.
     */
    private void setupVolumeControl() {
        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is ignored, so setProgress calls made from code, such as
                    // setProgress(75) in setupViews or the volume icon's handler, also change the
                    // system music volume. Flag 0 changes the volume without showing system UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Get maximum volume level
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Get current volume level
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Set maximum value for SeekBar
        volumeBar.setMax(maxVolume);

        // Set initial progress for SeekBar
        volumeBar.setProgress(currentVolume);

        // Listen for changes to the SeekBar progress
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adjust system volume level based on SeekBar progress
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Not needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Not needed
            }
        });
    }

    /**
     * When an ad has loaded, only the ad is shown, and the recording screen opens later from its
     * dismiss callback. Without an ad, the recording screen opens at once.
     */
    private void showAdThenRecordings() {
        if (interstitialAd != null) {
            interstitialAd.show(getActivity());
        } else {
            openRecordingScreen();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_guitar;
    }

    @Override
    public void setupViews(View v) {
        chordGrid = v.findViewById(R.id.grid);
        backgroundView = v.findViewById(R.id.guitar_back);
        // Needs fragment arguments to be present; only the exact value "el" selects the electric
        // layout.
        electric = getArguments().getString("GUITAR", "ac").equals("el");

        //find space views
        bottomSpace = v.findViewById(R.id.space_bottom);
        topSpace = v.findViewById(R.id.space_top);


        //generate main chord images:
        chords.add(ChordLibrary.chords.get("A"));
        chords.add(ChordLibrary.chords.get("Am"));
        chords.add(ChordLibrary.chords.get("A7"));
        chords.add(ChordLibrary.chords.get("Asus"));

        chords.add(ChordLibrary.chords.get("B"));
        chords.add(ChordLibrary.chords.get("Bm"));
        chords.add(ChordLibrary.chords.get("B7"));
        chords.add(ChordLibrary.chords.get("Bsus"));

        chords.add(ChordLibrary.chords.get("C"));
        chords.add(ChordLibrary.chords.get("Cm"));
        chords.add(ChordLibrary.chords.get("C7"));
        chords.add(ChordLibrary.chords.get("Csus"));

        chords.add(ChordLibrary.chords.get("D"));
        chords.add(ChordLibrary.chords.get("Dm"));
        chords.add(ChordLibrary.chords.get("D7"));
        chords.add(ChordLibrary.chords.get("Dsus"));

        chords.add(ChordLibrary.chords.get("E"));
        chords.add(ChordLibrary.chords.get("Em"));
        chords.add(ChordLibrary.chords.get("E7"));
        chords.add(ChordLibrary.chords.get("Esus"));

        chords.add(ChordLibrary.chords.get("F"));
        chords.add(ChordLibrary.chords.get("Fm"));
        chords.add(ChordLibrary.chords.get("F7"));
        chords.add(ChordLibrary.chords.get("Fsus"));

        chords.add(ChordLibrary.chords.get("G"));
        chords.add(ChordLibrary.chords.get("Gm"));
        chords.add(ChordLibrary.chords.get("G7"));
        chords.add(ChordLibrary.chords.get("Gsus"));

        // Screen width in pixels, from the default display.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // The adapter gets 0.55 of the screen width as its size argument; for example, a
        // 1080-pixel-wide screen passes (int)(1080 * 0.55) = 594.
        ChordAdapter chordAdapter = new ChordAdapter(getActivity(),
                chords, (int) (width * 0.55));

        chordGrid.setAdapter(chordAdapter);
        chordAdapter.setOnChordClickListener(new ChordAdapter.OnChordClickListener() {
            @Override
            public void onChordClick(int i) {
                // chordsPicker is only looked up further down. This works because clicks arrive
                // after setupViews has returned.
                chordsPicker.selectChord(chords.get(i));
                // Highlights the chord the picker reports after selectChord, not chords.get(i)
                // directly, so the dimmed strings always match the chord that will actually be
                // played.
                highlightChord(chordsPicker.getCurrentChord());

            }
        });

        //chords selector:
        chordsPicker = v.findViewById(R.id.chords_picker);
        chordsPicker.setChordChangeListener(new ChordsPicker.OnChordChangeListener() {
            @Override
            public void onChordChanged(Chord chord) {
                highlightChord(chord);
            }
        });


        chordsSelector = v.findViewById(R.id.chords_selector);

        editToggle = v.findViewById(R.id.edit_btn);
        // Checked shows the selector panel and puts the picker into select mode; unchecked hides
        // the panel and leaves select mode. handleBackPress unchecks it.
        editToggle.setOnCheckedListener(new InteractiveImageView.OnCheckedListener() {
            @Override
            public void onCheckedChanged(View v, boolean checked) {
                if (checked){
                    chordsSelector.setVisibility(View.VISIBLE);
                    chordsPicker.setInSelectMode(true);
                } else {
                    chordsSelector.setVisibility(View.INVISIBLE);
                    chordsPicker.setInSelectMode(false);
                }
            }
        });

        // Fourteen picker buttons: the major and minor chord for each root A to G.
        List<Chord> chordsToSelect = new ArrayList<>();
        chordsToSelect.add(ChordLibrary.chords.get("A"));
        chordsToSelect.add(ChordLibrary.chords.get("Am"));
        chordsToSelect.add(ChordLibrary.chords.get("B"));
        chordsToSelect.add(ChordLibrary.chords.get("Bm"));
        chordsToSelect.add(ChordLibrary.chords.get("C"));
        chordsToSelect.add(ChordLibrary.chords.get("Cm"));
        chordsToSelect.add(ChordLibrary.chords.get("D"));
        chordsToSelect.add(ChordLibrary.chords.get("Dm"));
        chordsToSelect.add(ChordLibrary.chords.get("E"));
        chordsToSelect.add(ChordLibrary.chords.get("Em"));
        chordsToSelect.add(ChordLibrary.chords.get("F"));
        chordsToSelect.add(ChordLibrary.chords.get("Fm"));
        chordsToSelect.add(ChordLibrary.chords.get("G"));
        chordsToSelect.add(ChordLibrary.chords.get("Gm"));
        chordsPicker.setBtns(chordsToSelect);

        //find string views:
        stringViews = new ImageView[6];
        stringViews[0] = v.findViewById(R.id.string_1);
        stringViews[1] = v.findViewById(R.id.string_2);
        stringViews[2] = v.findViewById(R.id.string_3);
        stringViews[3] = v.findViewById(R.id.string_4);
        stringViews[4] = v.findViewById(R.id.string_5);
        stringViews[5] = v.findViewById(R.id.string_6);

//perform guitar type specific stuff:
        try {

            // The spacer weights set here change how tall the spacers are. The touch mapping
            // subtracts those heights, so changing a weight moves the string boundaries as well as
            // the layout.
            if (electric) {
                //change the third string image:
                stringViews[2].setImageResource(R.drawable.string_2);
                //adjust space
                bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.6f));
                topSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.2f));

                //change background...
                backgroundView.setImageResource(R.drawable.background_1);

            } else {
                //change the third string image:
                stringViews[2].setImageResource(R.drawable.string_3);
                //adjust space
                bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.6f));
                topSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f));

                //change background...
                backgroundView.setImageResource(R.drawable.background_11);

            }


        } catch (OutOfMemoryError e) {
            e.printStackTrace();


        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();


        } catch (ActivityNotFoundException a) {
            a.printStackTrace();


        } catch (Resources.NotFoundException r) {
            r.printStackTrace();


        } catch (NullPointerException b) {
            b.printStackTrace();


        } catch (StackOverflowError o) {
            o.printStackTrace();


        }
        touchArea = v.findViewById(R.id.touch);
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // For ACTION_POINTER_DOWN this is the index of the finger that just went down, not
                // always 0. touchOffsets is indexed by that finger's pointer id, which stays the
                // same while other fingers lift, so an id of 10 or above throws
                // ArrayIndexOutOfBoundsException, which the catch below swallows.
                final int pointerIndex = event.getActionIndex();
                final int actionMasked = event.getActionMasked();
                switch (actionMasked) {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        try {
                            // Maps the touch to a string: y measured below the top spacer, times
                            // 6, divided by the playable height (touch area minus both spacers),
                            // then truncated. Example: area 1200, top 100, bottom 140 gives a
                            // playable height of 960. A touch at 500 gives y = 400, then 6*400/960
                            // = 2.5, so string 2. A touch 100 px inside the top spacer gives
                            // -0.625, which truncates to 0 and plays the first string. Values of 6
                            // or more are dropped by playString.
                            float y = event.getY(pointerIndex) - topSpace.getHeight();
                            touchOffsets[event.getPointerId(pointerIndex)] = y;
                            playString((int) (6 * y / (touchArea.getHeight() - bottomSpace.getHeight()
                                    - topSpace.getHeight())));


                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();


                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();


                        } catch (ActivityNotFoundException a) {
                            a.printStackTrace();


                        } catch (Resources.NotFoundException r) {
                            r.printStackTrace();


                        } catch (NullPointerException b) {
                            b.printStackTrace();


                        } catch (StackOverflowError o) {
                            o.printStackTrace();


                        }

                        break;
                    // Checks every active pointer, not just the one that moved. A string plays
                    // only when the index under the finger differs from the index at its stored
                    // offset. Sliding within one string stays silent, and each boundary crossed
                    // plays once and moves the stored offset.
                    case MotionEvent.ACTION_MOVE:
                        try {
                            final int pointerCount = event.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                try {
                                    float y = event.getY(i) - topSpace.getHeight();

                                    int currentStringIndex = (int) (6 * y / (touchArea.getHeight() - bottomSpace.getHeight()
                                            - topSpace.getHeight()));
                                    int prevStringIndex = (int) (6 * touchOffsets[event.getPointerId(i)] / (touchArea.getHeight() - bottomSpace.getHeight()
                                            - topSpace.getHeight()));
                                    if (currentStringIndex != prevStringIndex) {
                                        //changed string!
                                        playString(currentStringIndex);
                                        // The offset is updated only on a change of string, so the
                                        // comparison is always against the position where the last
                                        // string was played.
                                        touchOffsets[event.getPointerId(i)] = y;
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (ActivityNotFoundException a) {
                                    a.printStackTrace();
                                } catch (Resources.NotFoundException r) {
                                    r.printStackTrace();
                                } catch (NullPointerException b) {
                                    b.printStackTrace();
                                } catch (StackOverflowError o) {
                                    o.printStackTrace();
                                }

                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException a) {
                            a.printStackTrace();
                        } catch (Resources.NotFoundException r) {
                            r.printStackTrace();
                        } catch (NullPointerException b) {
                            b.printStackTrace();
                        } catch (StackOverflowError o) {
                            o.printStackTrace();
                        }

                }
                // Consuming every event keeps the move events of the gesture coming to this view.
                return true;
            }
        });


        // Dims the strings for the picker's starting chord before any touch or chord change.
        highlightChord(chordsPicker.getCurrentChord());


//fill timer text view:
        timerText = v.findViewById(R.id.mpRecTime);

// find recorder buttons views:
        recordButton = v.findViewById(R.id.record);
        stopButton = v.findViewById(R.id.stop);

        // Before any recording, the stop button shows the same image it shows after a recording
        // has stopped.
        stopButton.setImageResource(R.drawable.ic_pause_rec);
        volumeBar = v.findViewById(R.id.seekvol);
        volumeIcon = v.findViewById(R.id.imgvol);
        recordingState = 0;
        // Must run before the setProgress call below so that the change reaches the music stream.
        // SeekBar clamps progress to its max, so on a stream whose max is 15, setProgress(75) sets
        // 15, which is full volume.
        setupVolumeControl();
        volumeBar.setProgress(75);
        // The mute tap lowers the volume one step, then setProgress(0) drives the stream to 0
        // through the bar's listener. The unmute tap raises one step, then setProgress(150) is
        // clamped to the bar's max, which sets the stream to full.
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (volumeState == 1) {
                        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                        volumeIcon.setImageResource(R.drawable.sound_off);
                        volumeState = 0;
                        volumeBar.setProgress(0);

                    } else if (volumeState == 0) {

                        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                        volumeIcon.setImageResource(R.drawable.sound);
                        volumeState = 1;
                        volumeBar.setProgress(150);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // set listeners:
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Recording started", Toast.LENGTH_SHORT).show();
                recordingState = 1;
                recordButton.setEnabled(false);
                stopButton.setEnabled(true);

                stopButton.setImageResource(R.drawable.ic_rec_stop);
                try {
                    // create output file:
                    File file = new File(Environment.getExternalStorageDirectory(), Home_Guitar_Activity.guitarDirectory);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level; if it fails, the error
                        // surfaces in startRecording and the catch resets the screen.
                        file.mkdir();
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
                    String currentDate = sdf.format(new Date());
                    // The name is "Guitar_" plus fourteen digits for month, day, year, hour,
                    // minute and second, then ".amr". Two recordings started within the same
                    // second get the same name.
                    fileName = "Guitar_" + currentDate + ".amr";
                    outputFile = new File(file, fileName);
                    //start recording:
                    startRecording();
                    startTimer();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing is being recorded: back to the state that Stop leaves, and say so.
                    recordingState = 0;
                    recordButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_pause_rec);
                    Toast.makeText(getActivity(), "Recording failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lockButton = v.findViewById(R.id.img_lock);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Decides from the system's current lock-task state rather than from a stored
                // flag, so the button stays correct if the lock is left another way. The icon
                // shows "lock" after entering and "unlock" after leaving.
                if (!((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).isInLockTaskMode()) {
                    getBaseActivity().startLockTask();
                    lockButton.setImageResource(R.drawable.lock);
                } else {
                    getBaseActivity().stopLockTask();
                    lockButton.setImageResource(R.drawable.unlock);
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while recording. Otherwise it just asks the user to record first.
                if (recordingState == 1) {
                    recordingState = 0;
                    // The timer is cancelled and the counters reset before the recorder is
                    // handled, so the display reads 00:00:00 even when stopping the recorder
                    // fails.
                    timer.cancel();
                    recordButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_pause_rec);
                    seconds = -1;
                    minutes = 0;
                    hours = 0;
                    timerText.setText("00:00:00");
                    if (recorder != null) {
                        try {
                            // stop() must come before reset(). stop() throws a RuntimeException
                            // when no audio has come in yet, right after start(); the catch lets
                            // the stop flow continue.
                            recorder.stop();
                            recorder.reset();

                        } catch (RuntimeException e) {
                            e.printStackTrace();

                        }
                        // Released even when stop() or reset() threw. The reference is kept, but
                        // the next recording creates a new recorder.
                        recorder.release();
                    }
                    //scan new file to the media player
                    if (outputFile == null) {
                        // With no recording made since the fragment was created, nothing is
                        // scanned and no "saved" toast is shown.
                        return;
                    }
                    // The scanner gets the file's path. The recorder itself writes through the
                    // MediaStore descriptor opened in startRecording.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{outputFile.toString()}, null, null);

                    Toast.makeText(getActivity(), "Recorded file saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseActivity(), "Please record first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        filesButton = v.findViewById(R.id.nfiles);
        filesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdThenRecordings();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads the ad asynchronously. Until onAdLoaded runs, interstitialAd stays null and the
        // files button opens the recording screen directly.
        InterstitialAd.load(getActivity(), getString(R.string.ad_id_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clears the field so a dismissed ad is never shown again. Nothing
                                // else in this class loads a new one, so later taps go straight to
                                // the recording screen.
                                interstitialAd = null;
                                openRecordingScreen();
                            }
                        });
                    }
                });

    }

    private void openRecordingScreen() {
        try {
            // The flag is set before the activity starts so the recording screen can read it when
            // it opens. Any failure while starting is only logged.
            GlobalState.openedFromGuitar=true;
            Intent intent = new Intent(getActivity(), Recording_Guitar.class);
            startActivity(intent);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();

        } catch (NullPointerException b) {
            b.printStackTrace();

        } catch (OutOfMemoryError c) {
            c.printStackTrace();

        } catch (Exception f) {
            f.printStackTrace();

        }
    }

    @Override
    public void handleBackPress() {
        // The first back press leaves chord select mode by unchecking the edit toggle, which also
        // hides the selector. A back press outside select mode replaces this screen with
        // MenuFragment.
        boolean inSelectMode = chordsPicker.isInSelectMode();
        try {
            if (inSelectMode) {
                editToggle.setChecked(false, true);
            } else {
                getBaseActivity().replaceFragment(MenuFragment.class, null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores indexes outside 0 to 5 and strings whose note in the current chord is null.
     * Otherwise it plays that note through the shared SoundPlayer and animates the matching string
     * image.
     */
    public void playString(int index) {
        if (index < 0 || index >= 6) {
            return;
        }
        if (chordsPicker.getCurrentChord().getNotes()[index] == null) {
            return;
        }
        try {
            SoundPlayer.getInstance().play(chordsPicker.getCurrentChord().getNotes()[index]);
            stringViews[index].startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.string_anim));

        } catch (Resources.NotFoundException r) {
            r.printStackTrace();

        }
    }

    /**
     * Carries the count over: 60 seconds become one minute and 60 minutes become one hour. It runs
     * right after each one-second increment, so seconds never passes 60. Example: at 00:00:59 the
     * next tick makes seconds 60, and the text shows 00:01:00. Hours have no limit, so 100 or more
     * prints with three digits.
     */
    public String formatElapsedTime() {
        if (seconds == 60) {
            minutes++;
            seconds = 0;
        }
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void startTimer() {
        // Long.MAX_VALUE as the duration makes this an endless one-second ticker, so onFinish
        // never runs in practice. Each tick adds one second and redraws the text; the first tick
        // moves seconds from -1 to 0.
        timer = new CountDownTimer(Long.MAX_VALUE, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                seconds++;
                timerText.setText(formatElapsedTime());
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Creates a MediaStore audio row named fileName and opens it for writing. The microphone is
     * recorded into it as AMR narrowband. Android 10 and later place the row with a relative path;
     * older versions give the full path of outputFile.
     */
    public void startRecording() throws Exception {
        try {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Uri collection;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Home_Guitar_Activity.guitarDirectory);
            } else {
                // Before Android 10 the store has no relative path; the row names the file.
                values.put(MediaStore.MediaColumns.DATA, outputFile.getPath());
            }

            Uri audioUri = contentResolver.insert(collection, values);
            ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(audioUri, "w");
            // When no descriptor is returned, no recorder is created and nothing is thrown.
            if (parcelFileDescriptor != null) {
                //output file created here, start recording:
                recorder = new MediaRecorder();
                // MediaRecorder requires this order: source, then format, then encoder and output
                // file, then prepare(), then start(). Reordering throws IllegalStateException,
                // which the catch below passes on.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(parcelFileDescriptor.getFileDescriptor());
                recorder.prepare();
                recorder.start();
                // The prepared recorder holds its own copy of the descriptor.
                parcelFileDescriptor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The record button's handler resets the screen, since nothing is recorded.
            throw e;
        }

    }

    /**
     * For each of the six strings, applies a dark filter when the chord has no note for it and
     * clears the filter otherwise. If notes has fewer than six entries, the index error for a
     * missing entry is caught, and that string keeps its previous filter.
     */
    public void highlightChord(Chord c) {
        String[] notes = c.getNotes();
        for (int j = 0; j < stringViews.length; j++) {
            try {
                if (notes[j] == null) {
                    // dim strings that are not played in this chord
                    stringViews[j].setColorFilter(0xAA000000);
                } else {
                    // A fully transparent filter colour leaves the string image looking as drawn.
                    stringViews[j].setColorFilter(0);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException a) {
                a.printStackTrace();
            } catch (Resources.NotFoundException r) {
                r.printStackTrace();
            } catch (NullPointerException b) {
                b.printStackTrace();
            } catch (StackOverflowError o) {
                o.printStackTrace();
            }

        }
    }
}

/*
 * Drives the guitar screen, the recordings list and the playback screen through Robolectric,
 * checking recording, the timer, listing, playback and the menu links. Recordings land in the
 * MediaStore audio table. stored() reads that table back in insertion order. record() presses
 * Record then Stop and can plant a duration for the newest row in ShadowMediaMetadataRetriever,
 * since the shadowed device has none to read otherwise. recordAndList() chains these and then
 * opens the list, so a test starts from a populated Recording_Guitar activity; navigation
 * otherwise goes through AppDriver's static helpers.
 */
package com.prinovik.guitarmusic;

import static com.prinovik.guitarmusic.AppDriver.clickThrough;
import static com.prinovik.guitarmusic.AppDriver.follow;
import static com.prinovik.guitarmusic.AppDriver.idle;
import static com.prinovik.guitarmusic.AppDriver.openGuitar;
import static com.prinovik.guitarmusic.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.guitarmusic.fragments.GuitarFragment;
import com.prinovik.guitarmusic.recording_file.Recording_Guitar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    /**
     * The primary external volume's audio table, which both stored() and record() query.
     */
    private static final Uri AUDIO = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    /**
     * Finds a TextView by id under root and returns its text; a missing id or a view of another
     * type throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Display name, relative path and Uri of each row in the music store, oldest first. */
    private static List<String[]> stored() {
        List<String[]> rows = new ArrayList<>();
        // Sorting by _ID gives insertion order, so the last element is the newest recording. The
        // projection order _ID, DISPLAY_NAME, RELATIVE_PATH is why indexes 0, 1 and 2 are read as
        // id, name and path.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(AUDIO,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.RELATIVE_PATH}, null, null, MediaStore.Audio.Media._ID)) {
            while (cursor.moveToNext()) {
                // The Uri is rebuilt from the row id so it can key the metadata and media-player
                // shadows.
                rows.add(new String[]{cursor.getString(1), cursor.getString(2),
                        ContentUris.withAppendedId(AUDIO, cursor.getLong(0)).toString()});
            }
        }
        return rows;
    }

    /** Records with the Record and Stop buttons; the device would then read this duration, if any, from the file. */
    private static void record(GuitarFragment guitar, String durationMillis) {
        // The clicks must come first so the new row exists when stored() reads the table.
        guitar.getView().findViewById(R.id.record).performClick();
        guitar.getView().findViewById(R.id.stop).performClick();
        List<String[]> rows = stored();
        // Without a duration the file has no readable length; otherwise the length is attached to
        // the newest row, the last one in _ID order.
        if (durationMillis != null) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(guitar.getContext(),
                    Uri.parse(rows.get(rows.size() - 1)[2])), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMillis);
        }
    }

    /**
     * Makes one recording per argument on the electric guitar screen, then taps the files icon and
     * returns the list activity that opens.
     */
    private static Recording_Guitar recordAndList(String... durations) throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        for (int i = 0; i < durations.length; i++) {
            // Without the pause, two recordings made within one second would get the same name.
            if (i > 0) Thread.sleep(1100); // names carry the time to the second
            record(guitar, durations[i]);
        }
        return clickThrough(guitar.getView().findViewById(R.id.nfiles), Recording_Guitar.class);
    }

    @Test
    public void recordWritesANewMusicStoreRowWhileTheTimerRunsAndStopSavesIt() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        View root = guitar.getView();

        // Starting shows a toast and leaves the fragment's private recorder field in the recording
        // state.
        root.findViewById(R.id.record).performClick();
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        MediaRecorder recorder = ReflectionHelpers.getField(guitar, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // The row is created at start, not at stop. Its name is Guitar_ plus today's month and
        // day, ten more digits and .amr, and it sits under the guitar directory.
        String[] row = stored().get(0);
        assertTrue(row[0], row[0].matches("Guitar_" + new SimpleDateFormat("MMdd").format(new Date()) + "\\d{10}\\.amr"));
        assertTrue(row[1], row[1].startsWith(Home_Guitar_Activity.guitarDirectory));
        // Idling runs the first timer tick, which shows 00:00:00. Advancing the looper clock by
        // one second then shows 00:00:01.
        idle();
        assertEquals("00:00:00", text(root, R.id.mpRecTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(root, R.id.mpRecTime));

        // Stopping releases the recorder and resets the clock to zero.
        root.findViewById(R.id.stop).performClick();
        assertEquals("Recorded file saved", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals("00:00:00", text(root, R.id.mpRecTime));

        // A second Stop with nothing recording only produces a toast asking to record first.
        root.findViewById(R.id.stop).performClick();
        assertEquals("Please record first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTimerCarriesSecondsIntoMinutesAndMinutesIntoHours() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        guitar.getView().findViewById(R.id.record).performClick();
        idle();
        // 3661 s is 1 h + 1 min + 1 s, so the display must read 01:01:01, which proves both the
        // seconds and the minutes carry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3661));
        assertEquals("01:01:01", text(guitar.getView(), R.id.mpRecTime));
    }

    @Test
    public void theFilesIconOpensTheRecordingsAndBackReturnsToTheGuitarOrHome() throws InterruptedException {
        GuitarFragment guitar = openGuitar(R.id.electric);
        Recording_Guitar recordings = clickThrough(guitar.getView().findViewById(R.id.nfiles), Recording_Guitar.class);
        // Back finishes the list, and the guitar activity is expected next.
        recordings.onBackPressed();
        assertTrue(recordings.isFinishing());
        follow(Main_Guitar_Activity.class);
        clickThrough(guitar.getView().findViewById(R.id.nfiles), Recording_Guitar.class); // no ad the second time

        // Reached from the home screen instead, the toolbar's up item leads back to
        // Home_Guitar_Activity.
        recordings = clickThrough(startApp().findViewById(R.id.recordings), Recording_Guitar.class);
        shadowOf(recordings).clickMenuItem(android.R.id.home);
        follow(Home_Guitar_Activity.class);
    }

    @Test
    public void theListShowsEachRecordingTitlesDescendingWithDateAndDuration() throws InterruptedException {
        Recording_Guitar list = recordAndList("65000", "3725000", null); // the last one's length can't be read
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // Titles are the display names without .amr, shown newest first, so the third row stored
        // appears at position 0.
        assertEquals(3, recycler.getAdapter().getItemCount());
        List<String[]> rows = stored();
        String today = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
        // Under an hour the duration shows as mm:ss, and from an hour on as hh:mm:ss. For example,
        // 65000 ms is 1 min 5 s, shown as 01:05, and 3725000 ms is 1 h 2 min 5 s, shown as
        // 01:02:05. An unreadable length shows as an empty string, and the date line is today in
        // the MMMM dd, yyyy form.
        String[][] expected = {{rows.get(2)[0].replace(".amr", ""), ""}, {rows.get(1)[0].replace(".amr", ""), "01:02:05"},
                {rows.get(0)[0].replace(".amr", ""), "01:05"}};
        for (int i = 0; i < 3; i++) {
            View item = recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], text(item, R.id.recording_title));
            assertEquals(today, text(item, R.id.recording_date));
            assertEquals(expected[i][1], text(item, R.id.recording_duration));
        }
    }

    @Test
    public void withNoRecordingsTheEmptyMessageShows() {
        Recording_Guitar list = clickThrough(startApp().findViewById(R.id.recordings), Recording_Guitar.class);
        // With an empty store the list makes its RecyclerView INVISIBLE, not GONE, and shows the
        // empty message.
        assertEquals(View.VISIBLE, list.findViewById(R.id.window_empty_message).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aTappedRecordingPlaysUntilPausedAndIsReleasedOnLeaving() throws InterruptedException {
        Recording_Guitar list = recordAndList("65000", "3725000");
        // Index 1 matches adapter position 1, the older recording. Its 65000 ms length is
        // registered with ShadowMediaPlayer so the shadowed player can prepare and start that
        // source.
        Recording second = Recording_Guitar.recordings.get(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list, second.getUri()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row stores its title in GlobalState and starts the playback activity.
        assertEquals(second.getTitle(), GlobalState.currentFileName);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Guitar_Audio_Recording_Activity.class.getName(), next.getComponent().getClassName());
        // The started Intent is built into a real activity, and setup() runs it through create,
        // start and resume.
        ActivityController<Guitar_Audio_Recording_Activity> controller =
                Robolectric.buildActivity(Guitar_Audio_Recording_Activity.class, next).setup();
        Guitar_Audio_Recording_Activity playback = controller.get();
        assertEquals(second.getTitle(), text(playback.getWindow().getDecorView(), R.id.recording_title));
        MediaPlayer player = playback.player;
        // Playback starts by itself when the screen opens.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // The play_pause button pauses the player and relabels itself Play.
        playback.findViewById(R.id.play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals("Play", text(playback.getWindow().getDecorView(), R.id.play_pause));
        // Destroying the activity must release the player, which ShadowMediaPlayer reports as END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void theMenuSharesTheAppAndOpensTheMarketLinks() {
        Recording_Guitar list = clickThrough(startApp().findViewById(R.id.recordings), Recording_Guitar.class);
        shadowOf(list).clickMenuItem(R.id.share_app);
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the share message followed directly by the rate link.
        assertEquals(GlobalState.shareText + GlobalState.rateAppUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(list).clickMenuItem(R.id.moreapp);
        // moreapp and rate_us open their URLs as the data of the started intent.
        assertEquals(Uri.parse(GlobalState.developerPageUrl), shadowOf(list).getNextStartedActivity().getData());
        shadowOf(list).clickMenuItem(R.id.rate_us);
        assertEquals(Uri.parse(GlobalState.rateAppUrl), shadowOf(list).getNextStartedActivity().getData());

        // With checkActivities(true), starting an intent nothing can handle throws, as on a device
        // without a market app, so each item must fall back to a toast. The reset clears the first
        // toast so the second assertion can't pass on it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.moreapp);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(list).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Finds the recording in Recording_Guitar.recordings whose title equals
 * GlobalState.currentFileName and starts playing it at once through a MediaPlayer. One button then
 * toggles between play and pause. The player is created in onCreate and released in onDestroy.
 */
package com.prinovik.guitarmusic;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinovik.guitarmusic.recording_file.Recording_Guitar;

import java.io.IOException;

/**
 * Plays the recording named by GlobalState.currentFileName, with a play/pause control.
 */
public class Guitar_Audio_Recording_Activity extends AppCompatActivity {
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recording);
        ((TextView) findViewById(R.id.recording_title)).setText(GlobalState.currentFileName);

        player = new MediaPlayer();
        // Titles are compared exactly, and the first match ends the search. If no title matches,
        // the player never gets a data source.
        for (Recording recording : Recording_Guitar.recordings) {
            if (recording.getTitle().equals(GlobalState.currentFileName)) {
                // prepare() is synchronous, so onCreate waits until the file is ready. An
                // IOException is only printed, and the screen stays open with the player
                // unprepared.
                try {
                    player.setDataSource(this, recording.getUri());
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        final Button playPause = findViewById(R.id.play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always shows what the next tap will do: Play while paused, Pause while
                // playing.
                if (player.isPlaying()) {
                    player.pause();
                    playPause.setText(R.string.play);
                } else {
                    player.start();
                    playPause.setText(R.string.pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}

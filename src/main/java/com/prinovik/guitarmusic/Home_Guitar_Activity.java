/*
 * Launcher screen. On create it asks for microphone and storage access in one request when the
 * microphone is not yet granted. It then wires Play to the guitar activity and Recordings to the
 * list.
 */
package com.prinovik.guitarmusic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.prinovik.guitarmusic.recording_file.Recording_Guitar;

/**
 * The launcher: asks for the microphone (and, before Android 10, storage) and opens the guitar or the recordings.
 */
public class Home_Guitar_Activity extends AppCompatActivity {
    /**
     * Where recordings go in the music store (its RELATIVE_PATH), and what the list matches them by.
     */
    public static String guitarDirectory = Environment.DIRECTORY_MUSIC + "/GuitarRecordings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only the microphone grant is checked. When it is present, no request is made even if
        // storage is missing. Both permissions go in a single request with code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Guitar_Activity.this, Main_Guitar_Activity.class));
            }
        });
        findViewById(R.id.recordings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the launch so the list knows it was opened from Home.
                GlobalState.openedFromGuitar = false;
                startActivity(new Intent(Home_Guitar_Activity.this, Recording_Guitar.class));
            }
        });
    }
}

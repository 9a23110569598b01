/*
 * Plain data holder for one list row. The title doubles as the key the player screen matches
 * against GlobalState.currentFileName. Date and duration are stored as ready-made display text.
 */
package com.prinovik.guitarmusic;

import android.net.Uri;

/**
 * One recording in the music store, as the recordings list shows it.
 */
public class Recording {
    private String title;
    private String date;
    private Uri uri;
    private String duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

/*
 * Lists audio files found through MediaStore whose path contains the guitar directory, and starts
 * Guitar_Audio_Recording_Activity for the one the user taps. onCreate sets up the toolbar and list
 * and fills the static recordings list through loadRecordings. It then starts a banner ad and
 * requests one interstitial ad. A tap stores the title in GlobalState.currentFileName, then either
 * shows the loaded interstitial, whose dismissal starts the next screen, or starts that screen at
 * once when no ad is ready. The options menu handles the up button, sharing and two store links.
 */
package com.prinovik.guitarmusic.recording_file;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.prinovik.guitarmusic.GlobalState;
import com.prinovik.guitarmusic.Guitar_Audio_Recording_Activity;
import com.prinovik.guitarmusic.Home_Guitar_Activity;
import com.prinovik.guitarmusic.Main_Guitar_Activity;
import com.prinovik.guitarmusic.R;
import com.prinovik.guitarmusic.Recording;
import com.prinovik.guitarmusic.RecordingAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Recording_Guitar extends AppCompatActivity {
    /**
     * Static and written by the load callback in onCreate. It is non-null only between a
     * successful load and the ad's dismissal, and showInterstitialAd relies on that to choose
     * between showing the ad and opening the next screen directly.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Static list recreated by onCreate before loadRecordings appends to it. The click listener
     * reads it by adapter position, and the adapter is given this same list, so positions line up.
     */
    public static ArrayList<Recording> recordings;
    RecyclerView recyclerView;
    TextView emptyView;
    private FrameLayout adContainer;
    private AdView bannerAd;

    /**
     * Converts the window's pixel width into density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, truncated to 392 by the int cast. The
     * returned size is fitted to the current orientation.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * bannerAd must already exist. The size is set before loadAd, because an AdView needs a size
     * before it can load.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    public void startRecordingActivity(){
        Intent intent = new Intent(getApplicationContext(), Guitar_Audio_Recording_Activity.class);
        startActivity(intent);
    }

    /**
     * Queries MediaStore for audio rows whose file path contains
     * Home_Guitar_Activity.guitarDirectory, sorted by title in descending order. It builds one
     * Recording per row with title, formatted file date, content Uri and duration, then shows the
     * list through a RecordingAdapter or shows emptyView instead. recordings must be non-null
     * before the call. Entries are appended, so a second call without a fresh list would show
     * every file twice.
     */
    public void loadRecordings() {
        ContentResolver contentResolver = getContentResolver();
        String projection[] = {
                MediaStore.Audio.Media._ID,  // Media ID
                MediaStore.Audio.Media.DATA, // Full path to the file
                MediaStore.Audio.Media.TITLE // Title of the audio file
        };
        Uri externalContentUri;
        // From Android Q the primary external volume is named explicitly; older versions use the
        // shared external content Uri. The same base Uri is used again to build each row's content
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            externalContentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        String selection = MediaStore.Audio.Media.DATA + " like ?";
        // The % on both sides makes LIKE match the directory text anywhere in the stored path.
        String[] selectionArgs = new String[]{"%" + Home_Guitar_Activity.guitarDirectory + "%"};
        String sortOrder = MediaStore.Audio.Media.TITLE + " DESC";

        Cursor cursor = contentResolver.query(externalContentUri, projection, selection, selectionArgs, sortOrder);
        // moveToFirst returns false when there are no rows, so an empty result skips the loop and
        // goes on to the empty view.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                @SuppressLint("Range")
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                @SuppressLint("Range")
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                Recording recording = new Recording();
                recording.setTitle(title);
                File file = new File(filePath);
                // File.lastModified returns 0 when the path can't be read; in that case the date
                // shown is the epoch's first day.
                Date lastModifiedDate = new Date(file.lastModified());
                // Produces the full month name, a two-digit day and a four-digit year.
                // SimpleDateFormat without a locale argument takes the month name from the
                // device's default locale.
                String formattedDate = new SimpleDateFormat("MMMM dd, yyyy").format(lastModifiedDate);
                recording.setDate(formattedDate);
                // Column 0 is _ID because it comes first in the projection. Appending it to the
                // query Uri gives the content Uri that is stored on the Recording and read by the
                // retriever below.
                Uri uri = ContentUris.withAppendedId(externalContentUri, cursor.getLong(0));
                recording.setUri(uri);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this, uri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A file whose length can't be read is listed without one.
                    if (duration != null) {
                        recording.setDuration(formatDuration(Long.parseLong(duration)));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // release sits in its own try, so it still runs after the metadata read has
                // failed. Its IOException is only logged.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                recordings.add(recording);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // With no matching files, the list is hidden and the empty message is shown. Otherwise a
        // new adapter is set over the whole list on each call.
        if (recordings == null || recordings.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            RecordingAdapter adapter = new RecordingAdapter(this, recordings);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new RecordingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // The title is saved before the ad check, so it is already in place whichever
                    // path later starts the next screen.
                    GlobalState.currentFileName = recordings.get(position).getTitle();
                    showInterstitialAd();
                }
            });
        }

    }

    /**
     * With an ad loaded, the next screen is opened later by the dismiss callback set in onCreate.
     * Without one, it is opened right away.
     */
    public void showInterstitialAd(){
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            startRecordingActivity();
        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds using integer division and remainders.
     * For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as 01:02:05.
     * 95,000 ms has zero hours and is shown as 01:35.
     */
    public String formatDuration(long durationMillis) {
        int hours = (int) durationMillis / (1000 * 60 * 60);
        int minutes = (int) durationMillis / (1000 * 60) % 60;
        int seconds = (int) durationMillis / 1000 % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, opens Main_Guitar_Activity or Home_Guitar_Activity depending
        // on GlobalState.openedFromGuitar, then finishes this activity.
        super.onBackPressed();
        if (GlobalState.openedFromGuitar){
            try {
                startActivity(new Intent(getApplicationContext(), Main_Guitar_Activity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                startActivity(new Intent(getApplicationContext(), Home_Guitar_Activity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. recordings is set to a new list, and both list views are found, before
     * loadRecordings appends rows and switches visibility. The ad calls come afterwards, so the
     * list is filled without waiting for any ad.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_window);
        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle =  toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Guitar Recording");
        setSupportActionBar(toolbar);
        // Clearing the action bar title leaves the custom toolbar_title text as the only title
        // shown.
        getSupportActionBar().setTitle(null);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }

        emptyView = findViewById(R.id.window_empty_message);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recordings = new ArrayList<>();
        loadRecordings();

        // The completion listener does nothing. The banner and interstitial requests below are
        // sent without waiting for it.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_view_container);
        // The banner is created in code, given the unit id from resources and added to the
        // container, and only then does loadBannerAd size and load it.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.ad_id_banner));
        adContainer.addView(bannerAd);
        loadBannerAd();


        AdRequest adRequest = new AdRequest.Builder().build();
        // Only one interstitial is requested per onCreate, so once it has been dismissed, later
        // taps open the next screen directly.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.ad_id_interstitial), adRequest,
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // interstitialAd stays null until an ad is loaded.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before starting the next screen, so with the field null
                                // the next tap goes straight to startRecordingActivity.
                                interstitialAd = null;
                                startRecordingActivity();
                            }
                        });
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == android.R.id.home) {
            // The up button reuses the back handling. Any exception from it is only logged, and
            // true marks the item as handled.
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.share_app) {
            // The shared text is GlobalState.shareText immediately followed by the rate-app URL,
            // sent as plain text to an app that accepts ACTION_SEND.
            String yourShareText = GlobalState.shareText + GlobalState.rateAppUrl;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, yourShareText);
            startActivity(sendIntent);

        } else if (item.getItemId() == R.id.moreapp) {
            // If no app can open the developer page URL, ActivityNotFoundException is caught and a
            // toast is shown instead.
            Uri uri = Uri.parse(GlobalState.developerPageUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rate_us) {
            // Same handling as the more-apps item, but for the rate-app URL.
            Uri uri = Uri.parse(GlobalState.rateAppUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
        // The share, more-apps and rate-us items also fall through to here, so the superclass
        // still sees them. Only the home item returns early.
        return super.onOptionsItemSelected(item);
    }
}

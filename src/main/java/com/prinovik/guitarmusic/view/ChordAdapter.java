/*
 * Adapter for the chord grid. getView fills an item_chord cell, reusing one the grid passes back,
 * with the chord's bitmap and name. The image is capped at a quarter of the given width, and the
 * whole cell reports its position to one listener.
 */
package com.prinovik.guitarmusic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovik.guitarmusic.R;
import com.prinovik.guitarmusic.j.BitmapCache;
import com.prinovik.guitarmusic.n.Chord;

import java.util.List;

/**
 * The chord grid: each chord's diagram and name; a tap reports the chord's position.
 */
public class ChordAdapter extends BaseAdapter {
    public interface OnChordClickListener {
        void onChordClick(int i);
    }

    /**
     * The grid shows this many chords a row, sharing the width given to the adapter.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final List<Chord> chords;
    /**
     * Total width available to the grid, in pixels, split across COLUMNS.
     */
    private final int width;
    private OnChordClickListener onChordClickListener;

    public ChordAdapter(Context context, List<Chord> chords, int width) {
        this.context = context;
        this.chords = chords;
        this.width = width;
    }

    public void setOnChordClickListener(OnChordClickListener listener) {
        onChordClickListener = listener;
    }

    @Override
    public int getCount() {
        return chords.size();
    }

    @Override
    public Object getItem(int position) {
        return chords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs are stable only while the list does not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view already has the right layout, so only its contents and listener are
        // redone below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chord, parent, false);
        }
        Chord chord = chords.get(position);
        ImageView image = view.findViewById(R.id.chord_image);
        // Example: a width of 1080 caps each image at 270 pixels. Integer division drops any
        // remainder.
        image.setMaxWidth(width / COLUMNS);
        image.setImageBitmap(BitmapCache.getResourceBitmap(chord.getImage(), context));
        ((TextView) view.findViewById(R.id.chord_name)).setText(chord.getName());
        // A new listener is set every time because a recycled cell may now stand for a different
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChordClickListener != null) {
                    onChordClickListener.onChordClick(position);
                }
            }
        });
        return view;
    }
}

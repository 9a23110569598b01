/*
 * Binds a list of Recording objects to rows inflated from item_recording. The list is kept by
 * reference, so its contents at bind time are what shows. Every bound row forwards taps to one
 * listener, which can be set at any time.
 */
package com.prinovik.guitarmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The recordings list: title, date and duration of each; a tap reports its position.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    private final ArrayList<Recording> recordings;
    private OnItemClickListener onItemClickListener;

    public RecordingAdapter(Context context, ArrayList<Recording> recordings) {
        this.context = context;
        this.recordings = recordings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Recording recording = recordings.get(position);
        holder.title.setText(recording.getTitle());
        holder.date.setText(recording.getDate());
        holder.duration.setText(recording.getDuration());
        // The listener is looked up at click time, so one set after binding still fires. With none
        // set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items move. It can be RecyclerView.NO_POSITION while the row
                    // is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Keeps the three text views found once, so binding does not search the row each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.recording_title);
            date = itemView.findViewById(R.id.recording_date);
            duration = itemView.findViewById(R.id.recording_duration);
        }
    }
}

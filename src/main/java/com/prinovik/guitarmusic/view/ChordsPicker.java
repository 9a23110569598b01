/*
 * A horizontal bar of chord buttons kept in step with btnChords, where child i shows and plays
 * btnChords.get(i). Outside select mode, a tap sets currentChord and tells the listener. In select
 * mode, a tap only marks a button, and selectChord then writes the grid's chord into that slot.
 * Entering or leaving select mode clears the mark.
 */
package com.prinovik.guitarmusic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prinovik.guitarmusic.R;
import com.prinovik.guitarmusic.n.Chord;
import com.prinovik.guitarmusic.n.ChordLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of chord buttons. A tap makes that button's chord current; in select mode a tap instead
 * picks the button that the next chord from the grid goes on.
 */
public class ChordsPicker extends LinearLayout {
    public interface OnChordChangeListener {
        void onChordChanged(Chord chord);
    }

    /**
     * Parallel to the child buttons. setBtns copies the given list into it, so later changes to
     * the caller's list do not reach the buttons.
     */
    private final List<Chord> btnChords = new ArrayList<>();
    private Chord currentChord = ChordLibrary.chords.get("OPEN");
    private OnChordChangeListener chordChangeListener;
    private boolean inSelectMode;
    /**
     * Index of the marked button, or -1 when none is marked.
     */
    private int selectedBtn = -1;

    public ChordsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtns(List<Chord> chords) {
        // Old buttons and old chords are dropped together so indices stay aligned.
        removeAllViews();
        btnChords.clear();
        btnChords.addAll(chords);
        for (int i = 0; i < chords.size(); i++) {
            final int index = i;
            Button btn = new Button(getContext());
            btn.setText(chords.get(i).getName());
            btn.setTextColor(Color.WHITE);
            btn.setAllCaps(false);
            btn.setBackgroundResource(R.drawable.chord_button);
            // Both minimums are cleared, TextView's and View's, so the layout weight alone sets
            // each button's share.
            btn.setMinWidth(0);
            btn.setMinimumWidth(0);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inSelectMode) {
                        selectBtn(index);
                    } else {
                        // The chord is read at tap time, so one placed by selectChord is the one
                        // that plays.
                        currentChord = btnChords.get(index);
                        if (chordChangeListener != null) {
                            chordChangeListener.onChordChanged(currentChord);
                        }
                    }
                }
            });
            // Zero width with weight 1 splits the row equally; for example, 14 buttons each get a
            // fourteenth.
            addView(btn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Puts the chord on the button picked in select mode, if any, and makes it current.
     */
    public void selectChord(Chord chord) {
        // Outside select mode, or with no button marked, only the current chord changes. The
        // change listener is never called from here.
        if (inSelectMode && selectedBtn >= 0) {
            btnChords.set(selectedBtn, chord);
            ((Button) getChildAt(selectedBtn)).setText(chord.getName());
        }
        currentChord = chord;
    }

    public Chord getCurrentChord() {
        return currentChord;
    }

    public void setChordChangeListener(OnChordChangeListener listener) {
        chordChangeListener = listener;
    }

    public void setInSelectMode(boolean inSelectMode) {
        this.inSelectMode = inSelectMode;
        // Clears the mark on entry and on exit, so each edit starts with no button picked.
        selectBtn(-1);
    }

    public boolean isInSelectMode() {
        return inSelectMode;
    }

    private void selectBtn(int index) {
        selectedBtn = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state lets the button background show which button is marked.
            getChildAt(i).setSelected(i == index);
        }
    }
}

/*
 * Holds a fixed table of guitar chord shapes, keyed by chord name and built once when the class
 * loads. Each tuning array lists six note names, one per string slot. The static initializer wraps
 * each array in a Chord whose name matches its map key and stores it in chords. Note names follow
 * the letter, octave digit and optional _S pattern used as keys in NoteSounds.noteResources, and
 * every name that appears in a tuning array is also a key there.
 */
package com.prinovik.guitarmusic.n;

import com.prinovik.guitarmusic.R;

import java.util.HashMap;

public class ChordLibrary {
    /**
     * Filled once by the static block when the class loads. Only the reference is final, so any
     * caller can still change the map's contents. Lookups need the exact, case-sensitive keys put
     * below, so "a" or "open" returns null.
     */
    public static final HashMap<String, Chord> chords = new HashMap<>();
    public static final String[] noteNames = {
            "E1", "F1", "G1", "A1", "A3", "B1", "C2", "D2", "D2_S", "E2", "F2", "F2_S", "G2", "G2_S", "A2", "A2_S", "B2", "C3", "C3_S", "D3", "D3_S", "E3", "F3", "F3_S", "G3"};

    /**
     * Every tuning array has exactly six slots, ordered like tuningOpen from the highest string
     * (E3) down to the lowest (E1). null fills the slots a shape leaves out, and these always sit
     * at the low end: tuningC leaves out only the last slot, and tuningD leaves out the last two.
     */
    public static final String[] tuningC = {"E3", "C3", "G2", "E2", "C2", null};
    public static final String[] tuningCsus = {"G3", "D3", "C3", "G2", "C2", null};
    public static final String[] tuningC7 = {"E3", "C3", "A2_S", "E2", "C2", null};
    public static final String[] tuningD = {"F3_S", "D3", "A2", "D2", null, null};
    public static final String[] tuningDsus = {"E3", "D3", "A2", "D2", null, null};
    public static final String[] tuningD7 = {"F3_S", "C3", "A2", "D2", null, null};
    public static final String[] tuningE = {"E3", "B2", "G2_S", "E2", "B1", "E1"};
    public static final String[] tuningEsus = {"E3", "B2", "B2", "F2_S", "B1", "E1"};
    public static final String[] tuningE7 = {"E3", "D3", "G2_S", "E2", "B1", "E1"};
    public static final String[] tuningF = {"F3", "C3", "A2", "F2", "C2", "F1"};
    public static final String[] tuningFsus = {"F3", "C3", "G2", "F2", "C2", null};
    public static final String[] tuningF7 = {"F3", "C3", "A2", "D2_S", "C2", "F1"};
    public static final String[] tuningG = {"G3", "D3", "G2", "D2", "B1", "G1"};
    public static final String[] tuningGsus = {"A3", "G3", "D3", "G2", null, null};
    public static final String[] tuningG7 = {"F3", "D3", "G2", "D2", "B1", "G1"};
    public static final String[] tuningA = {"E3", "C3_S", "A2", "E2", "A1", null};
    public static final String[] tuningAsus = {"E3", "B2", "A2", "E2", "A1", null};
    public static final String[] tuningA7 = {"E3", "C3_S", "G2", "E2", "A1", null};
    public static final String[] tuningB = {"F3_S", "D3_S", "B2", "F2_S", "B1", null};
    public static final String[] tuningBsus = {"F3_S", "C3_S", "B2", "F2_S", "B1", null};
    public static final String[] tuningB7 = {"F3_S", "D3_S", "A2", "F2_S", "B1", null};
    public static final String[] tuningAm = {"E3", "C3", "A2", "E2", "A1", null};
    public static final String[] tuningBm = {"F3_S", "D3", "B2", "F2_S", "B1", null};
    public static final String[] tuningCm = {"G3", "D3_S", "C3", "G2", "C2", null};
    public static final String[] tuningDm = {"F3", "D3", "A2", "D2", null, null};
    public static final String[] tuningEm = {"E3", "B2", "G2", "E2", "B1", "E1"};
    public static final String[] tuningFm = {"F3", "C3", "G2_S", "F2", "C2", "F1"};
    public static final String[] tuningGm = {"G3", "D3", "A2_S", "G2", "D2", "G1"};

    /**
     * Holds the six notes of standard tuning with nothing fretted. It is stored under "OPEN" in
     * the same way as the chord shapes.
     */
    public static final String[] tuningOpen = {"E3", "B2", "G2", "D2", "A1", "E1"};


    static {
        // Each put uses the chord's own name as its key, so a lookup by map key returns the Chord
        // with that name. All entries share R.drawable.chord as their image. Reusing a key would
        // replace the earlier entry, because HashMap.put overwrites.
        chords.put("A", new Chord("A", tuningA, R.drawable.chord));
        chords.put("B", new Chord("B", tuningB, R.drawable.chord));
        chords.put("C", new Chord("C", tuningC, R.drawable.chord));
        chords.put("D", new Chord("D", tuningD, R.drawable.chord));
        chords.put("E", new Chord("E", tuningE, R.drawable.chord));
        chords.put("F", new Chord("F", tuningF, R.drawable.chord));
        chords.put("G", new Chord("G", tuningG, R.drawable.chord));
        chords.put("Asus", new Chord("Asus", tuningAsus, R.drawable.chord));
        chords.put("Bsus", new Chord("Bsus", tuningBsus, R.drawable.chord));
        chords.put("Csus", new Chord("Csus", tuningCsus, R.drawable.chord));
        chords.put("Dsus", new Chord("Dsus", tuningDsus, R.drawable.chord));
        chords.put("Esus", new Chord("Esus", tuningEsus, R.drawable.chord));
        chords.put("Fsus", new Chord("Fsus", tuningFsus, R.drawable.chord));
        chords.put("Gsus", new Chord("Gsus", tuningGsus, R.drawable.chord));
        chords.put("A7", new Chord("A7", tuningA7, R.drawable.chord));
        chords.put("B7", new Chord("B7", tuningB7, R.drawable.chord));
        chords.put("C7", new Chord("C7", tuningC7, R.drawable.chord));
        chords.put("D7", new Chord("D7", tuningD7, R.drawable.chord));
        chords.put("E7", new Chord("E7", tuningE7, R.drawable.chord));
        chords.put("F7", new Chord("F7", tuningF7, R.drawable.chord));
        chords.put("G7", new Chord("G7", tuningG7, R.drawable.chord));
        chords.put("Am", new Chord("Am", tuningAm, R.drawable.chord));
        chords.put("Bm", new Chord("Bm", tuningBm, R.drawable.chord));
        chords.put("Cm", new Chord("Cm", tuningCm, R.drawable.chord));
        chords.put("Dm", new Chord("Dm", tuningDm, R.drawable.chord));
        chords.put("Em", new Chord("Em", tuningEm, R.drawable.chord));
        chords.put("Fm", new Chord("Fm", tuningFm, R.drawable.chord));
        chords.put("Gm", new Chord("Gm", tuningGm, R.drawable.chord));
        // OPEN is the 29th entry and the only key that is not a chord name.
        chords.put("OPEN", new Chord("OPEN", tuningOpen, R.drawable.chord));

    }
}

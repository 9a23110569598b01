/*
 * Describes one chord. The notes array is indexed by string, first string first, and image is a
 * drawable resource ID that the grid turns into a bitmap. Fields are fixed at construction, though
 * getNotes hands out the array itself.
 */
package com.prinovik.guitarmusic.n;

/**
 * A chord: its name, the note of each of the six strings (null where the string is not played)
 * and its diagram image.
 */
public class Chord {
    private final String name;
    private final String[] notes;
    private final int image;

    public Chord(String name, String[] notes, int image) {
        this.name = name;
        this.notes = notes;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String[] getNotes() {
        return notes;
    }

    public int getImage() {
        return image;
    }
}

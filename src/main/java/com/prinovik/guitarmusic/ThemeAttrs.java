/*
 * Gathers the three fretboard background theme attributes into one array.
 */
package com.prinovik.guitarmusic;

public class ThemeAttrs {
    public static final int[] attrs = { R.attr.fretboardBackgroundGrey,
        R.attr.fretboardBackgroundBrown, R.attr.fretboardBackgroundBrownTs };
}

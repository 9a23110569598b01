/*
 * Maps note names to R.raw resource ids, so a note spelled as in ChordLibrary can be turned into a
 * bundled resource. The static initializer fills the map once when the class loads. It holds two
 * parallel sets of 47 keys each: a plain set running chromatically from E1 to D5, and a second set
 * with the same names prefixed by AC_. Sharps carry the _S suffix and no flat spellings exist, so
 * a name like "B1_b" gets null from get.
 */
package com.prinovik.guitarmusic.n;

import com.prinovik.guitarmusic.R;

import java.util.HashMap;
import java.util.Map;

public class NoteSounds {
    /**
     * The map is public, static and not final, so any class can replace it or add keys. Lookups
     * must use the exact key. An absent name, such as E1_S, yields null, which throws a
     * NullPointerException if unboxed straight into an int.
     */
    public static Map<String, Integer> noteResources = new HashMap<>();

    static {
        // Plain set: E1 up to D5 in semitone steps. There is no _S key after any E or B, since no
        // sharp lies between E and F or between B and C. For example, F1 is followed by F1_S and
        // then G1.
        noteResources.put("E1", R.raw.e1);
        noteResources.put("F1", R.raw.f1);
        noteResources.put("F1_S", R.raw.f1_sharp);
        noteResources.put("G1", R.raw.g1);
        noteResources.put("G1_S", R.raw.g1_sharp);
        noteResources.put("A1", R.raw.a1);
        noteResources.put("A1_S", R.raw.a1_sharp);
        noteResources.put("B1", R.raw.b1);
        noteResources.put("C2", R.raw.c2);
        noteResources.put("C2_S", R.raw.c2_sharp);
        noteResources.put("D2", R.raw.d2);
        noteResources.put("D2_S", R.raw.d2_sharp);
        noteResources.put("E2", R.raw.e2);
        noteResources.put("F2", R.raw.f2);
        noteResources.put("F2_S", R.raw.f2_sharp);
        noteResources.put("G2", R.raw.g2);
        noteResources.put("G2_S", R.raw.g2_sharp);
        noteResources.put("A2", R.raw.a2);
        noteResources.put("A2_S", R.raw.a2_sharp);
        noteResources.put("B2", R.raw.b2);
        noteResources.put("C3", R.raw.c3);
        noteResources.put("C3_S", R.raw.c3_sharp);
        noteResources.put("D3", R.raw.d3);
        noteResources.put("D3_S", R.raw.d3_sharp);
        noteResources.put("E3", R.raw.e3);
        noteResources.put("F3", R.raw.f3);
        noteResources.put("F3_S", R.raw.f3_sharp);
        noteResources.put("G3", R.raw.g3);
        noteResources.put("G3_S", R.raw.g3_sharp);
        noteResources.put("A3", R.raw.a3);
        noteResources.put("A3_S", R.raw.a3_sharp);
        noteResources.put("B3", R.raw.b3);
        noteResources.put("C4", R.raw.c4);
        noteResources.put("C4_S", R.raw.c4_sharp);
        noteResources.put("D4", R.raw.d4);
        noteResources.put("D4_S", R.raw.d4_sharp);
        noteResources.put("E4", R.raw.e4);
        noteResources.put("F4", R.raw.f4);
        noteResources.put("F4_S", R.raw.f4_sharp);
        noteResources.put("G4", R.raw.g4);
        noteResources.put("G4_S", R.raw.g4_sharp);
        noteResources.put("A4", R.raw.a4);
        noteResources.put("A4_S", R.raw.a4_sharp);
        noteResources.put("B4", R.raw.b4);
        noteResources.put("C5", R.raw.c5);
        noteResources.put("C5_S", R.raw.c5_sharp);
        noteResources.put("D5", R.raw.d5);
        // AC_ set: the same 47 pitches as the plain set, each key being the plain name with AC_ in
        // front. The resource names follow the same lowercase-plus-_sharp pattern, so AC_F1_S maps
        // to R.raw.ac_f1_sharp.
        noteResources.put("AC_E1", R.raw.ac_e1);
        noteResources.put("AC_F1", R.raw.ac_f1);
        noteResources.put("AC_F1_S", R.raw.ac_f1_sharp);
        noteResources.put("AC_G1", R.raw.ac_g1);
        noteResources.put("AC_G1_S", R.raw.ac_g1_sharp);
        noteResources.put("AC_A1", R.raw.ac_a1);
        noteResources.put("AC_A1_S", R.raw.ac_a1_sharp);
        noteResources.put("AC_B1", R.raw.ac_b1);
        noteResources.put("AC_C2", R.raw.ac_c2);
        noteResources.put("AC_C2_S", R.raw.ac_c2_sharp);
        noteResources.put("AC_D2", R.raw.ac_d2);
        noteResources.put("AC_D2_S", R.raw.ac_d2_sharp);
        noteResources.put("AC_E2", R.raw.ac_e2);
        noteResources.put("AC_F2", R.raw.ac_f2);
        noteResources.put("AC_F2_S", R.raw.ac_f2_sharp);
        noteResources.put("AC_G2", R.raw.ac_g2);
        noteResources.put("AC_G2_S", R.raw.ac_g2_sharp);
        noteResources.put("AC_A2", R.raw.ac_a2);
        noteResources.put("AC_A2_S", R.raw.ac_a2_sharp);
        noteResources.put("AC_B2", R.raw.ac_b2);
        noteResources.put("AC_C3", R.raw.ac_c3);
        noteResources.put("AC_C3_S", R.raw.ac_c3_sharp);
        noteResources.put("AC_D3", R.raw.ac_d3);
        noteResources.put("AC_D3_S", R.raw.ac_d3_sharp);
        noteResources.put("AC_E3", R.raw.ac_e3);
        noteResources.put("AC_F3", R.raw.ac_f3);
        noteResources.put("AC_F3_S", R.raw.ac_f3_sharp);
        noteResources.put("AC_G3", R.raw.ac_g3);
        noteResources.put("AC_G3_S", R.raw.ac_g3_sharp);
        noteResources.put("AC_A3", R.raw.ac_a3);
        noteResources.put("AC_A3_S", R.raw.ac_a3_sharp);
        noteResources.put("AC_B3", R.raw.ac_b3);
        noteResources.put("AC_C4", R.raw.ac_c4);
        noteResources.put("AC_C4_S", R.raw.ac_c4_sharp);
        noteResources.put("AC_D4", R.raw.ac_d4);
        noteResources.put("AC_D4_S", R.raw.ac_d4_sharp);
        noteResources.put("AC_E4", R.raw.ac_e4);
        noteResources.put("AC_F4", R.raw.ac_f4);
        noteResources.put("AC_F4_S", R.raw.ac_f4_sharp);
        noteResources.put("AC_G4", R.raw.ac_g4);
        noteResources.put("AC_G4_S", R.raw.ac_g4_sharp);
        noteResources.put("AC_A4", R.raw.ac_a4);
        noteResources.put("AC_A4_S", R.raw.ac_a4_sharp);
        noteResources.put("AC_B4", R.raw.ac_b4);
        noteResources.put("AC_C5", R.raw.ac_c5);
        noteResources.put("AC_C5_S", R.raw.ac_c5_sharp);
        // D5 closes both sets, so any pitch above it has no entry in either.
        noteResources.put("AC_D5", R.raw.ac_d5);

    }
}

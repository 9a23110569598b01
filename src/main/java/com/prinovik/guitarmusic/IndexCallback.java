/*
 * Single-method callback interface that hands an integer index to its implementer.
 */
package com.prinovik.guitarmusic;

public interface IndexCallback {
    void onSelected(int index);
}

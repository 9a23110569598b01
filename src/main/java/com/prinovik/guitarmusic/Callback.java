/*
 * A no-argument hook that MenuFragment gives SoundPlayer to run when every note has loaded.
 */
package com.prinovik.guitarmusic;

public interface Callback {
    void perform();
}

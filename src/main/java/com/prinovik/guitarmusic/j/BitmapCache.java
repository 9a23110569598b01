/*
 * Decodes bitmaps once and keeps them in a static, process-wide table keyed by string, so later
 * requests return the same Bitmap object. Resource bitmaps are keyed by their id as text,
 * white-key bitmaps by the keyboard type as text, and touch-key bitmaps by "black" plus the type.
 * A decode that returns null is not stored, so it is tried again on the next call.
 */
package com.prinovik.guitarmusic.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinovik.guitarmusic.R;

import java.util.Hashtable;

/**
 * Caches bitmaps by resource id or keyboard type.
 *
 */
public class BitmapCache {
    private static Hashtable<String, Bitmap> cache = new Hashtable<String, Bitmap>();
    private static Hashtable<String, byte[]> byteCache = new Hashtable<String, byte[]>();

    public static Bitmap getResourceBitmap(int id, Context c) {
        if (cache.containsKey("" + id)) {
            return cache.get("" + id);
        }

        Bitmap r = BitmapFactory.decodeResource(c.getResources(), id);
        if (r != null)
            cache.put("" + id, r);
        return r;
    }


    public static Bitmap getWhiteKeyBitmap(int keyboardType, Context c) {
        if (cache.containsKey("" + keyboardType)) {
            return cache.get("" + keyboardType);
        }

        Bitmap r =decodeWhiteKey(keyboardType, c);
        if (r != null)
            cache.put("" + keyboardType, r);
        return r;
    }


    public static Bitmap getTouchKeyBitmap(int keyboardType, Context c) {
        if (cache.containsKey("black" + keyboardType)) {
            return cache.get("black" + keyboardType);
        }


        Bitmap r = decodeTouchKey(keyboardType, c);
        if (r != null)
            cache.put("black" + keyboardType, r);
        return r;
    }






    /**
     * Types 1 to 3 share the white_key drawable and type 4 uses full_key_white; any other type
     * yields null, which getWhiteKeyBitmap then leaves uncached.
     */
    private static Bitmap decodeWhiteKey(int keyboardType, Context c) {
        Bitmap result = null;

        if (keyboardType == 1 || keyboardType == 2 || keyboardType == 3) {
            result =  BitmapFactory.decodeResource(c.getResources(), R.drawable.white_key);
        } else if (keyboardType == 4) {
            result =  BitmapFactory.decodeResource(c.getResources(), R.drawable.full_key_white);
        }

        return result;
    }
    /**
     * Same type split as decodeWhiteKey, but with the touch drawables; other types also give null.
     */
    private static Bitmap decodeTouchKey(int keyboardType, Context c) {
        Bitmap result = null;

        if (keyboardType == 1 || keyboardType == 2 || keyboardType == 3) {
            result =  BitmapFactory.decodeResource(c.getResources(), R.drawable.white_key_right_ts_touch);
        } else if (keyboardType == 4) {
            result =  BitmapFactory.decodeResource(c.getResources(), R.drawable.full_key_touch);
        }

        return result;
    }

}

// Stand-in for Google Mobile Ads, which no registry here serves: a banner size that nothing reads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * The width is ignored here, while the real method derives the banner size from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}

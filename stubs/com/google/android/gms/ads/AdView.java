// Stand-in for Google Mobile Ads, which no registry here serves: an empty banner view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is shown, so the banner takes no room.
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing here, while the real view requests an ad asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

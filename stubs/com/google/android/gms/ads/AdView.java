// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): it never has an ad to give.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays empty: no ad ever loads into it. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always zero-sized, unlike the real banner.
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}

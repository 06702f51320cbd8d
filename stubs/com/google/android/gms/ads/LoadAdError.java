// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): it never has an ad to give.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}

// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): it never has an ad to give.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

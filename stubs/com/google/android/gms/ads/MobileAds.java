// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): it never has an ad to give.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    /** Completes at once, with no ad adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, unlike the real SDK.
        listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        });
    }
}

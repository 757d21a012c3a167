/*
 * Plain stand-in for the ads SDK's interstitial, which is not rebuilt here: show() shows nothing,
 * so its listener is never told anything.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}

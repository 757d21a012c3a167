/*
 * Plain stand-in for the ads SDK's ad listener, which is not rebuilt here. No ad is ever shown, so
 * nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}

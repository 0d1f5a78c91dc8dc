// Stand-in for Google Mobile Ads' interstitial (no registry here serves that SDK): there is no ad
// network, so every load ends in onAdFailedToLoad and no ad is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Fails at once on the caller's thread, unlike the SDK, which loads in the background and
        // may deliver an ad.
        callback.onAdFailedToLoad(new LoadAdError("No ad network: no ad for " + adUnitId));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}

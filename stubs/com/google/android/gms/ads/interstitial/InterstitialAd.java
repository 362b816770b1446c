// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// MatchActivity calls. No ad ever loads, so the app always takes its own no-ad path.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** Answers every request with onAdFailedToLoad: this stand-in has no ad to give. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public abstract void show(Activity activity);
}

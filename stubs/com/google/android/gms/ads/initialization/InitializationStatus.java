// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// MatchActivity calls. No ad ever loads, so the app always takes its own no-ad path.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for Google Mobile Ads' load error (no registry here serves that SDK): what every load
// ends in, since there is no ad network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}

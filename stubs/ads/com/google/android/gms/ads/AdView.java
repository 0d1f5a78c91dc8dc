// Stand-in for Google Mobile Ads' banner view (no registry here serves that SDK): there is no ad
// network, so the banner loads nothing and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, unlike the SDK, which fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}

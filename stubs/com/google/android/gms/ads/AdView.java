// Stand-in for Google Mobile Ads' banner (an ad service, not served by any registry here): a
// plain, empty view that logs the request and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd for test devices " + request.testDevices + ": nothing loaded");
    }
}

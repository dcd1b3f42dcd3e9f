// Stand-in for Google Mobile Ads (an ad service, not served by any registry here): it logs the
// call and contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }
}

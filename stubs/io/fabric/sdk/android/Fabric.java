// Stand-in for the Fabric SDK (a crash and analytics service, not served by any registry here):
// it takes the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}

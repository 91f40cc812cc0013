// Stand-in for Fabric (not served by any registry here): starting the kits only logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        // No kit is started, unlike Fabric.with.
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }
}

// Stand-in for an IDE's logcat hook (adrt.ADRTLogCatReader), which the on-device IDE that built
// this app injected into its activities. It is not part of the app and does nothing here.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String ideId) {
    }
}

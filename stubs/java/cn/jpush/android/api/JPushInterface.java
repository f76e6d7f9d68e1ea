/*
 * STAND-IN for the JPush push-service client (cn.jpush.android.api.JPushInterface). Maven serves
 * only JPush's server-side SDK, so the app's two calls land here; no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "push stand-in initialised for " + context.getPackageName());
        }
    }
}

// Stand-in for the Umeng analytics SDK's UMConfigure, which no registry serves: it only keeps
// the settings the app gives it and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static Context context;
    public static int deviceType;
    public static boolean encryptEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.context = context.getApplicationContext();
        UMConfigure.deviceType = deviceType;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }
}

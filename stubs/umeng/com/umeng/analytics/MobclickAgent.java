// Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: it keeps the
// events it is given in memory and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode;
    public static final List<String> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEvent(Context context, String event) {
        events.add(event);
    }
}

/*
 * Stand-in for Umeng's MobclickAgent (see UMConfigure): events are counted locally, by name;
 * nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static final Map<String, Integer> events = new HashMap<>();

    private MobclickAgent() {
    }

    /**
     * Does nothing here; Umeng's sets whether pages are tracked automatically or manually.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.merge(eventId, 1, Integer::sum);
    }
}

package com.apm.insight.l;

import com.apm.insight.entity.u1589;

/**
 * Stand-in for the crash SDK's report filler (the SDK is not rebuilt): puts the extra data, when
 * there is any, and the logger's config into the report.
 */
public final class u1da9 {

    private u1da9() {
    }

    public static void ᖉ(u1589 crashData, Object extra, Object config) {
        if (extra != null) {
            crashData.put("extra", extra);
        }
        crashData.put("config", config);
    }
}

package com.apm.insight.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the crash SDK's crash report (the SDK is not rebuilt): holds the fields put into it,
 * in the order they were put.
 */
public class u1589 {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> getData() {
        return Collections.unmodifiableMap(data);
    }
}

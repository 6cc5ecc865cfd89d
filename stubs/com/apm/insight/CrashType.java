package com.apm.insight;

/**
 * Stand-in for the crash SDK's crash types (the SDK is not rebuilt): the one type the app names.
 */
public enum CrashType {
    ENSURE
}

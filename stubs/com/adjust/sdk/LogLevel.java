// Stand-in for the attribution SDK's log level: the level the app sets on its AnalyticsConfig.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}

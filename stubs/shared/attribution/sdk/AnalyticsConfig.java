// Stand-in for the attribution SDK's config: keeps the app token, environment and log level.
package shared.attribution.sdk;

import android.content.Context;

import com.adjust.sdk.LogLevel;

public final class AnalyticsConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel;

    public AnalyticsConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}

/*
 * Reads the running device's OS version, manufacturer and model from the platform build constants,
 * and reports a fixed app version name. Each getter passes the platform value through a null
 * check, so a missing value throws instead of being returned.
 */
package app.log;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo2 {
    public static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public final String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(osVersion, "Build.VERSION.RELEASE");
        return osVersion;
    }

    public static final String getVersionName() {
        // The version string is fixed here and does not come from the installed package or build
        // config.
        return "1.0.10";
    }

    public static final String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "Build.MANUFACTURER");
        return manufacturer;
    }

    public static final String getModel() {
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "Build.MODEL");
        return model;
    }
}

package app.log;

import android.os.Build;

import d.m.c.i;

public final class DeviceInfo2 {
    public static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public final String getOsVersion() {
        String str = Build.VERSION.RELEASE;
        i.d(str, "Build.VERSION.RELEASE");
        return str;
    }

    public static final String getVersionName() {
        return "1.0.10";
    }

    public static final String getManufacturer() {
        String str = Build.MANUFACTURER;
        i.d(str, "Build.MANUFACTURER");
        return str;
    }

    public static final String getModel() {
        String str = Build.MODEL;
        i.d(str, "Build.MODEL");
        return str;
    }
}

/*
 * Collects device and locale facts for an analytics payload and copies them into a Bundle. The
 * constructor fills the OS label, release, manufacturer, model, language and country from Build
 * and the default Locale. Screen size stays 0 until initScreenSize is called with an Activity.
 * addBundle copies every field into the bundle under fixed keys, so if it runs before
 * initScreenSize, both size keys hold 0.
 */
package com.ixtafen.lib.dataeye.info;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo {
    private String os;
    private String osVer;
    private String brand;
    private String model;
    private String language;
    private String country;
    private int screenWidth;
    private int screenHeight;

    public DeviceInfo() {
        os = "ANDROID";
        osVer = Build.VERSION.RELEASE;
        brand = Build.MANUFACTURER;
        model = Build.MODEL;
        // The Locale is read once here, so a later change of the default locale shows up only if
        // setLanguage or setCountry is called.
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
    }

    public void initScreenSize(Activity activity) {
        // Measures only while either side is still 0. Values set earlier through the setters, or a
        // successful earlier call, skip the lookup.
        if (screenWidth == 0 || screenHeight == 0) {
            Point screenSize = new Point();
            // On API 30 and above, the Activity's own Display gives the real size, including
            // system decorations. Older versions fall back to the default display's getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Display display = activity.getDisplay();
                // With no display attached, the point stays at (0,0), so both fields stay 0 and
                // the next call measures again.
                if (display != null) {
                    display.getRealSize(screenSize);
                }
            } else {
                WindowManager windowManager = activity.getWindowManager();
                windowManager.getDefaultDisplay().getSize(screenSize);
            }
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        }
    }

    public String getOs() {
        return os;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Writes into the caller's bundle and returns that same bundle, so exports from several
     * holders can be chained. Null strings are stored as null.
     */
    public Bundle addBundle(Bundle bundle) {
        bundle.putString("bqOs", os);
        bundle.putString("bqOsVer", osVer);
        bundle.putString("bqBrand", brand);
        bundle.putString("bqModel", model);
        bundle.putString("bqLanguage", language);
        bundle.putString("bqCountry", country);
        bundle.putInt("bqScreenHeight", screenHeight);
        bundle.putInt("bqScreenWidth", screenWidth);
        return bundle;
    }
}

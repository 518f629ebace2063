/*
 * Returns the app name string resource, read through a Context captured once at class load.
 */
package app.util;

import android.content.Context;

import app.core.AppContext;

import com.tjbaobao.framework.R;

/**
 * app相关信息
 */
public class AppInfo{
    public static Context appContext = AppContext.getContext();
    /**获得app名*/
    public static String getAppName(){
        return appContext.getResources().getString(R.string.app_name);
    }
}

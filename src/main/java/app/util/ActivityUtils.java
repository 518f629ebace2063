/*
 * Static helpers that each take a possibly null Activity and do nothing when it is null, or return
 * -1 or null if they return a value. They change window flags, read resources, and build explicit
 * Intents that start another activity, some of which also finish the caller or wait for a result.
 * The extras variants pair keys[i] with values[i] and choose the Intent.putExtra overload from
 * each value's runtime type.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * def Activity相关
 */
public class ActivityUtils{

    /**
     * def 结束Activity的同时,设置流程ActivityResult
     * @param activity activity，未被空引用时有效
     */
    public static void finishWithResult(@Nullable Activity activity, int result){
        if (activity == null)return;
        // The result is set before finish so it is delivered to whoever started this activity with
        // startActivityForResult, typically Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
        activity.setResult(result);
        activity.finish();
    }


    /**
     * def 设置全屏显示
     * @param activity activity，未被空引用时有效
     */
    public static void setFullScreen(@Nullable Activity activity){
        if(activity==null)return;
        // Passing FLAG_FULLSCREEN as both value and mask turns on only that bit and leaves the
        // window's other flags unchanged, which hides the status bar for this window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * def 获取状态栏的高度。
     */
    public static int getStatusBarHeight(@Nullable Activity activity) {
        // -1 comes back both for a null activity and when the dimen cannot be found, so callers
        // should treat any negative value as unknown.
        if (activity == null) return -1;
        int statusBarHeight = -1;
        // Looks up the framework's own dimen by name in the "android" package; getIdentifier
        // returns 0 when no such resource exists, which the next check catches.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // The dimen is converted to whole pixels for the current density, e.g. 24dp at density
            // 3.0 gives 72.
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * def 获取对应资源文件中设置的颜色资源
     * @param colorRes 颜色R的id
     * @return 颜色（int）
     */
    public static int getColorRes(@Nullable Activity activity, @ColorRes int colorRes) {
        // As an ARGB int, -1 equals 0xFFFFFFFF (opaque white), so a caller cannot tell the
        // null-activity result apart from that colour by value alone.
        if (activity == null) return -1;
        return activity.getResources().getColor(colorRes);
    }

    /**
     * def 获取对应资源文件中设置的字符串
     * @param stringRes 字符串R的id
     * @return 字符串
     */
    public static String getStringRes(@Nullable Activity activity,@StringRes int stringRes) {
        if (activity == null) return null;
        // Resources.getString throws Resources.NotFoundException for an id that does not exist.
        return activity.getResources().getString(stringRes);
    }

    /**
     * def 设置沉浸式
     * @param activity activity，未被空引用时有效
     */
    public static void setImmersive(@Nullable Activity activity){
        if (activity == null)return;
        Window window = activity.getWindow();
        // Flags are gathered in one int with OR and applied together at the end.
        int option = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // The LAYOUT_* flags let content draw behind the bars and keep the layout steady as
            // they show and hide; HIDE_NAVIGATION and FULLSCREEN are what actually hide the
            // navigation and status bars.
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        //粘性沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // With sticky immersive mode a swipe shows the bars only for a while, and they hide
            // again without the flags being cleared.
            option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else{
            // Immersive mode does not exist below KitKat, so the bar icons are only dimmed here.
            option |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // setSystemUiVisibility replaces the decor view's whole flag set, so flags set earlier on
        // it are dropped.
        window.getDecorView().setSystemUiVisibility(option);
    }

    /**
     * def 设置透明通知栏，在SDK>=19时有效
     * @param activity activity，未被空引用时有效
     */
    public static void setTranslucentStatus(@Nullable Activity activity){
        if (activity == null)return;
        // Both translucent flags only exist from API 19 (KitKat), so older versions return without
        // changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {return;}
        // addFlags ORs onto the existing window flags, so this only adds translucency to the
        // status and navigation bars.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * def 启动新的Activity
     * @param activity activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     */
    public static void startActivity(@Nullable Activity activity, Class<? extends Activity> clazz){
        if(activity==null)return;
        // The explicit Intent names the target class directly, so no intent filter is involved.
        activity.startActivity(new Intent(activity, clazz));
    }


    /**
     * def 启动新的Activity，并传递参数
     * @param activity activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     * @param keys 参数的键，定义为常量使用<p>
     *             String[] keys=new String[]{"userid_key","user_name_key"};
     * @param values 参数的值，数组顺序和键对应<p>
     *               values=new Object[]{toUserId,userName};
     */
    public static void startActivityWithExtras( @Nullable Activity activity, Class<? extends Activity> clazz,
                                                String[] keys, Object... values){
        if(activity==null)return;
        Intent intent = new Intent(activity,clazz);
        // i walks values in step with keys.
        int i=0;
        // The loop runs over keys, so values needs at least keys.length entries or indexing
        // throws; extra values are ignored.
        for(String key:keys){
            // Branches are tried in order and the first match wins: an Integer goes in as int, a
            // Bundle hits its own branch before the Parcelable one, and a String matches only the
            // CharSequence branch. Boxed arrays such as Integer[] or Long[] have no Intent
            // overload of their own, so the cast call resolves to putExtra(String, Serializable)
            // and must be read back with getSerializableExtra.
            if(values[i] instanceof Integer){
                intent.putExtra(key,(int)values[i]);
            }else if(values[i] instanceof java.lang.Byte){
                intent.putExtra(key,(byte)values[i]);
            }else if(values[i] instanceof java.lang.Long){
                intent.putExtra(key,(long)values[i]);
            }else if(values[i] instanceof java.lang.Float){
                intent.putExtra(key,(float)values[i]);
            }else if(values[i] instanceof java.lang.Integer[]){
                intent.putExtra(key,(java.lang.Integer[])values[i]);
            }else if(values[i] instanceof java.lang.Short){
                intent.putExtra(key,(short)values[i]);
            }else if(values[i] instanceof android.os.Bundle){
                intent.putExtra(key,(android.os.Bundle)values[i]);
            }else if(values[i] instanceof java.lang.Byte[]){
                intent.putExtra(key,(java.lang.Byte[])values[i]);
            }else if(values[i] instanceof char[]){
                intent.putExtra(key,(char[])values[i]);
            }else if(values[i] instanceof java.lang.Double){
                intent.putExtra(key,(double)values[i]);
            }else if(values[i] instanceof java.lang.String[]){
                intent.putExtra(key,(String[])values[i]);
            }else if(values[i] instanceof java.lang.Boolean){
                intent.putExtra(key,(boolean)values[i]);
            }else if(values[i] instanceof java.lang.Float[]){
                intent.putExtra(key,(java.lang.Float[])values[i]);
            }else if(values[i] instanceof java.lang.Short[]){
                intent.putExtra(key,(java.lang.Short[])values[i]);
            }else if(values[i] instanceof java.lang.Long[]){
                intent.putExtra(key,(java.lang.Long[])values[i]);
            }else if(values[i] instanceof android.os.Parcelable){
                intent.putExtra(key,(android.os.Parcelable)values[i]);
            }else if(values[i] instanceof android.os.Parcelable[]){
                intent.putExtra(key,(android.os.Parcelable[])values[i]);
            }else if(values[i] instanceof java.lang.CharSequence){
                intent.putExtra(key,(java.lang.CharSequence)values[i]);
            }else if(values[i] instanceof java.lang.CharSequence[]){
                intent.putExtra(key,(java.lang.CharSequence[])values[i]);
            }else if(values[i] instanceof java.io.Serializable){
                intent.putExtra(key,(java.io.Serializable)values[i]);
            }
            // i advances even when no branch matched (for example a null value, which fails every
            // instanceof), so that key is skipped and later keys stay paired with their values.
            i++;
        }
        activity.startActivity(intent);
    }

    /**
     * def 打开新的intent对象，同时结束自己
     * @param activity activity，未被空引用时有效
     * @param intent 意图
     */
    public static void startActivityIntent(@Nullable Activity activity, Intent intent){
        if(activity==null)return;
        // Starting first and then finishing takes this activity off the back stack, so Back in the
        // new activity does not return here.
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * def 启动新的Activity，并结束自己
     * @param activity activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     */
    public static void startActivityAndFinish(@Nullable Activity activity, Class<? extends Activity> clazz){
        if(activity==null)return;
        // The null check above already covers the delegated call, which starts the target before
        // this activity is finished.
        startActivity(activity,clazz);
        activity.finish();
    }



    /**
     * def 启动新的Activity，并传递参数，同时结束自己
     * @param activity activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     * @param keys 参数的键，定义为常量使用<p>
     *             String[] keys=new String[]{"userid_key","user_name_key"};
     * @param values 参数的值，数组顺序和键对应<p>
     *               values=new Object[]{toUserId,userName};
     */
    public static void startActivityWithExtrasAndFinish( @Nullable Activity activity, Class<? extends Activity> clazz,
                                                         String[] keys, Object... values){
        if(activity==null)return;
        // Extras are written and the target started before finish, so the Intent is built while
        // this activity is still alive.
        startActivityWithExtras(activity,clazz,keys,values);
        activity.finish();
    }


    /**
     * def 启动新的Activity，但期待一个结果
     * @param activity Activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     * @param requestCode 请求码
     */
    public static void startActivityForResult(@Nullable Activity activity, Class<? extends Activity> clazz, int requestCode) {
        if(activity==null)return;
        // requestCode comes back in this activity's onActivityResult; a negative code makes the
        // platform deliver no result.
        activity.startActivityForResult(new Intent(activity,clazz),requestCode);
    }

    /**
     * def 启动新的Activity，并传递参数，期待一个结果
     * @param activity Activity，未被空引用时有效
     * @param clazz activity_class,Activity类，不是对象
     * @param keys 参数的键，定义为常量使用<p>
     *             String[] keys=new String[]{"userid_key","user_name_key"};
     * @param values 参数的值，数组顺序和键对应<p>
     *               values=new Object[]{toUserId,userName};
     * @param requestCode 请求码
     */
    public static void startActivityForResultWithExtras(@Nullable Activity activity, Class<? extends Activity> clazz, int requestCode,
                                                        String[] keys, Object... values) {
        if(activity==null)return;
        Intent intent = new Intent(activity,clazz);
        int i=0;
        // Same value-to-overload mapping as in startActivityWithExtras, including the branch order
        // and the index that advances on unmatched values; a change to one list has to be made in
        // the other as well.
        for(String key:keys){
            if(values[i] instanceof Integer){
                intent.putExtra(key,(int)values[i]);
            }else if(values[i] instanceof java.lang.Byte){
                intent.putExtra(key,(byte)values[i]);
            }else if(values[i] instanceof java.lang.Long){
                intent.putExtra(key,(long)values[i]);
            }else if(values[i] instanceof java.lang.Float){
                intent.putExtra(key,(float)values[i]);
            }else if(values[i] instanceof java.lang.Integer[]){
                intent.putExtra(key,(java.lang.Integer[])values[i]);
            }else if(values[i] instanceof java.lang.Short){
                intent.putExtra(key,(short)values[i]);
            }else if(values[i] instanceof android.os.Bundle){
                intent.putExtra(key,(android.os.Bundle)values[i]);
            }else if(values[i] instanceof java.lang.Byte[]){
                intent.putExtra(key,(java.lang.Byte[])values[i]);
            }else if(values[i] instanceof char[]){
                intent.putExtra(key,(char[])values[i]);
            }else if(values[i] instanceof java.lang.Double){
                intent.putExtra(key,(double)values[i]);
            }else if(values[i] instanceof java.lang.String[]){
                intent.putExtra(key,(String[])values[i]);
            }else if(values[i] instanceof java.lang.Boolean){
                intent.putExtra(key,(boolean)values[i]);
            }else if(values[i] instanceof java.lang.Float[]){
                intent.putExtra(key,(java.lang.Float[])values[i]);
            }else if(values[i] instanceof java.lang.Short[]){
                intent.putExtra(key,(java.lang.Short[])values[i]);
            }else if(values[i] instanceof java.lang.Long[]){
                intent.putExtra(key,(java.lang.Long[])values[i]);
            }else if(values[i] instanceof android.os.Parcelable){
                intent.putExtra(key,(android.os.Parcelable)values[i]);
            }else if(values[i] instanceof android.os.Parcelable[]){
                intent.putExtra(key,(android.os.Parcelable[])values[i]);
            }else if(values[i] instanceof java.lang.CharSequence){
                intent.putExtra(key,(java.lang.CharSequence)values[i]);
            }else if(values[i] instanceof java.lang.CharSequence[]){
                intent.putExtra(key,(java.lang.CharSequence[])values[i]);
            }else if(values[i] instanceof java.io.Serializable){
                intent.putExtra(key,(java.io.Serializable)values[i]);
            }
            i++;
        }
        // requestCode returns in this activity's onActivityResult together with the result code
        // the target sets.
        activity.startActivityForResult(intent,requestCode);
    }

}

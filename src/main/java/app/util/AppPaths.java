/*
 * Builds absolute directory paths under the app's internal files and cache storage once, at class
 * load, and creates most of them on disk. Each path ends in the platform separator, so callers can
 * add a file name directly. Static initialization calls AppContext.getContext() through
 * getFilesDirPath and getCacheDirPath, so AppContext must already hold a Context when this class
 * is first used. getExternalAppDir builds and creates a per-app folder on shared external storage,
 * named after the app.
 */
package app.util;

import android.os.Environment;

import java.io.File;

import app.core.AppContext;

public class AppPaths{
    /**内部存储Files目录*/
    public static final String INTERNAL_FILES_DIR;
    /**内部存储缓存目录*/
    public static final String INTERNAL_CACHE_DIR;
    public static final String SEPARATOR = File.separator;
    public static final String IMAGE_DIR = "image" + SEPARATOR;
    public static final String VIDEO_DIR = "video" + SEPARATOR;
    public static final String CONFIG_DIR = "config" + SEPARATOR;
    public static final String LOG_DIR = "log"+SEPARATOR;
    /**内部图片目录*/
    public static final String INTERNAL_IMAGE_DIR;
    /**内部视频目录*/
    public static final String INTERNAL_VIDEO_DIR;
    /**内部配置文件目录*/
    public static final String INTERNAL_CONFIG_DIR;

    /**内部日志文件目录*/
    public static final String INTERNAL_LOG_DIR;

    /**内部图片缓存目录*/
    public static final String CACHE_IMAGE_DIR;
    /**内部视频缓存目录*/
    public static final String CACHE_VIDEO_DIR;
    /**内部配置文件缓存目录*/
    public static final String CACHE_CONFIG_DIR;

    static {
        // The base paths end in SEPARATOR, so plain concatenation works: the files dir plus
        // "image/" gives the files dir's image subfolder.
        INTERNAL_FILES_DIR = getFilesDirPath();
        INTERNAL_CACHE_DIR = getCacheDirPath();
        INTERNAL_IMAGE_DIR = INTERNAL_FILES_DIR + IMAGE_DIR;
        INTERNAL_VIDEO_DIR = INTERNAL_FILES_DIR + VIDEO_DIR;
        INTERNAL_CONFIG_DIR = INTERNAL_FILES_DIR + CONFIG_DIR;
        INTERNAL_LOG_DIR = INTERNAL_FILES_DIR + LOG_DIR;
        CACHE_IMAGE_DIR = INTERNAL_CACHE_DIR + IMAGE_DIR;
        CACHE_VIDEO_DIR = INTERNAL_CACHE_DIR + VIDEO_DIR;
        CACHE_CONFIG_DIR = INTERNAL_CACHE_DIR + CONFIG_DIR;
        // makeDirs treats these as directories: for a base such as ".../com.a.b/files/image/", the
        // text after the last dot is "b/files/image/", which contains a slash, so getExtension
        // returns null and mkdirs creates the whole chain.
        FileUtils.makeDirs(INTERNAL_IMAGE_DIR);
        FileUtils.makeDirs(INTERNAL_VIDEO_DIR);
        FileUtils.makeDirs(INTERNAL_CONFIG_DIR);
        FileUtils.makeDirs(CACHE_IMAGE_DIR);
        FileUtils.makeDirs(CACHE_VIDEO_DIR);
        FileUtils.makeDirs(CACHE_CONFIG_DIR);
    }

    /**获取缓存目录
     * @return path
     * */
    public static String getCacheDirPath() {
        return AppContext.getContext().getCacheDir().getPath() + SEPARATOR;
    }

    /**
     * 获取files目录
     * @return path
     */
    public static String getFilesDirPath() {
        return AppContext.getContext().getFilesDir().getPath() + SEPARATOR;
    }

    public static String getInternalLogDir() {
        return INTERNAL_LOG_DIR;
    }

    public static String getExternalAppDir(){
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        // Dots and slashes become underscores so the name is a single path segment, e.g. "My.App"
        // becomes "My_App".
        String dirName= AppInfo.getAppName().replace(".","_").replace("/","_");
        String dir = externalStoragePath+"/"+dirName+"/";
        // The folder is created on every call, so callers can write into it right away.
        FileUtils.makeDirs(dir);
        return dir;
    }
}

/*
 * Resolves storage directories under the app's files and cache directories, through a Holder built
 * lazily on first use. The map and saved subdirectories are created on demand, and the result of
 * that creation is cached in the Holder.
 */
package com.ew.unity.android;

import androidx.annotation.NonNull;

import java.io.File;

public final class UnityPathUtils {
    private static Holder sHolder;

    @NonNull
    public static File getCacheDir() {
        // The UnitySaved roots are only named here, never created.
        return getInst().mCacheDir;
    }

    @NonNull
    public static File getFilesDir() {
        return getInst().mFilesDir;
    }

    private static Holder getInst() {
        if (sHolder == null) {
            synchronized (UnityPathUtils.class) {
                if (sHolder == null) {
                    sHolder = new Holder();
                }
            }
        }
        return sHolder;
    }

    @NonNull
    public static File getMapDir() {
        final File dir = new File(getInst().mFilesDir, "map");
        // 0 means unchecked, 1 means present and -1 means mkdirs failed. From 0 an existing
        // directory is accepted. From -1 mkdirs is retried on each call; mkdirs returns false for
        // a directory that already exists, so a directory made elsewhere keeps the state at -1.
        if (getInst().mMapDirCreated <= 0) {
            if (getInst().mMapDirCreated == 0 && dir.exists()) {
                getInst().mMapDirCreated = 1;
            } else {
                getInst().mMapDirCreated = (short) (dir.mkdirs() ? 1 : -1);
            }
        }
        return dir;
    }

    @NonNull
    public static String getMapFile(long id) {
        // For id 42 this gives <files>/UnitySaved/map/42.
        return new File(getMapDir(), String.valueOf(id))
                .getAbsolutePath();
    }

    @NonNull
    public static File getSavedDir() {
        final File dir = new File(getInst().mFilesDir, "saved");
        // Same tri-state caching as the map directory, using its own flag.
        if (getInst().mSavedDirCreated <= 0) {
            if (getInst().mSavedDirCreated == 0 && dir.exists()) {
                getInst().mSavedDirCreated = 1;
            } else {
                getInst().mSavedDirCreated = (short) (dir.mkdirs() ? 1 : -1);
            }
        }
        return dir;
    }

    @NonNull
    public static String getSavedFile(long savedId, long updatedId) {
        // For savedId 3 and updatedId 7 the file name is saved_3_7.
        return new File(getSavedDir(), "saved_" + savedId + "_" + updatedId)
                .getAbsolutePath();
    }

    public static class Holder {
        /**
         * The Holder is built on first use and calls UnityAgent.getApp, so the application must be
         * initialized before any path is requested.
         */
        private final File mFilesDir = new File(UnityAgent.getApp().getFilesDir(), "UnitySaved");
        private final File mCacheDir = new File(UnityAgent.getApp().getCacheDir(), "UnitySaved");
        private short mMapDirCreated = 0;
        private short mSavedDirCreated = 0;

        private Holder() {
        }
    }
}

/*
 * Caches SharedPreferences values in memory and writes them to disk in the background. A read
 * checks the map first; on a miss it loads from the "App" preferences file and keeps the result. A
 * write updates the map at once and then queues a commit on a single worker thread. The map,
 * executor and preferences handle are static and shared by all callers. Call init before any read
 * that misses the cache, and before any queued write runs.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrefsCache {
    public static final PrefsCache instance = new PrefsCache();

    // 内存缓存，写入磁盘在后台线程中提交
    public static final Map<String, Object> cache = new LinkedHashMap<>();

    // One thread, so the writes reach disk in the order they were made
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Stays null until init runs; a read that misses the cache, or a queued write, then throws.
     */
    public static SharedPreferences prefs;

    /**
     * Returns null both for a key that was never cached and for one removed by putCache, so
     * callers treat null as a miss.
     */
    public final Object peek(String key) {
        return cache.get(key);
    }

    public final SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shared");
        // Never reached, because the call above always throws.
        throw null;
    }

    public final int getInt(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // On a miss, the value read, or the default, is cached and later calls ignore their own
        // default. With nothing stored, getInt("k", 5) caches 5, and a later getInt("k", 7)
        // returns 5.
        Object cached = peek(key);
        if (cached == null) {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                cached = sharedPreferences.getInt(key, defaultValue);
                putCache(key, cached);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("shared");
                throw null;
            }
        }
        // Throws ClassCastException if the key was cached as another type, for example through
        // putString.
        return (Integer) cached;
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Object cached = peek(key);
        if (cached == null) {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                // A null default for a missing key gives null; putCache then removes the key, so
                // the next call reads the file again and null is returned.
                cached = sharedPreferences.getString(key, defaultValue);
                putCache(key, cached);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("shared");
                throw null;
            }
        }
        return (String) cached;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Object cached = peek(key);
        if (cached == null) {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                cached = sharedPreferences.getBoolean(key, defaultValue);
                putCache(key, cached);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("shared");
                throw null;
            }
        }
        return ((Boolean) cached).booleanValue();
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("App", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…pp\",Context.MODE_PRIVATE)");
        prefs = sharedPreferences;
    }

    public final void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * A null value removes the key instead of storing it, so peek treats it as not cached and the
     * next read goes to disk.
     */
    public final void putCache(String key, Object value) {
        if (value != null) {
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
    }

    public final void putInt(final String key, final int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The cache changes before the disk write is queued, so reads return the new value even
        // while the commit is still pending.
        putCache(key, Integer.valueOf(value));
        execute(new Runnable() {
            @Override
            public final void run() {
                // This runs on the worker thread, so if init was never called the exception is
                // thrown there and not at the caller.
                final SharedPreferences.Editor edit = instance.getPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "shared.edit()");
                edit.putInt(key, value);
                // commit writes synchronously; that is acceptable because this runs on the single
                // background thread in submission order.
                edit.commit();
            }
        });
    }

    public final void putString(final String key, final String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        putCache(key, value);
        execute(new Runnable() {
            @Override
            public final void run() {
                final SharedPreferences.Editor edit = instance.getPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "shared.edit()");
                edit.putString(key, value);
                edit.commit();
            }
        });
    }

    public final void putBoolean(final String key, final boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        putCache(key, Boolean.valueOf(value));
        execute(new Runnable() {
            @Override
            public final void run() {
                final SharedPreferences.Editor edit = instance.getPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "shared.edit()");
                edit.putBoolean(key, value);
                edit.commit();
            }
        });
    }
}

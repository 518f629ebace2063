// Stand-in for the ADEasy ad SDK's typed log: once the log is opened, a logger prints when its type was added to the filter.
package com.selvinor.adeasy.base.utils;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class ADEasyLog {
    private static final Set<Integer> filterTypes = new HashSet<>();
    private static boolean open;

    private final int type;

    private ADEasyLog(int type) {
        this.type = type;
    }

    public static ADEasyLog create(int type) {
        return new ADEasyLog(type);
    }

    public static void addFilterType(int... types) {
        for (int type : types) {
            filterTypes.add(type);
        }
    }

    public static void open() {
        open = true;
    }

    public void logInfo(String msg) {
        if (open && filterTypes.contains(type)) {
            Log.i("ADEasy-" + type, msg);
        }
    }
}

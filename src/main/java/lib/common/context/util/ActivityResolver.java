/*
 * Returns the Activity found by stepping down through a context's chain of base contexts, or null
 * when the chain holds none.
 */
package lib.common.context.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds the activity behind a context by unwrapping its ContextWrappers.
 */
public final class ActivityResolver {
    private final Context context;

    private ActivityResolver(Context context) {
        this.context = context;
    }

    @NonNull
    public static ActivityResolver of(@NonNull Context context) {
        return new ActivityResolver(context);
    }

    @Nullable
    public Activity getActivity() {
        Context c = context;
        // For example, a ContextThemeWrapper around an activity yields the activity after one
        // step. The Application unwraps to its base context, which is no ContextWrapper, so the
        // loop ends and null is returned.
        while (c instanceof ContextWrapper) {
            // This is tested before unwrapping because an Activity is itself a ContextWrapper;
            // testing afterwards would step past it.
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}

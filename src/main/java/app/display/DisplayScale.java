package app.display;

import android.content.Context;

import androidx.annotation.NonNull;

public final class DisplayScale {
    private DisplayScale() {
    }

    /**
     * The display's scale from dp to px (its logical density).
     */
    public static float get(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}

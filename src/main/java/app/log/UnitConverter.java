/*
 * Converts dp to whole pixels with TypedValue.applyDimension and the context's display metrics,
 * through one shared instance.
 */
package app.log;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public final class UnitConverter {
    private static final UnitConverter instance = new UnitConverter();

    public static UnitConverter getInstance() {
        return instance;
    }

    /**
     * Rounded to whole pixels.
     */
    public int dpToPx(@NonNull Context context, float dp) {
        // For example, 10 dp at a density of 2.625 gives 26.25, which rounds to 26. Math.round
        // rounds halves up.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}

package app.log;

import android.content.Context;

public final class UnitConverter {
    public static final UnitConverter instance = new UnitConverter();

    public static UnitConverter getInstance() {
        return instance;
    }

    /**
     * dp到px，四舍五入
     */
    public final int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

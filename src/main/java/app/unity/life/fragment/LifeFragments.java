package app.unity.life.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Tells which fragment an activity is showing. It reads the activity's fragment manager, so
 * nothing has to be registered.
 */
public final class LifeFragments {
    private final FragmentActivity activity;

    private LifeFragments(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    public static LifeFragments get(@NonNull FragmentActivity activity) {
        return new LifeFragments(activity);
    }

    /**
     * The fragments are found through the activity itself, so the base context is kept as it is.
     */
    @NonNull
    public static Context install(@NonNull Context base, @NonNull FragmentActivity activity) {
        return base;
    }

    /**
     * The last added fragment whose view is shown, or null.
     */
    @Nullable
    public Fragment currentFragment() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }
}

package me.solvino.common.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that LifeFragments reports as the one an activity shows.
 */
public abstract class BaseLifeFragmentCompat extends Fragment {
}

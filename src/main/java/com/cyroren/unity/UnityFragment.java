/*
 * Hosts a UnityPlayer view supplied by a UnityActivity and starts one game level in it.
 * newInstance and Companion.attachArguments store the level id, archive id, ad flag and optional
 * param in the arguments Bundle, and bindData reads them back in onCreate. onCreateView binds the
 * fragment to the activity, detaches the player from any old parent, starts the game on the first
 * view creation after onCreate, and returns the player as the fragment's view. onDestroyView
 * unbinds and marks the view destroyed, which tryFixUnity checks before starting the game again.
 */
package com.cyroren.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import app.unity.player.GameStarter;
import app.unity.player.event.BackEvent;

import com.unity3d.player.UnityPlayer;

import lib.common.context.util.ActivityResolver;

import me.solvino.common.base.BaseLifeFragmentCompat;

public abstract class UnityFragment extends BaseLifeFragmentCompat {
    /**
     * Bundle keys for the arguments; attachArguments writes and bindData reads with the same
     * constants, so renaming one side alone loses that value.
     */
    private static final String ARG_ARCHIVE = "vMrZ";
    private static final String ARG_ID = "8d48";
    private static final String ARG_PARAM = "xc44";
    private static final String ARG_SHOW_AD = "sWad";
    public static final String TAG = "GameFragment";
    public static final Companion Companion = new Companion();

    /**
     * 游戏存档id
     */
    private long archiveId;
    /**
     * 游戏关卡id
     */
    private long modelId;
    /**
     * 启动时可传特殊参数
     */
    private String param;
    /**
     * True until the game has been started; bindData sets it back to true, so each onCreate allows
     * exactly one start from onCreateView.
     */
    private boolean startFlag = true;
    private boolean isShowAd = true;
    /**
     * False between onCreateView and onDestroyView; tryFixUnity does nothing while it is true.
     */
    private boolean isViewDestroyed;

    private void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The current field value is the default, so a missing key keeps what a setter stored;
            // if setModelId(5) ran and the Bundle has no ARG_ID, modelId stays 5.
            modelId = bundle.getLong(ARG_ID, modelId);
            archiveId = bundle.getLong(ARG_ARCHIVE, archiveId);
            isShowAd = bundle.getBoolean(ARG_SHOW_AD, isShowAd);
            // Unlike the other fields, param falls back to null, so a missing key or a stored null
            // replaces any value from setParam.
            param = bundle.getString(ARG_PARAM, null);
        }
        startFlag = true;
    }

    /**
     * A View with a parent cannot be added to another container, so the shared player is taken out
     * of its old parent before it is returned as this fragment's view; any error is printed and
     * swallowed, and a parent that is not a ViewGroup is left as it is.
     */
    private void removeParent(UnityPlayer unityPlayer) {
        ViewParent parent = unityPlayer.getParent();
        if (null == parent) return;
        try {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(unityPlayer);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取当前Unity Activity
     *
     * @return Unity Activity
     */
    public final UnityActivity currentUnityActivity(Context context) {
        // Null when the resolved activity is not a UnityActivity.
        Activity activity = ActivityResolver.of(context).getActivity();
        return activity instanceof UnityActivity ? (UnityActivity) activity : null;
    }

    public final long getArchiveId() {
        return archiveId;
    }

    public final long getModelId() {
        return modelId;
    }

    public final String getParam() {
        return param;
    }

    public final boolean isShowAd() {
        return isShowAd;
    }

    public abstract void goBack(BackEvent backEvent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the arguments are read once per fragment creation,
        // including after recreation from saved state.
        bindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.isViewDestroyed = false;
        final UnityActivity unityActivity;
        FragmentActivity activity = getActivity();
        if (activity instanceof UnityActivity) {
            unityActivity = (UnityActivity) activity;
        } else {
            unityActivity = null;
        }
        // Outside a UnityActivity no view is shown, nothing is bound and startFlag stays true, so
        // a later onCreateView in a UnityActivity still starts the game.
        if (unityActivity == null)
            return null;
        unityActivity.bindUnityFragment(this);
        final UnityPlayer player = unityActivity.getUnityPlayer();
        this.removeParent(player);
        // A recreated view, such as on return from the back stack, does not call GameStarter again
        // until the next onCreate resets startFlag.
        if (this.startFlag) {
            this.startFlag = false;
            String param = this.param;
            if (param == null) {
                GameStarter.startGame(this.modelId, this.archiveId);
            } else {
                // A non-null param, even an empty one, selects the param variant.
                GameStarter.startGameWithParam(this.modelId, this.archiveId, param);
            }
        }
        // The player itself is the root view, so the container will attach it; removeParent above
        // must run first.
        return player;
    }

    @Override
    public void onDestroyView() {
        // getContext is null once the fragment is detached, and then unbinding is skipped, as it is
        // outside a UnityActivity.
        final Context ctx = getContext();
        final UnityActivity unityActivity = ctx == null ? null : currentUnityActivity(ctx);
        if (unityActivity != null) {
            unityActivity.unbindUnityFragment();
        }
        super.onDestroyView();
        // Set after super.onDestroyView, so tryFixUnity still acts if it is called during the
        // super call.
        this.isViewDestroyed = true;
    }

    public final void setArchiveId(long value) {
        this.archiveId = value;
    }

    public final void setModelId(long value) {
        this.modelId = value;
    }

    public final void setParam(String value) {
        this.param = value;
    }

    public final void setShowAd(boolean value) {
        this.isShowAd = value;
    }

    /**
     * Ignores startFlag and always starts the game when the check passes, then clears startFlag so
     * the next onCreateView does not start it a second time; it only detaches the player and does
     * not attach it anywhere.
     */
    public final void tryFixUnity(UnityPlayer player) {
        // modelId 0 is the long default when neither the arguments nor setModelId supplied a
        // level, so nothing is started.
        if (modelId != 0 && !isViewDestroyed) {
            removeParent(player);
            startFlag = false;
            String param = this.param;
            if (param == null) {
                GameStarter.startGame(modelId, archiveId);
            } else {
                GameStarter.startGameWithParam(modelId, archiveId, param);
            }
        }

    }

    public static final class Companion {
        public Companion() {

        }

        /**
         * Replaces any earlier arguments with a new Bundle and returns the same instance; the
         * Fragment API refuses setArguments once the fragment is added and its state is saved, so
         * call it before adding.
         */
        public final <T extends UnityFragment> T attachArguments(
                T fragment, long modelId, long archiveId, boolean isShowAd, String param) {
            Bundle bundle = new Bundle();
            bundle.putLong(UnityFragment.ARG_ID, modelId);
            bundle.putLong(UnityFragment.ARG_ARCHIVE, archiveId);
            bundle.putBoolean(UnityFragment.ARG_SHOW_AD, isShowAd);
            // A null param is stored as null, which bindData reads back as null, leading to
            // GameStarter.startGame without a param.
            bundle.putString(UnityFragment.ARG_PARAM, param);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final <T extends UnityFragment> T newInstance(T fragment, long modelId, long archiveId, boolean isShowAd, String param) {
        return Companion.attachArguments(fragment, modelId, archiveId, isShowAd, param);
    }
}

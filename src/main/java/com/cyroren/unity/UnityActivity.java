/*
 * An abstract activity that hosts one UnityPlayer and passes the Android lifecycle, configuration,
 * memory, focus and input events on to it, then calls the abstract hooks so subclasses can add
 * their own work. isResume makes the player's pause and resume alternate. Passive pauses and
 * resumes happen only when mUnityLife agrees, which by default means a UnityFragment is the
 * current LifeFragments fragment. A non-root duplicate created while UnityHelper.enabled is true
 * finishes at once and sends later callbacks only to the superclass. mUnityPlayer must be set, for
 * example by calling initPlayer from createAfter, before the first onResume.
 */
package com.cyroren.unity;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.unity.life.fragment.LifeFragments;
import app.unity.player.FocusRestorer;
import app.unity.player.UnityHelper;
import app.unity.player.UnityLifecycleListener;
import app.unity.player.UnityPlayerFixer;

import com.ew.unity.android.EwUnityPlayer;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import me.solvino.common.base.app.AppManager;

/**
 * 游戏主容器，仅提供容器
 */
public abstract class UnityActivity extends AppCompatActivity implements UnityPlayerFixer, UnityLifecycleListener, IUnityPlayerLifecycleEvents {
    private static final String TAG = "UnityActivity";

    @Keep
    public UnityPlayer mUnityPlayer;

    /**
     * Set by bindUnityFragment and cleared by unbindUnityFragment; while true, onKeyDown and
     * onKeyUp send keys to the player instead of the superclass. It is volatile so a write on one
     * thread is seen by others.
     */
    public volatile boolean isGaming = false;

    /**
     * Called after the player is rebuilt in tryFixUnityUnsatisfiedLinkError so the new player view
     * gets attached; null skips that step.
     */
    public UnityPlayerFixer mFixError = this;
    /**
     * Asked whether a passive (non-active) pause or resume should happen; null means it always
     * happens.
     */
    public UnityLifecycleListener mUnityLife = this;

    @Nullable
    public UnityFragment mUnityFragment;

    /**
     * True while the player is resumed; it keeps unityPause and unityResume from acting twice in a
     * row.
     */
    private boolean isResume = false;
    private boolean isFirstResume = true;
    /**
     * Becomes false only in onCreate for a duplicate instance; every callback then falls through
     * to the superclass.
     */
    private boolean isPrimaryInstance = true;

    static {
        // Runs once when the class loads and turns on vector drawables from resources for
        // AppCompat in the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void changeUI() {
        Window window = getWindow();
        // The request is skipped when the activity has no window yet, and a RuntimeException from
        // the decor view is only printed.
        if (window == null) return;
        try {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定Fragment
     *
     * @param fragment Unity Fragment
     */
    public void bindUnityFragment(@NonNull final UnityFragment fragment) {
        this.mUnityFragment = fragment;
        isGaming = true;
        // An active resume, so it happens even if the listener would refuse it; it does nothing if
        // the player is already resumed.
        unityResume(true);
    }

    /**
     * 当前绑定的Fragment
     *
     * @return current
     */
    @Nullable
    public UnityFragment currentUnityFragment() {
        return mUnityFragment;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are sent to the player here, and only on the primary
        // instance; other actions take normal dispatch and reach onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (isPrimaryInstance) {
                return mUnityPlayer.injectEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 创建后, 在{@code super.onCreate()}后
     *
     * @param savedInstanceState save bundle
     */
    public abstract void createAfter(final Bundle savedInstanceState);

    /**
     * 创建前, 在{@code super.onCreate()}前
     *
     * @param savedInstanceState save bundle
     */
    public abstract void createBefore(final Bundle savedInstanceState);

    /**
     * 销毁时
     */
    @Override
    public abstract void destroy();

    @Override
    public void fixUnityPlayer() {
        if (isFinishing()) return;
        // A current UnityFragment reattaches the player itself; in any other case the player goes
        // back into the activity through addToParent.
        Fragment fragment = LifeFragments.get(this).currentFragment();
        if (fragment instanceof UnityFragment) {
            ((UnityFragment) fragment).tryFixUnity(getUnityPlayer());
        } else {
            // 默认直接绑定到Activity
            addToParent(getUnityPlayer());
        }
    }

    /**
     * Get Unity Player
     *
     * @return Unity Player
     */
    @NonNull
    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * 初始化Unity Player.
     */
    @CallSuper
    public void initPlayer() {
        // The player must be created before it is attached. @CallSuper makes overrides keep this
        // sequence.
        createUnityPlayer();
        addToParent(getUnityPlayer());
    }

    /**
     * 设置Unity播放器
     */
    private void createUnityPlayer() {
        // createPlayer is given this activity; focus is requested so key input reaches the player
        // view. This method does not attach the view.
        mUnityPlayer = UnityHelper.createPlayer(this);
        mUnityPlayer.requestFocus();
    }

    /**
     * 安装LifeFragment - 内核/UnityFragment
     *
     * @param base base
     * @return new context
     */
    public Context installLifeFragment(final Context base) {
        // needUnityPause, needUnityResume and fixUnityPlayer later read LifeFragments.get(this),
        // so they depend on what this install sets up.
        return LifeFragments.install(base, this);
    }

    @Override
    public boolean needUnityPause(UnityActivity act) {
        // Returns true only while the fragment in front is a UnityFragment, so a passive pause
        // leaves the player running under any other screen.
        return LifeFragments.get(this).currentFragment() instanceof UnityFragment;
    }

    @Override
    public boolean needUnityResume(UnityActivity act) {
        return LifeFragments.get(this).currentFragment() instanceof UnityFragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isPrimaryInstance) return;
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 重复打开
        if (UnityHelper.enabled && !isTaskRoot()) {
            isPrimaryInstance = false;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        createBefore(savedInstanceState);

        // The "unity" extra is rewritten by updateUnityCommandLineArguments and put back into the
        // same intent, so later readers of the extra see the new value; a missing extra passes
        // through as null unless an override changes it.
        String cli = getIntent().getStringExtra("unity");
        cli = updateUnityCommandLineArguments(cli);
        getIntent().putExtra("unity", cli);

        // The fullscreen flag is set before super.onCreate, right after createBefore.
        changeUI();
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in onDestroy; a duplicate instance is never added.
        AppManager.getInstance().addActivity(this);
        createAfter(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        if (!isPrimaryInstance) {
            super.onDestroy();
            return;
        }
        // The subclass's destroy runs while the player still exists; after that the player quits,
        // and super.onDestroy runs last.
        AppManager.getInstance().removeActivity(this);
        destroy();
        unityQuit();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!isPrimaryInstance) return super.onGenericMotionEvent(event);
        // Motion events go only to the player, and its return value decides whether the event
        // counts as consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key routing depends on isGaming alone.
        if (isGaming) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isGaming) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!isPrimaryInstance) return;
        mUnityPlayer.lowMemory();
    }

    @Override
    public final void onPause() {
        // super.onPause runs first. The passive pause then happens only if mUnityLife agrees, and
        // the subclass's pause comes after it.
        super.onPause();
        if (!isPrimaryInstance) return;
        unityPause(false);
        pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isPrimaryInstance) return;

        // The first resume is active, so the player starts even when no UnityFragment is current
        // yet. Later resumes are passive and ask mUnityLife.
        if (isFirstResume) {
            isFirstResume = false;
            unityResume(true);
        } else {
            unityResume(false);
        }

        resume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!isPrimaryInstance) return;
        // Clearing the flag lets the next unityResume go ahead.
        isResume = false;
        unityStart();
        start();
    }

    @Override
    public final void onStop() {
        if (!isPrimaryInstance) {
            super.onStop();
            return;
        }

        // onStop pauses actively, ignoring the listener, and stops an EwUnityPlayer before
        // super.onStop. The subclass's stop and a garbage collection request come after it.
        unityPause(true);
        unityStop();
        super.onStop();

        stop();
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPrimaryInstance) return super.onTouchEvent(event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!isPrimaryInstance) return;
        // Other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the whole task moves to the background instead of finishing.
        // Passing true lets this work even if this activity is not the task root.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isPrimaryInstance) return;
        // The focus state is saved in FocusRestorer, which unityResume later uses through
        // restoreFocus.
        mUnityPlayer.windowFocusChanged(hasFocus);
        FocusRestorer.getInstance().setFocused(hasFocus);
    }

    /**
     * 暂停时
     *
     * @see #resume()
     */
    public abstract void pause();

    /**
     * 恢复时
     *
     * @see #pause()
     */
    public abstract void resume();

    /**
     * 启动时
     *
     * @see #stop()
     */
    public abstract void start();

    /**
     * 停止时
     *
     * @see #start()
     */
    public abstract void stop();

    /**
     * 取消绑定
     */
    public void unbindUnityFragment() {
        // Clears the binding, sends keys to the superclass again, and pauses actively.
        mUnityFragment = null;
        isGaming = false;
        unityPause(true);
    }

    /**
     * Unity 暂停
     *
     * @param active 主动
     */
    public final void unityPause(final boolean active) {
        if (!isResume) return;
        final UnityLifecycleListener listener = this.mUnityLife;
        // Example: with isResume true and active false, a current fragment that is not a
        // UnityFragment makes needUnityPause false, so the player keeps running and isResume stays
        // true.
        if (active || listener == null || listener.needUnityPause(this)) {
            isResume = false;
            mUnityPlayer.pause();
            Log.d(TAG, "Unity Player Pause.");
        }
    }

    /**
     * Unity 恢复
     *
     * @param active 主动
     */
    public final void unityResume(final boolean active) {
        if (isResume) return;
        final UnityLifecycleListener listener = this.mUnityLife;
        if (active || listener == null || listener.needUnityResume(this)) {
            // The flag is set before resume(), so it stays true even if resume throws
            // UnsatisfiedLinkError and the player is rebuilt. Focus is restored in both cases.
            isResume = true;
            try {
                mUnityPlayer.resume();
            } catch (UnsatisfiedLinkError e) {
                tryFixUnityUnsatisfiedLinkError();
            }
            Log.d(TAG, "Unity Player Resume.");
            FocusRestorer.getInstance().restoreFocus(mUnityPlayer);
        }
    }

    /**
     * Unity Start
     */
    public final void unityStart() {
        final UnityPlayer player = this.mUnityPlayer;
        // Only an EwUnityPlayer receives onStart; a plain UnityPlayer, or null, is skipped.
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).onStart();
        }
    }

    /**
     * Unity Stop
     */
    public final void unityStop() {
        final UnityPlayer player = this.mUnityPlayer;
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).onStop();
        }
    }

    /**
     * 卸载unity player
     */
    private void unityQuit() {
        final UnityPlayer player = this.mUnityPlayer;
        // The field is cleared before quit(). Any Throwable from quit is printed and swallowed, so
        // onDestroy still reaches super.onDestroy.
        mUnityPlayer = null;
        if (player != null) {
            try {
                player.quit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add unity player to parent
     *
     * @param player unity player
     */
    public abstract void addToParent(@NonNull final UnityPlayer player);

    /**
     * By default the command line comes back unchanged; subclasses override this to rewrite the
     * "unity" intent extra in onCreate.
     */
    public String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * 解决Unity so丢失异常
     */
    private void tryFixUnityUnsatisfiedLinkError() {
        // Quits the broken player, builds a new one and resumes it outside any try block. The
        // fixer then reattaches it, because createUnityPlayer does not add the view to a parent.
        unityQuit();
        createUnityPlayer();
        mUnityPlayer.resume();
        final UnityPlayerFixer fixer = mFixError;
        if (null != fixer) fixer.fixUnityPlayer();
    }
}

package com.ew.unity.android.internal;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import java.util.Arrays;

/**
 * debug proxy
 */
public final class DebugUnityAgentProxyCollection implements UnityAgentProxyCollection {

    /**
     * Each new message overwrites the text, so only the most recent call stays on screen.
     */
    private final TextView mText;

    public DebugUnityAgentProxyCollection(@NonNull TextView anchor) {
        this.mText = anchor;
        // The text colour is set once, here in the constructor.
        anchor.setTextColor(Color.GREEN);
    }

    private void showLog(String log) {
        mText.setText(log);
        Log.d("UnityAgent", log);
    }

    private void debug(final String log) {
        // Posting to the main thread lets @AnyThread callers update the TextView, since Android
        // views may only be changed on their own UI thread.
        UnityAgent.postMainThread(() -> showLog(log));
    }

    @Override
    public void hideBanner(@NonNull Activity activity, @Nullable String param) {
        debug("hideBanner-> message: " + param);
    }

    @Override
    public void returnHome(@NonNull Activity activity, int index, long param) {
        debug("returnHome-> state: " + index + ", code: " + param);
    }

    @Override
    public void save(@NonNull Activity activity, String filePath, int mediaType, boolean horizontalScreen) {
        debug("save-> filePath: " + filePath + ", media: " + mediaType);
    }

    @Override
    public void share(@NonNull Activity activity, String filePath, int mediaType, int platform, boolean horizontalScreen) {
        debug("share-> filePath: " + filePath + ", media: " + mediaType + ", platform: " + platform);
    }

    @Override
    public void showBanner(@NonNull Activity activity, @Nullable String param) {
        debug("showBanner-> message: " + param);
    }

    @AnyThread
    @Override
    public void showIncentiveVideo(@NonNull Activity activity, @Nullable String param, @NonNull UnityAgentCallback<UnityAgentAdsData> callback) {
        debug("showIncentiveVideo-> message: " + param);
        // The callback runs at once on the caller's thread, before the posted text appears.
        callback.call(new UnityAgentAdsData(1, "Not Impl"));
    }

    @Override
    public void showInterstitial(@NonNull Activity activity, @Nullable String param) {
        debug("showInterstitial-> message: " + param);
    }

    @Override
    public void unityCall(@NonNull Activity activity, int index, @NonNull NativeDataCreator param) {
        if (index == 0) {
            // Index 0 decodes the parameter as Test and shows its fields; a null result from
            // create shows nothing. Any other index shows only the key.
            Test t = param.create(Test.class);
            if (t != null) {
                debug(t.toString());
            }
        } else {
            debug("unityCall-> key: " + index);
        }
    }

    @Override
    public void unityCallCallback(@NonNull Activity activity, int index, @NonNull NativeDataCreator param, @NonNull UnityAgent.Callback callback) {
        debug("unityCallCallback-> key: " + index);
        // The callback always gets null, whatever the index.
        callback.call(null);
    }

    @Nullable
    @Override
    public NativeData unityCallReturn(@NonNull Activity activity, int index, @NonNull NativeDataCreator param) {
        debug("unityCallReturn-> key: " + index);
        if (index == 0) {
            // Index 0 returns a new Test filled with its sample values; every other index returns
            // null.
            return new Test();
        }
        return null;
    }

    @Override
    public void unityStarted(@NonNull Activity activity) {
        debug("unityStarted");
    }

    @Override
    public float getBannerHeight(@NonNull Activity activity, boolean ratio) {
        // Fixed answers: the banner height is 0 whatever ratio is, and the has methods below
        // return false.
        return 0;
    }

    @Override
    public boolean hasBanner(@NonNull Activity activity) {
        return false;
    }

    @Override
    public boolean hasIncentiveVideo(@NonNull Activity activity) {
        return false;
    }

    @Override
    public boolean hasInterstitial(@NonNull Activity activity) {
        return false;
    }

    @Override
    public String getOnlineParam(@NonNull Activity activity, @NonNull String key) {
        // Returns "Debug" for any key.
        return "Debug";
    }

    /**
     * Covers each read and write method used here: byte, String, int, long, float, double, short,
     * int array, boolean and a nested NativeData.
     */
    public static class Test implements NativeData {

        public byte b;
        public String s;
        public int i;
        public long l;
        public float f;
        public double d;
        public short h;
        public int[] a;
        public boolean z;
        public TestItem t;

        /**
         * Fixed sample values, including the short upper limit, so a value lost in a round trip is
         * easy to spot.
         */
        public Test() {
            b = 111;
            s = "Test测试...Java";
            i = 10086;
            l = 20190729;
            f = -2019.0728f;
            d = 3.14159265358979;
            h = Short.MAX_VALUE;
            a = new int[]{2, 4, 6, 8};
            z = false;
            t = new TestItem();
        }

        @Override
        public void reader(@NonNull NativeDataReader reader) {
            // The read order must match writer exactly, because the values are read in sequence
            // with no field names.
            this.b = reader.readByte();
            this.s = reader.readString();
            this.i = reader.readInt();
            this.l = reader.readLong();
            this.f = reader.readFloat();
            this.d = reader.readDouble();
            this.h = reader.readShort();
            this.a = reader.readIntArray();
            this.z = reader.readBoolean();
            this.t = reader.readNativeData(TestItem.class);
        }

        @NonNull
        @Override
        public String toString() {
            return "Test{" +
                    "b=" + b +
                    ", s='" + s + '\'' +
                    ", i=" + i +
                    ", l=" + l +
                    ", f=" + f +
                    ", d=" + d +
                    ", h=" + h +
                    ", a=" + Arrays.toString(a) +
                    ", z=" + z +
                    ", t=" + t +
                    '}';
        }

        @Override
        public void writer(@NonNull NativeDataWriter writer) {
            // The write order mirrors reader: b, s, i, l, f, d, h, a, z, then the nested item.
            writer.write(this.b);
            writer.writeString(this.s);
            writer.write(this.i);
            writer.write(this.l);
            writer.write(this.f);
            writer.write(this.d);
            writer.write(this.h);
            writer.writeIntArray(this.a);
            writer.write(this.z);
            writer.writeNativeData(this.t);
        }

        /**
         * A one-field nested type that tests readNativeData and writeNativeData.
         */
        public static class TestItem implements NativeData {

            public String s;


            @Override
            public void reader(@NonNull NativeDataReader reader) {
                this.s = reader.readString();
            }

            @NonNull
            @Override
            public String toString() {
                return "TestItem{" +
                        "s='" + s + '\'' +
                        '}';
            }

            @Override
            public void writer(@NonNull NativeDataWriter writer) {
                writer.writeString(this.s);
            }
        }
    }
}

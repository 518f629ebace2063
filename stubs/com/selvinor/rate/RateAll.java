// Stand-in for the rating SDK: opens the app's store page with an ACTION_VIEW intent.
package com.selvinor.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class RateAll {
    private final Activity activity;

    public RateAll(Activity activity) {
        this.activity = activity;
    }

    public void tapTap() {
        Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}

/*
 * Checks the activity helpers with Robolectric's ShadowActivity, which records started intents and
 * the result code instead of launching anything. Extras are given as an array of keys plus varargs
 * values matched by position, and a null value leaves its key out. The helpers called with a null
 * activity must return without throwing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilsTest {

    @Test
    public void startsWithTypedExtrasForResultAndFinishesWithResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ShadowActivity shadow = shadowOf(activity);

        // Keys pair with values by position: level with 7, name with "tom", sound with true, none
        // with null and time with 9L. Each value's type selects the typed extra, which is why
        // getIntExtra and getLongExtra find them.
        ActivityUtils.startActivityWithExtras(activity, Activity.class,
                new String[]{"level", "name", "sound", "none", "time"}, 7, "tom", true, null, 9L);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("level", 0));
        assertEquals("tom", intent.getStringExtra("name"));
        assertTrue(intent.getBooleanExtra("sound", false));
        // The null value is skipped, so the key is absent rather than holding null.
        assertFalse(intent.hasExtra("none"));
        assertEquals(9L, intent.getLongExtra("time", 0L));

        ActivityUtils.startActivityForResultWithExtras(activity, Activity.class, 5,
                new String[]{"n"}, 2);
        // The for-result variant records request code 5 together with the intent.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(5, forResult.requestCode);
        assertEquals(2, forResult.intent.getIntExtra("n", 0));

        // Sets the result code and finishes the activity; the shadow then reports both.
        ActivityUtils.finishWithResult(activity, Activity.RESULT_OK);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void startAndFinishAndNullActivityDoesNothing() {
        // Each of these calls gets a null activity, and the only check is that none of them
        // throws.
        ActivityUtils.startActivityAndFinish(null, Activity.class);
        ActivityUtils.finishWithResult(null, Activity.RESULT_OK);
        ActivityUtils.startActivityWithExtras(null, Activity.class, new String[]{"a"}, 1);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityUtils.startActivityAndFinish(activity, Activity.class);
        assertEquals(Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second poll gives null, so exactly one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}

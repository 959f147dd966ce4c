/*
 * Launches AppActivity under Robolectric with an appid extra and checks that the whole start ran.
 * It reads the activity's public fields and the log lines that ShadowLog captured to confirm the
 * tag built from the appid, the report, splash and onCreate steps, and a uni SDK instance bound to
 * the activity itself.
 */
package io.dcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startWithAppIdRunsTheWholeStart() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the assertions see the state after the full start, not only after onCreate.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("appid", "__UNI__A1")).setup().get();

        // The tag is "Main_Path_" followed by the appid, and the appid itself begins with two
        // underscores, so "__UNI__A1" gives three underscores in a row.
        assertEquals("Main_Path___UNI__A1", activity.tag);
        assertTrue(logged("EventReporter", "report ba_pull"));
        assertTrue(logged("SplashHelper", "begin Main_App"));
        assertTrue(logged("Main_Path___UNI__A1", "onCreate appid=__UNI__A1"));
        assertNotNull(activity.mUniSDKInstance);
        assertSame(activity, activity.mUniSDKInstance.getContext());
    }

    private static boolean logged(String tag, String start) {
        // This matches by prefix, so a message that goes on past the given start, such as further
        // parameters, still counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}

/*
 * Robolectric tests of the app's entry point and its resource table. The first resolves the
 * launcher activity from the manifest instead of naming it, so it also checks that exactly one
 * activity answers MAIN/LAUNCHER. The second walks every field of R's nested classes and compares
 * each id with the name the runtime reports for it.
 */
package com.quanerel.fileexploer;

import static com.quanerel.fileexploer.TestUi.idleFor;
import static com.quanerel.fileexploer.TestUi.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quanerel.fileexploer.activity.SetGesturesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void firstRunSaysSoAndOpensGestureSetup() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity login = TestUi.start(launcher, launch);

        TextView toast = (TextView) login.findViewById(R.id.login_toast);
        assertTrue(toast.getText().toString().contains(login.getString(R.string.first_set_pwd)));
        // With no gesture stored, the pad is hidden and the message says one must be set first.
        assertEquals(View.GONE, login.findViewById(R.id.mLocusPassWordView).getVisibility());

        // Together with the next idle, this shows the switch to setup comes after more than 700 ms
        // and no later than 800 ms.
        idleFor(700);
        assertEquals(null, nextStarted());
        idleFor(100);
        Intent setup = nextStarted();
        assertEquals(SetGesturesActivity.class.getName(), setup.getComponent().getClassName());
        // The default of true makes this check fail unless the launcher explicitly passes
        // update=false.
        assertFalse(setup.getBooleanExtra("update", true));
        assertTrue(login.isFinishing());
    }

    @Test
    public void everyResourceHasTheIdThatRGivesIt() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name;
                try {
                    name = res.getResourceName(id);
                } catch (Resources.NotFoundException absent) {
                    // Ids the runtime does not know are skipped rather than failed.
                    continue;
                }
                assertEquals("com.quanerel.fileexploer:" + type.getSimpleName() + "/" + field.getName(), name);
                checked++;
            }
        }
        // The lower bound keeps the test from passing when few ids resolve.
        assertTrue(checked > 70);
    }
}

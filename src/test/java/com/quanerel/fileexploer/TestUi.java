/*
 * Helpers that act as the user in Robolectric tests: they start activities, run the main looper,
 * draw on a 3×3 pad, press list rows and dialog items and buttons, and wipe the app's folders.
 * Every helper that can post work ends with idle, so callers can assert right away. The dialog
 * helpers always act on the latest AlertDialog Robolectric recorded, so they must run after the
 * step that shows it.
 */
package com.quanerel.fileexploer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanerel.fileexploer.common.SecretFilePath;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests do as the user: draw on the gesture pad, tap rows and dialogs. */
final class TestUi {

    private TestUi() {
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle then runs whatever
        // those steps posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws a finger through the pad's points, numbered 0 to 8 row by row. */
    static void draw(View pad, int... points) {
        for (int k = 0; k < points.length; k++) {
            touch(pad, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[k]);
        }
        // ACTION_UP is sent at the last point, so the array needs at least one point. A single
        // point gives DOWN then UP at the same spot.
        touch(pad, MotionEvent.ACTION_UP, points[points.length - 1]);
        idle();
    }

    private static void touch(View pad, int action, int point) {
        // Maps a point to the centre of its cell. For point 5: column 5 % 3 = 2 gives x = width ×
        // 5/6, and row 5 / 3 = 1 gives y = height × 3/6.
        float x = pad.getWidth() * (point % 3 * 2 + 1) / 6f;
        float y = pad.getHeight() * (point / 3 * 2 + 1) / 6f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Takes the oldest start request Robolectric has recorded and not yet handed out, or null if
     * there is none.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void clickItem(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    static void clickButton(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Types into the text field of the latest dialog. */
    static void type(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    static void tapRow(ListView list, String name) {
        // The name must be a current row, since a missing name gives index -1.
        int position = rows(list).indexOf(name);
        // Builds a fresh row view from the adapter and passes the position as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void longPressRow(ListView list, String name) {
        int position = rows(list).indexOf(name);
        // Calls the long-click listener directly with a null view instead of simulating a press,
        // and passes the position as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /** Empties the app's folders: they are fixed once per test run, not per test. */
    static void clearAppFolders() {
        deleteAll(new File(SecretFilePath.CachePath));
        deleteAll(new File(SecretFilePath.TemporaryPath));
    }

    private static void deleteAll(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion. The
        // final delete removes each folder after its children, including the two roots.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}

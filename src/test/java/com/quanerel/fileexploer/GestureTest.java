/*
 * Robolectric tests that draw gestures on the real pad of SetGesturesActivity, LoginActivity and
 * UpdateGesturesActivity, then follow the toasts, prompts and started activities. Points are pad
 * indices counted row by row from 0 at the top left, so i % 3 is the column and i / 3 the row.
 * nextStarted hands back started intents one at a time, so helpers consume the ones they cause
 * before a test checks its own.
 */
package com.quanerel.fileexploer;

import static com.quanerel.fileexploer.TestUi.draw;
import static com.quanerel.fileexploer.TestUi.idleFor;
import static com.quanerel.fileexploer.TestUi.nextStarted;
import static com.quanerel.fileexploer.TestUi.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanerel.fileexploer.activity.LoginActivity;
import com.quanerel.fileexploer.activity.MainActivity;
import com.quanerel.fileexploer.activity.SetGesturesActivity;
import com.quanerel.fileexploer.activity.UpdateGesturesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting, checking and changing the gesture on the real pad. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Down the left column, then along the bottom row.
     */
    private static final int[] L_SHAPE = {0, 3, 6, 7, 8};
    /**
     * Top row, the diagonal through the centre, then the bottom row. It shares 0, 6, 7 and 8 with
     * L_SHAPE but differs in order and length.
     */
    private static final int[] Z_SHAPE = {0, 1, 2, 4, 6, 7, 8};

    @Before
    public void setUp() {
        TestUi.clearAppFolders();
    }

    private static Intent intentFor(Class<?> activityClass) {
        return new Intent(RuntimeEnvironment.getApplication(), activityClass);
    }

    private static View pad(Activity activity) {
        return activity.findViewById(R.id.mLocusPassWordView);
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Sets the gesture through first-run setup. */
    static void setGesture(int... points) {
        Activity setup = start(SetGesturesActivity.class,
                intentFor(SetGesturesActivity.class).putExtra("update", false));
        draw(pad(setup), points);
        draw(pad(setup), points);
        // Consumes the LoginActivity intent that a successful setup starts, so the caller's next
        // nextStarted sees only its own launches.
        nextStarted();
    }

    /** Draws at the login screen; returns whether MainActivity was opened. */
    private static boolean login(Activity loginScreen, int... points) {
        draw(pad(loginScreen), points);
        Intent next = nextStarted();
        // No launch at all counts as a failed login.
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void setupStoresTwoEqualDrawingsAndStartsOverOnUnequalOnes() {
        Activity setup = start(SetGesturesActivity.class,
                intentFor(SetGesturesActivity.class).putExtra("update", false));
        TextView prompt = (TextView) setup.findViewById(R.id.tvText);

        draw(pad(setup), L_SHAPE);
        assertEquals(text(R.string.make_ges_pwd_again), ShadowToast.getTextOfLatestToast());
        // Setup accepts the second drawing at once, so no idle is needed between drawings here,
        // unlike after a wrong login.
        draw(pad(setup), Z_SHAPE);
        assertEquals(text(R.string.two_ges_not_same), ShadowToast.getTextOfLatestToast());
        // On a mismatch, setup starts over and asks for the first drawing again; the next two
        // drawings are compared afresh.
        assertTrue(prompt.getText().toString().contains(text(R.string.please_input_the_original_pwd)));
        assertNull(nextStarted());

        draw(pad(setup), Z_SHAPE);
        assertEquals(text(R.string.make_ges_pwd_again), ShadowToast.getTextOfLatestToast());
        draw(pad(setup), Z_SHAPE);
        assertEquals(text(R.string.set_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setup.isFinishing());

        Activity loginScreen = start(LoginActivity.class, intentFor(LoginActivity.class));
        assertEquals(text(R.string.please_input_ges_pwd),
                ((TextView) loginScreen.findViewById(R.id.login_toast)).getText().toString());
        // The gesture stored by setup is the one login accepts.
        assertTrue(login(loginScreen, Z_SHAPE));
    }

    @Test
    public void loginOpensMainOnTheRightGestureAndLetsTheUserRetryAfterAWrongOne() {
        setGesture(L_SHAPE);
        Activity loginScreen = start(LoginActivity.class, intentFor(LoginActivity.class));
        assertEquals(View.VISIBLE, pad(loginScreen).getVisibility());

        assertFalse(login(loginScreen, Z_SHAPE));
        assertEquals(text(R.string.p_err_input), ShadowToast.getTextOfLatestToast());
        assertFalse(loginScreen.isFinishing());

        // After a finished drawing the pad refuses touches until hideLine runs, which markError
        // posts ERROR_SHOW_TIME (1000 ms) later. Idling that long lets the retry reach the pad.
        idleFor(1000);
        assertTrue(login(loginScreen, L_SHAPE));
        assertEquals(text(R.string.p_r_login_s), ShadowToast.getTextOfLatestToast());
        assertTrue(loginScreen.isFinishing());
    }

    @Test
    public void changingTheGestureChecksTheOldOneAndStoresTheNewOneDrawnTwice() {
        setGesture(L_SHAPE);
        MainActivity main = start(MainActivity.class, intentFor(MainActivity.class));
        main.findViewById(R.id.btn_more).performClick();
        // Item 1 of the btn_more menu asks for the old gesture through SetGesturesActivity with
        // update=true.
        TestUi.clickItem(1);
        Intent check = nextStarted();
        assertTrue(check.getBooleanExtra("update", false));
        Activity setup = start(SetGesturesActivity.class, check);
        assertEquals(text(R.string.please_enter_old_ges_pwd),
                ((TextView) setup.findViewById(R.id.tvText)).getText().toString());

        draw(pad(setup), Z_SHAPE);
        assertEquals(text(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        // A wrong old gesture starts nothing and, as at login, leaves the pad closed until the
        // idle below.
        assertNull(nextStarted());
        idleFor(1000);
        draw(pad(setup), L_SHAPE);
        assertEquals(text(R.string.pwd_rigth), ShadowToast.getTextOfLatestToast());
        Intent update = nextStarted();
        assertEquals(UpdateGesturesActivity.class.getName(), update.getComponent().getClassName());

        Activity change = start(UpdateGesturesActivity.class, update);
        draw(pad(change), Z_SHAPE);
        // The anti-diagonal 2, 4, 6 as a second drawing that differs from the first.
        draw(pad(change), 2, 4, 6);
        assertEquals(text(R.string.two_ges_not_same), ShadowToast.getTextOfLatestToast());
        draw(pad(change), Z_SHAPE);
        draw(pad(change), Z_SHAPE);
        assertEquals(text(R.string.set_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        Activity loginScreen = start(LoginActivity.class, intentFor(LoginActivity.class));
        // The old gesture no longer logs in; after the error delay, the new one does.
        assertFalse(login(loginScreen, L_SHAPE));
        idleFor(1000);
        assertTrue(login(loginScreen, Z_SHAPE));
    }
}

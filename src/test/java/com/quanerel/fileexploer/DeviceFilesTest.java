/*
 * Robolectric tests that drive ShowActivity's listing through the TestUi helpers. Each creates
 * files under external storage, taps down from the root row to their folder, then opens or moves
 * one. The move cases check dialog messages, the latest toast and the files on disk, and decrypt
 * the moved copy to prove it was encrypted. Every test starts from clearAppFolders, and started
 * intents are read back in order with nextStarted.
 */
package com.quanerel.fileexploer;

import static com.quanerel.fileexploer.TestUi.clickButton;
import static com.quanerel.fileexploer.TestUi.clickItem;
import static com.quanerel.fileexploer.TestUi.dialog;
import static com.quanerel.fileexploer.TestUi.nextStarted;
import static com.quanerel.fileexploer.TestUi.rows;
import static com.quanerel.fileexploer.TestUi.tapRow;
import static com.quanerel.fileexploer.TestUi.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.quanerel.fileexploer.activity.MainActivity;
import com.quanerel.fileexploer.activity.ShowActivity;
import com.quanerel.fileexploer.common.EncryptFile;
import com.quanerel.fileexploer.common.SecretFilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** Browsing the device from ShowActivity and moving a file into the secret folder. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFilesTest {
    /**
     * The positive button, which answers yes in every confirmation here.
     */
    private static final int YES = DialogInterface.BUTTON_POSITIVE;

    private File deviceDir;
    private ListView list;

    @Before
    public void setUp() {
        TestUi.clearAppFolders();
        deviceDir = new File(Environment.getExternalStorageDirectory(), "Download");
        // The test files live here; walkToDeviceDir reaches it one path segment at a time.
        deviceDir.mkdirs();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private File deviceFile(String name, String content) throws Exception {
        File file = new File(deviceDir, name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private void startShow(Intent intent) {
        ShowActivity show = TestUi.start(ShowActivity.class, intent);
        list = (ListView) show.findViewById(R.id.listView);
    }

    /** From the listing's root row, taps down the folders to deviceDir. */
    private void walkToDeviceDir() {
        tapRow(list, "@1");
        // substring(1) drops the leading slash so split yields no empty first segment. A path such
        // as /a/b/Download gives a, b and Download, each tapped in turn.
        for (String name : deviceDir.getAbsolutePath().substring(1).split("/")) {
            tapRow(list, name);
        }
    }

    /** Taps the file and Move, then picks the first folder and confirms. */
    private void move(String name) {
        tapRow(list, name);
        // Item 3 of the file's four-item dialog; the browsing test asserts the count of four.
        clickItem(3);
        clickButton(YES);
    }

    /** Moves the file and, once the move is confirmed, gives the text password. */
    private void moveWithPassword(String name, String password) {
        move(name);
        // Once the first move has set the password, later moves skip the set-password question.
        // This yes confirms the move, and the typed text is checked against the stored password.
        clickButton(YES);
        type(password);
        clickButton(YES);
    }

    @Test
    public void browsesTheDeviceFromMntAndOpensAFile() throws Exception {
        File photo = deviceFile("photo.jpg", "jpeg");
        MainActivity main = TestUi.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_more).performClick();
        // Menu item 0 of btn_more starts ShowActivity; its started intent is reused so the listing
        // opens exactly as the app launches it.
        clickItem(0);
        startShow(nextStarted());

        // The listing opens on /mnt: the two marker rows first, then the entries of /mnt, compared
        // as a set so their order does not matter.
        assertEquals(Arrays.asList("@1", "@2"), rows(list).subList(0, 2));
        assertEquals(new HashSet<String>(Arrays.asList(new File("/mnt").list())),
                new HashSet<String>(rows(list).subList(2, rows(list).size())));
        // Binding with a null convertView inflates a fresh row, showing that the markers appear on
        // screen as the root and parent strings.
        TextView rootRow = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView);
        TextView parentRow = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView);
        assertEquals(text(R.string.root), rootRow.getText().toString());
        assertEquals(text(R.string.parent), parentRow.getText().toString());

        walkToDeviceDir();
        tapRow(list, "photo.jpg");
        assertEquals(4, shadowOf(dialog()).getItems().length);
        clickItem(0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The view intent carries a file Uri for the original path and the MIME type chosen from
        // the .jpg extension.
        assertEquals(Uri.fromFile(photo), view.getData());
    }

    @Test
    public void movesADeviceFileEncryptedIntoAChosenFolderBehindTheTextPassword() throws Exception {
        File report = deviceFile("report.txt", "季度报告 report");
        File second = deviceFile("second.txt", "second");
        File third = deviceFile("third.txt", "third");
        // The move needs a folder in the secret area to offer as a destination; docs is the only
        // one, so it is the first one picked.
        new File(SecretFilePath.CachePath + "docs").mkdirs();
        TestUi.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        startShow(new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class));
        walkToDeviceDir();

        move("report.txt");
        assertEquals(text(R.string.if_sure_move), shadowOf(dialog()).getMessage());
        clickButton(YES);
        assertEquals(text(R.string.ask_set_pwd), shadowOf(dialog()).getMessage());
        clickButton(YES);
        type("1234");
        clickButton(YES);
        assertEquals(text(R.string.move_sucess), ShadowToast.getTextOfLatestToast());
        // The source is gone and the stored copy differs from the plain bytes. Decrypting it with
        // the key used throughout these tests restores them, so the move encrypted the file rather
        // than renaming it.
        assertFalse(report.exists());
        assertFalse(rows(list).contains("report.txt"));
        File moved = new File(SecretFilePath.CachePath + "docs/report.txt");
        byte[] plain = "季度报告 report".getBytes("UTF-8");
        assertFalse(Arrays.equals(plain, Files.readAllBytes(moved.toPath())));
        File check = File.createTempFile("check", ".txt");
        new EncryptFile("abcdefgh").decrypt(moved.getPath(), check.getPath());
        assertArrayEquals(plain, Files.readAllBytes(check.toPath()));

        moveWithPassword("second.txt", "9999");
        // A wrong password fails the move and leaves the source in place.
        assertEquals(text(R.string.move_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(second.exists());

        moveWithPassword("second.txt", "1234");
        assertEquals(text(R.string.move_sucess), ShadowToast.getTextOfLatestToast());
        assertFalse(second.exists());
        assertTrue(new File(SecretFilePath.CachePath + "docs/second.txt").isFile());

        // A directory at the target name blocks the move. Toasts are reset first, so a count of
        // zero proves the move failed without any message.
        new File(SecretFilePath.CachePath + "docs/third.txt").mkdirs();
        ShadowToast.reset();
        moveWithPassword("third.txt", "1234");
        assertTrue(third.exists());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void moveBeforeAnyEncryptedFolderExistsOnlyWarns() throws Exception {
        File report = deviceFile("report.txt", "report");
        startShow(new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class));
        walkToDeviceDir();
        move("report.txt");
        // With no folder under the secret path there is nowhere to move to, so only a warning
        // toast appears and the file stays.
        assertEquals(text(R.string.move_fail_for_null), ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists());
    }
}

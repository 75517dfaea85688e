/*
 * Drives MainActivity under Robolectric through its secret-folder screen: browsing folders,
 * keeping scroll positions, creating folders, opening, renaming and deleting encrypted files,
 * setting the text password and opening the ad screen. Each test starts with emptied app folders
 * and writes its files straight under ROOT. It then calls startMain and acts through the TestUi
 * helpers, which press rows and dialog buttons and then run the main looper. Assertions read the
 * list adapter's rows, the latest dialog or toast, the disk and the shared preferences. startMain
 * must run before main or list is used.
 */
package com.quanerel.fileexploer;

import static com.quanerel.fileexploer.TestUi.clickButton;
import static com.quanerel.fileexploer.TestUi.clickItem;
import static com.quanerel.fileexploer.TestUi.dialog;
import static com.quanerel.fileexploer.TestUi.idle;
import static com.quanerel.fileexploer.TestUi.longPressRow;
import static com.quanerel.fileexploer.TestUi.nextStarted;
import static com.quanerel.fileexploer.TestUi.rows;
import static com.quanerel.fileexploer.TestUi.tapRow;
import static com.quanerel.fileexploer.TestUi.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adservice.BannerView;
import com.quanerel.fileexploer.activity.BannerAdActivity;
import com.quanerel.fileexploer.activity.MainActivity;
import com.quanerel.fileexploer.common.EncryptFile;
import com.quanerel.fileexploer.common.SecretFilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** What MainActivity offers over the secret folder, the ad screen included. */
@RunWith(RobolectricTestRunner.class)
public class SecretFolderTest {
    /**
     * Names are appended straight to ROOT, as in ROOT + "a/b", so the tests assume CachePath ends
     * with a path separator.
     */
    private static final String ROOT = SecretFilePath.CachePath;
    private static final int YES = android.content.DialogInterface.BUTTON_POSITIVE;

    private MainActivity main;
    private ListView list;

    /**
     * Runs before every test so that files left by an earlier test never show up as rows.
     */
    @Before
    public void setUp() {
        TestUi.clearAppFolders();
    }

    /**
     * Rebinds both fields. A test that calls it twice gets a new activity whose list reflects
     * files created after the first start.
     */
    private void startMain() {
        main = TestUi.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        list = (ListView) main.findViewById(R.id.listviewSecret);
    }

    /**
     * The idle lets the list refresh that back posts to the looper finish before the caller
     * asserts on rows.
     */
    private void back() {
        main.onBackPressed();
        idle();
    }

    /**
     * Resolves the app's own string resources so assertions compare against them, not against
     * hard-coded text.
     */
    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Reads the "password" key of the "passwordData" preferences and gives "" when it is absent.
     * This lets the tests check what the password dialogs saved.
     */
    private static String storedTextPassword() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("passwordData", Context.MODE_PRIVATE).getString("password", "");
    }

    /**
     * With ROOT/a/b on disk, the root shows only "a", "a" shows only "b", and "b" is empty. Back
     * then walks b to a to root, and a third back at the root finishes the activity.
     */
    @Test
    public void browsesFoldersAndBackWalksUpToTheSecretRootAndNoFurther() throws Exception {
        new File(ROOT + "a/b").mkdirs();
        startMain();
        assertEquals(Collections.singletonList("a"), rows(list));
        tapRow(list, "a");
        assertEquals(Collections.singletonList("b"), rows(list));
        tapRow(list, "b");
        assertTrue(rows(list).isEmpty());

        back();
        assertEquals(Collections.singletonList("b"), rows(list));
        back();
        assertEquals(Collections.singletonList("a"), rows(list));
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());

        // After a dialog on a root-level file is confirmed, a single back still finishes the
        // activity, so handling a file does not add a folder level to the back path.
        new File(ROOT + "note.txt").createNewFile();
        startMain();
        tapRow(list, "note.txt");
        clickButton(YES);
        back();
        assertTrue(main.isFinishing());
    }

    /**
     * Forty folders, d10 to d49, make the root list long enough to scroll.
     */
    @Test
    public void eachFolderKeepsItsScrollPosition() {
        for (int i = 10; i < 50; i++) {
            new File(ROOT + "d" + i).mkdirs();
        }
        startMain();
        // Visiting d10 and returning means the root has been left and re-entered once before its
        // position is set.
        tapRow(list, "d10");
        back();
        list.setSelection(30);
        idle();
        tapRow(list, "d40");
        // A newly entered folder shows from the top, while back restores the root at position 30
        // rather than 0.
        assertEquals(0, list.getFirstVisiblePosition());
        back();
        assertEquals(30, list.getFirstVisiblePosition());
    }

    @Test
    public void addsAnEncryptedFolderAndOnlyWarnsOnAnEmptyOrTakenName() {
        startMain();
        main.findViewById(R.id.btn_addEncrypt).performClick();
        // The name field of the new-folder dialog starts out holding the new_foldre string.
        assertEquals(text(R.string.new_foldre),
                ((EditText) shadowOf(dialog()).getView()).getText().toString());
        type("docs");
        clickButton(YES);
        assertEquals(text(R.string.new_folder_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ROOT + "docs").isDirectory());
        assertEquals(Collections.singletonList("docs"), rows(list));

        main.findViewById(R.id.btn_addEncrypt).performClick();
        // An empty name brings up a second prompt instead of creating anything. Pressing YES there
        // dismisses that prompt.
        type("");
        clickButton(YES);
        assertEquals(text(R.string.ask_cancel_new_folder_for_name), shadowOf(dialog()).getMessage());
        clickButton(YES);

        main.findViewById(R.id.btn_addEncrypt).performClick();
        type("docs");
        clickButton(YES);
        assertEquals(text(R.string.ask_cancel_new_folder_for_name_repeat), shadowOf(dialog()).getMessage());
        clickButton(YES);
        // Neither the empty name nor the repeated "docs" added an entry on disk.
        assertEquals(Collections.singletonList("docs"), Arrays.asList(new File(ROOT).list()));
    }

    @Test
    public void opensRenamesAndDeletesAnEncryptedFile() throws Exception {
        // The text mixes multi-byte and ASCII characters, so the byte-for-byte comparison after
        // opening covers more than plain ASCII.
        byte[] plain = "会议纪要 minutes".getBytes("UTF-8");
        File plainFile = File.createTempFile("plain", ".txt");
        Files.write(plainFile.toPath(), plain);
        new File(ROOT + "docs").mkdirs();
        // Both files are encrypted with EncryptFile under the same key, and opening memo.txt must
        // give back exactly the original bytes.
        new EncryptFile("abcdefgh").encrypt(plainFile.getPath(), ROOT + "docs/memo.txt");
        new EncryptFile("abcdefgh").encrypt(plainFile.getPath(), ROOT + "docs/old.txt");
        startMain();
        tapRow(list, "docs");

        tapRow(list, "memo.txt");
        // A file row opens a three-item menu. As used here, item 0 opens, item 1 renames and item
        // 2 deletes.
        assertEquals(3, shadowOf(dialog()).getItems().length);
        clickItem(0);
        File opened = new File(SecretFilePath.TemporaryPath + "memo.txt");
        assertArrayEquals(plain, Files.readAllBytes(opened.toPath()));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/*", view.getType());
        assertEquals(Uri.fromFile(opened), view.getData());

        tapRow(list, "memo.txt");
        clickItem(1);
        assertEquals("memo.txt", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        // A name without an extension is accepted, and renaming back to "plan.txt" goes through
        // the same dialog.
        type("plan");
        clickButton(YES);
        assertEquals(text(R.string.rename_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("old.txt", "plan"), rows(list));
        tapRow(list, "plan");
        clickItem(1);
        type("plan.txt");
        clickButton(YES);
        assertEquals(Arrays.asList("old.txt", "plan.txt"), rows(list));

        tapRow(list, "plan.txt");
        clickItem(2);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("plan.txt"));
        clickButton(YES);
        assertEquals(text(R.string.delete_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("old.txt"), rows(list));

        // A long press skips the three-item menu. Confirming with YES deletes the file, which also
        // leaves the folder empty on disk.
        longPressRow(list, "old.txt");
        clickButton(YES);
        assertTrue(rows(list).isEmpty());
        assertEquals(0, new File(ROOT + "docs").list().length);

        // Nested subfolders are added so that deleting "docs" must remove a non-empty tree.
        new File(ROOT + "docs/sub/deep").mkdirs();
        back();
        longPressRow(list, "docs");
        clickButton(YES);
        assertFalse(new File(ROOT + "docs").exists());
    }

    @Test
    public void textPasswordIsOfferedWhenUnsetAndChangedOnlyAfterTheOldOne() {
        startMain();
        // Item 2 of the "more" menu is the text password. With nothing stored, it first asks
        // whether to set one.
        main.findViewById(R.id.btn_more).performClick();
        clickItem(2);
        assertEquals(text(R.string.ask_set_pwd), shadowOf(dialog()).getMessage());
        clickButton(YES);
        type("1234");
        clickButton(YES);
        assertEquals(text(R.string.set_pwd_s), ShadowToast.getTextOfLatestToast());
        // The password is stored as the typed string itself.
        assertEquals("1234", storedTextPassword());

        main.findViewById(R.id.btn_more).performClick();
        clickItem(2);
        // Once a password is set, the dialog's title asks for the original password first.
        assertTrue(shadowOf(dialog()).getTitle().toString()
                .contains(text(R.string.please_input_the_original_pwd)));
        type("0000");
        clickButton(YES);
        // A wrong original password shows p_err_no_change and leaves the stored value as it was.
        assertEquals(text(R.string.p_err_no_change), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", storedTextPassword());

        main.findViewById(R.id.btn_more).performClick();
        clickItem(2);
        // The correct original password opens a second entry dialog, and its value replaces the
        // stored one.
        type("1234");
        clickButton(YES);
        type("5678");
        clickButton(YES);
        assertEquals("5678", storedTextPassword());
    }

    @Test
    public void showsTheAdBanner() {
        startMain();
        main.findViewById(R.id.btn_more).performClick();
        // Item 3 of the "more" menu asks for BannerAdActivity. Robolectric only records that
        // start, so the test starts the recorded intent itself.
        clickItem(3);
        Intent ad = nextStarted();
        assertEquals(BannerAdActivity.class.getName(), ad.getComponent().getClassName());
        Activity adScreen = TestUi.start(BannerAdActivity.class, ad);
        // The banner is expected as the first child of the first view under the activity's content
        // root.
        ViewGroup content = (ViewGroup) ((ViewGroup) adScreen.findViewById(android.R.id.content)).getChildAt(0);
        TextView banner = (TextView) content.getChildAt(0);
        assertTrue(banner instanceof BannerView);
        assertTrue(banner.isShown());
        assertFalse(banner.getText().toString().isEmpty());
    }
}

/*
 * Robolectric tests that place an outgoing call as an ordered broadcast and follow what the app's
 * receivers do with it. A number equal to the stored text password is swallowed and starts
 * OpenFileService, which opens SecretActivity over two files encrypted with the test key. The test
 * then opens one, deletes the other and leaves, checking that decrypted copies and the cache are
 * removed. Any other number passes through unchanged.
 */
package com.quanerel.fileexploer;

import static com.quanerel.fileexploer.TestUi.clickButton;
import static com.quanerel.fileexploer.TestUi.clickItem;
import static com.quanerel.fileexploer.TestUi.idle;
import static com.quanerel.fileexploer.TestUi.longPressRow;
import static com.quanerel.fileexploer.TestUi.nextStarted;
import static com.quanerel.fileexploer.TestUi.rows;
import static com.quanerel.fileexploer.TestUi.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.quanerel.fileexploer.activity.SecretActivity;
import com.quanerel.fileexploer.common.EncryptFile;
import com.quanerel.fileexploer.common.SecretFilePath;
import com.quanerel.fileexploer.receiver.OpenFileService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Dialling the text password opens the secret folder through the receiver and the service. */
@RunWith(RobolectricTestRunner.class)
public class SecretEntryTest {
    private Application app;

    @Before
    public void setUp() {
        TestUi.clearAppFolders();
        app = RuntimeEnvironment.getApplication();
        // the text password as MainActivity's ⋯ menu stores it
        app.getSharedPreferences("passwordData", Context.MODE_PRIVATE).edit()
                .putString("password", "1234").commit();
    }

    /** Dials the number; returns what is left of it for the call once the receivers have run. */
    private String dial(String number) {
        final String[] dialled = new String[1];
        // The number is both the extra and the initial result data, which the receivers may
        // replace.
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // This final receiver runs after all the others and records the result data they left;
        // null means one of them cancelled the call.
        app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        // Lets the queued broadcast reach its receivers before the result is read.
        idle();
        return dialled[0];
    }

    @Test
    public void dialingThePasswordOpensTheSecretFolderAndLeavingItClearsTheDecryptedFiles() throws Exception {
        byte[] plain = "日记 diary".getBytes("UTF-8");
        File plainFile = File.createTempFile("plain", ".txt");
        Files.write(plainFile.toPath(), plain);
        new File(SecretFilePath.CachePath).mkdirs();
        // Two encrypted files with the same content: diary.txt is opened later, old.txt deleted.
        new EncryptFile("abcdefgh").encrypt(plainFile.getPath(), SecretFilePath.CachePath + "diary.txt");
        new EncryptFile("abcdefgh").encrypt(plainFile.getPath(), SecretFilePath.CachePath + "old.txt");
        // A file in the cache dir that leaving SecretActivity must remove.
        File cached = new File(app.getCacheDir(), "thumb");
        cached.createNewFile();

        assertNull(dial("1234"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OpenFileService.class.getName(), service.getComponent().getClassName());
        // The shadow only records the start; building and starting the service runs
        // onStartCommand, which starts SecretActivity.
        Robolectric.buildService(OpenFileService.class, service).create().startCommand(0, 1);
        Intent secret = nextStarted();
        assertEquals(SecretActivity.class.getName(), secret.getComponent().getClassName());

        ActivityController<SecretActivity> screen = Robolectric.buildActivity(SecretActivity.class, secret).setup();
        idle();
        ListView list = (ListView) screen.get().findViewById(R.id.listView);
        assertEquals(Arrays.asList("diary.txt", "old.txt"), rows(list));
        tapRow(list, "diary.txt");
        clickItem(0);
        // Opening decrypts into the temporary folder under the same name, and the bytes equal the
        // original plain text.
        File opened = new File(SecretFilePath.TemporaryPath + "diary.txt");
        assertArrayEquals(plain, Files.readAllBytes(opened.toPath()));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        longPressRow(list, "old.txt");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the long-press dialog removes the row.
        assertEquals(Arrays.asList("diary.txt"), rows(list));

        screen.pause().stop().destroy();
        // Destroying the screen deletes the decrypted copy and the cache file but keeps the
        // encrypted original.
        assertFalse(opened.exists());
        assertFalse(cached.exists());
        assertTrue(new File(SecretFilePath.CachePath + "diary.txt").isFile());

        // The parent is recreated because the cleanup may have removed the cache dir itself.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        screen = Robolectric.buildActivity(SecretActivity.class, secret).setup();
        list = (ListView) screen.get().findViewById(R.id.listView);
        tapRow(list, "diary.txt");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Leaving by back finishes the screen, and destroying it clears the cache again.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertFalse(cached.exists());
    }

    @Test
    public void aNumberThatIsNotThePasswordLetsTheCallGoOn() {
        assertEquals("10086", dial("10086"));
        // A number that is not the password starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}

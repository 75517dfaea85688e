/*
 * Robolectric tests of three rules the screens depend on: the EncryptFile round trip, the order in
 * which MainActivity lists the secret folder, and Control.getMIMEType. Each compares results with
 * literal expectations rather than going through the UI flow.
 */
package com.quanerel.fileexploer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.quanerel.fileexploer.activity.MainActivity;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.common.EncryptFile;
import com.quanerel.fileexploer.common.SecretFilePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The rules the jobs rest on: the file cipher, the listing order and the MIME types. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void encryptedCopyIsNotThePlainBytesAndDecryptsBackToThem() throws Exception {
        byte[] plain = new byte[3001];
        for (int i = 0; i < plain.length; i++) {
            // Bytes cycle through all values because i * 31 wraps modulo 256: i = 9 gives 279,
            // which is stored as 23.
            plain[i] = (byte) (i * 31);
        }
        File source = File.createTempFile("plain", ".bin");
        File encrypted = File.createTempFile("encrypted", ".bin");
        File decrypted = File.createTempFile("decrypted", ".bin");
        Files.write(source.toPath(), plain);
        EncryptFile cipher = new EncryptFile("abcdefgh");

        cipher.encrypt(source.getPath(), encrypted.getPath());
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        // Only the first 3001 stored bytes are compared, since the encrypted file may be longer
        // than the input; copyOf pads with zeros if it is shorter.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(stored, plain.length)));
        cipher.decrypt(encrypted.getPath(), decrypted.getPath());
        assertArrayEquals(plain, Files.readAllBytes(decrypted.toPath()));
    }

    @Test
    public void listsFoldersThenVideoAudioImageTextAndTheRestEachByName() throws Exception {
        TestUi.clearAppFolders();
        String root = SecretFilePath.CachePath;
        new File(root + "B").mkdirs();
        new File(root + "a").mkdirs();
        for (String name : new String[]{"y.zip", "note.txt", "pic.PNG", "song.mp3", "z.mp4", "A.3gp",
                "readme", "x.doc"}) {
            new File(root + name).createNewFile();
        }
        MainActivity main = TestUi.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Folders come first, ordered without regard to case, so a comes before B. Files are then
        // grouped as video, audio, image and text. Everything else, with or without an extension,
        // forms one last group sorted by name, so readme precedes x.doc and y.zip.
        assertEquals(Arrays.asList("a", "B", "A.3gp", "z.mp4", "song.mp3", "pic.PNG", "note.txt",
                "readme", "x.doc", "y.zip"), TestUi.rows((ListView) main.findViewById(R.id.listviewSecret)));
    }

    @Test
    public void mimeTypeFollowsTheExtensionWhateverItsCase() {
        Control control = new Control(RuntimeEnvironment.getApplication());
        String[][] cases = {
                {"a.MP3", "audio/*"}, {"a.m4a", "audio/*"}, {"a.wav", "audio/*"},
                {"a.mp4", "video/*"}, {"a.3gp", "video/*"},
                {"a.jpg", "image/*"}, {"a.png", "image/*"}, {"a.jpeg", "image/*"}, {"a.bmp", "image/*"},
                {"a.Gif", "image/*"},
                {"a.txt", "text/*"}, {"a.doc", "application/*"}, {"a.docx", "application/*"},
                {"a.zip", "*/*"}, {"mp3", "audio/*"}, {"noext", "*/*"},
        };
        for (String[] c : cases) {
            // The file name is the failure message, so a failure names the case that broke.
            assertEquals(c[0], c[1], control.getMIMEType(new File(c[0])));
        }
    }
}

/*
 * Robolectric tests for appInfo's saved settings and its helpers for the app's external storage
 * folder. The first test checks that a saved streaming-audio flag is read back. The second builds
 * a small folder tree and checks the folder size, the size text, file names and cache clearing.
 */
package app.com.englishrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class appInfoTest {
    @Test
    public void configIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Set to false before the first read, so the assertion shows readConfig keeps the field
        // when nothing has been saved yet.
        appInfo.USING_STREAMING_AUDIO = false;
        appInfo.readConfig(context);
        assertFalse("nothing stored keeps the current value", appInfo.USING_STREAMING_AUDIO);

        appInfo.saveConfig(context);
        // Setting true after saving means the check passes only if readConfig restores the saved
        // false.
        appInfo.USING_STREAMING_AUDIO = true;
        appInfo.readConfig(context);
        assertFalse(appInfo.USING_STREAMING_AUDIO);
    }

    @Test
    public void storageHelpersMeasureAndClearTheAppFolder() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);
        File sub = new File(folder, "sub");
        assertTrue(sub.mkdirs());
        write(new File(folder, "a.mp3"), 1000);
        write(new File(sub, "b.mp3"), 536);

        // 1000 bytes at the top plus 536 in sub make 1536, so dirSize must count nested folders.
        assertEquals(1536, appInfo.dirSize(folder));
        assertEquals(0, appInfo.dirSize(new File(folder, "missing")));
        // 1536 / 1024 gives 1.5 in binary units, and 1500 / 1000 gives 1.5 kB in SI units.
        assertEquals("1.5 KiB", appInfo.humanReadableByteCount(appInfo.dirSize(folder), false));
        assertEquals("1.5 kB", appInfo.humanReadableByteCount(1500, true));
        assertEquals("999 B", appInfo.humanReadableByteCount(999, true));
        assertEquals("b.mp3", appInfo.getFileName(new File(sub, "b.mp3").getPath()));
        assertEquals("c.mp3", appInfo.getFileName("c.mp3"));

        appInfo.deleteCache();
        assertFalse(new File(folder, "a.mp3").exists());
        // Only the 536 bytes of sub/b.mp3 are left after deleteCache.
        assertEquals("a folder that still holds files stays", 536, appInfo.dirSize(folder));
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}

/*
 * Checks XLinkCrashInfoProvider. Its constructors leave the crash folder in place as a directory.
 * The file name joins an optional package name, the date and "_crash", and the environment text
 * gives Build fields one per line. getFilePath is checked on its own: a mounted external storage
 * is the base, an empty or null name falls back to xlink/crash, and removed storage moves the base
 * to the app's cache. A folder that cannot be made makes the constructor throw.
 */
package cn.aldevia.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XLinkCrashInfoProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void providesItsFolderFileNamesAndEnvironment() {
        XLinkCrashInfoProvider provider = new XLinkCrashInfoProvider(app, "reports");
        File folder = new File(provider.provideCrashFileStoragePath());
        assertTrue(folder.isDirectory());
        assertTrue(new File(new XLinkCrashInfoProvider(app).provideCrashFileStoragePath()).isDirectory());
        // Building a second provider with the same name gives the same path, so building works
        // when the folder already exists.
        assertEquals(folder.getPath(), new XLinkCrashInfoProvider(app, "reports").provideCrashFileStoragePath());

        assertEquals(app.getPackageName() + "X_crash", provider.provideCrashFileName("X"));
        // With a null package name the result is just the date plus "_crash", with nothing in
        // front.
        assertEquals("X_crash", new XLinkCrashInfoProvider((String) null, folder.getPath()).provideCrashFileName("X"));

        String environment = provider.provideEnvironment();
        // The text must start with the MODEL line, hold SDK_INT on a line of its own, and end with
        // the MANUFACTURER value with no newline after it.
        assertTrue(environment, environment.startsWith("MODEL:" + Build.MODEL + "\n")
                && environment.contains("\nSDK_INT:" + Build.VERSION.SDK_INT + "\n")
                && environment.endsWith("\nMANUFACTURER:" + Build.MANUFACTURER));
    }

    @Test
    public void filePathGoesUnderExternalStorageWhenMountedElseUnderTheCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = Environment.getExternalStorageDirectory().toString();
        // An empty name falls back to xlink/crash under external storage.
        assertEquals(external + "/xlink/crash", XLinkCrashInfoProvider.getFilePath(app, ""));
        assertEquals(external + "/foo", XLinkCrashInfoProvider.getFilePath(app, "/foo"));
        // A leading slash makes no difference: "/foo" and "foo" give the same path.
        assertEquals(external + "/foo", XLinkCrashInfoProvider.getFilePath(app, "foo"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // null is treated like the empty name, and with the storage removed the base becomes the
        // app's cache folder.
        assertEquals(app.getCacheDir() + "/xlink/crash", XLinkCrashInfoProvider.getFilePath(app, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFolderThatCannotBeMadeIsRefused() throws Exception {
        // A regular file is created first, so "crash" beneath it cannot become a directory,
        // because its parent is a file.
        File plainFile = new File(app.getCacheDir(), "plain");
        assertTrue(plainFile.createNewFile());
        // The constructor taking two strings gets a package name and a folder path, and the
        // expected exception ends the test here.
        new XLinkCrashInfoProvider("com.example", new File(plainFile, "crash").getPath());
    }
}

/*
 * Checks the wrapper's life cycle in one method. start and stop fail before init, init succeeds
 * once but not twice, and then start and stop succeed. It then waits for "SDK started" and "SDK
 * stopped" in the dated log file under external storage. It also checks that Android's log got
 * exactly those two lines at info level under tag XLinkSDK, and checks the zip name from the
 * default log config.
 */
package cn.aldevia.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The only test that calls init, so its before-init checks hold whatever order the tests run in.
 */
@RunWith(RobolectricTestRunner.class)
public class XLinkAndroidSDKTest {

    @Test
    public void theSdkStartsOnceInitAndItsLinesReachTheLogFileAndAndroidLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(XLinkAndroidSDK.start());
        assertFalse(XLinkAndroidSDK.stop());

        BaseLog.Config logConfig = XLinkAndroidSDK.defaultLogConfig(app);
        XLinkConfig config = new XLinkConfig().setLogConfig(logConfig);
        assertTrue(XLinkAndroidSDK.init(config));
        assertFalse(XLinkAndroidSDK.init(config));
        assertTrue(XLinkAndroidSDK.start());
        assertTrue(XLinkAndroidSDK.stop());

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The expected path is external storage, then "xlink/", the package name, "/log_" and the
        // date in yyyy-MM-dd.
        File logFile = new File(Environment.getExternalStorageDirectory(),
                "xlink/" + app.getPackageName() + "/log_" + today);
        String lines = "";
        // Up to 100 polls at 50 ms each; the file is re-read every time because the stop line can
        // land after stop returns.
        for (int i = 0; i < 100 && !lines.contains("SDK stopped"); i++) {
            Thread.sleep(50);
            lines = logFile.exists() ? Files.readString(logFile.toPath()) : "";
        }
        // Passing the file's content as the message shows what was written when the check fails.
        assertTrue(lines, lines.contains("SDK started") && lines.contains("SDK stopped"));
        // ShadowLog records what passed through android.util.Log, and the list must hold exactly
        // these two lines in order at Log.INFO (4), so no other line may use tag XLinkSDK.
        assertEquals(Arrays.asList(Log.INFO + " SDK started", Log.INFO + " SDK stopped"),
                ShadowLog.getLogsForTag("XLinkSDK").stream().map(item -> item.type + " " + item.msg)
                        .collect(Collectors.toList()));
        // The zip name is "archive_" followed by whatever date string is passed in.
        assertEquals("archive_" + today, logConfig.getLogInfoProvider().provideLogZipFileName(today));
    }
}

/*
 * Walks through the wrapper's public calls in order and prints each result instead of asserting
 * it. It calls start before init, init twice, and start and stop, then polls the day's log file
 * until the stop line appears. Next it builds two crash providers, one with a named folder and one
 * without, and prints each one's folder, file name and environment text. Last it sends two
 * messages to a looper on its own thread, cancels a delayed runnable by token and quits the
 * looper. The log and message steps finish on other threads, so the method waits on a polling loop
 * and a latch before reading them.
 */
package cn.aldevia.example;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.aldevia.sdk.common.LogInfoProvider;
import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import cn.aldevia.wrapper.XLinkCrashInfoProvider;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What an app does with the library, step by step, printing each result. Run it with
 * mvn -q -B test -Dtest=Example -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The Robolectric application supplies the package name, cache folder and context that the
        // wrapper's calls need.
        Application app = RuntimeEnvironment.getApplication();

        // This runs before init in this method, so it shows start's result when nothing is set up
        // yet; XLinkAndroidSDKTest expects false here.
        System.out.println("1. start() before init: " + XLinkAndroidSDK.start());

        // The same config object is read back below to find where the default log config writes
        // its files.
        XLinkConfig config = new XLinkConfig().setLogConfig(XLinkAndroidSDK.defaultLogConfig(app));
        System.out.println("2. init(config): " + XLinkAndroidSDK.init(config));
        // XLinkAndroidSDKTest expects a second init with the same config to give false, because
        // init succeeds only once.
        System.out.println("   init(config) again: " + XLinkAndroidSDK.init(config));
        System.out.println("   start(): " + XLinkAndroidSDK.start());
        // The lines that start and stop produce may reach the file after stop returns, so the loop
        // below waits for them.
        System.out.println("   stop(): " + XLinkAndroidSDK.stop());
        LogInfoProvider logs = config.getLogConfig().getLogInfoProvider();
        // The file name needs the date in yyyy-MM-dd with Locale.US, the same pattern BaseLog uses
        // when it appends, so both name the same file.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File logFile = new File(logs.provideLogFilesStoragePath(), logs.provideLogFileName(today));
        // Polls at most 100 times at 50 ms each, about 5 seconds, and re-reads the whole file each
        // time until it holds "stopped"; if the file never appears, the read below throws
        // NoSuchFileException.
        for (int i = 0; i < 100 && !(logFile.exists() && Files.readString(logFile.toPath()).contains("stopped")); i++) {
            Thread.sleep(50);
        }
        System.out.println("   log file " + logFile + ":\n" + Files.readString(logFile.toPath()));

        // The first provider is given its own folder name, "crash_reports"; the second uses the
        // default folder of the one-argument constructor.
        for (XLinkCrashInfoProvider crash : new XLinkCrashInfoProvider[] {
                new XLinkCrashInfoProvider(app, "crash_reports"), new XLinkCrashInfoProvider(app)}) {
            // The path is a plain string, and wrapping it in a File lets isDirectory show whether
            // the folder exists once the provider is built; XLinkCrashInfoProviderTest expects
            // true.
            File folder = new File(crash.provideCrashFileStoragePath());
            System.out.println("3. crash folder " + folder + " exists: " + folder.isDirectory());
            // With a package name known, the name is that package, then the date, then "_crash",
            // as XLinkCrashInfoProviderTest checks with "X".
            System.out.println("   crash file name: " + crash.provideCrashFileName(today));
            System.out.println("   environment:\n" + crash.provideEnvironment());
        }

        // The helper is read from the process-wide XLinkHandlerHelper instead of being built here,
        // and this step runs only after the SDK has been set up above.
        XHMLHelperable helper = XLinkHandlerHelper.getInstance().getHandlerHelperable();
        // The looper runs on a thread of its own, so the action below runs there and not on the
        // test thread, and the printed thread name shows which one.
        XLooperable looper = helper.newIndependentLooperable();
        XHandlerable handler = helper.getHandlerable(looper);
        // Two messages are sent, so the latch starts at 2; the cancelled runnable never counts
        // down.
        CountDownLatch arrived = new CountDownLatch(2);
        handler.setXHandleMsgAction((h, msg) -> {
            System.out.println("4. message " + msg.getMsgId() + " obj=" + msg.getObj() + " arg1=" + msg.getArg1()
                    + " arg2=" + msg.getArg2() + " name=" + msg.getValue("name")
                    + " level=" + msg.getValue(Integer.class, "level", -1)
                    + " on thread \"" + Thread.currentThread().getName() + "\"");
            arrived.countDown();
        });
        // This overload carries no bundle, so name prints null and level prints the default -1.
        handler.sendXMessage(helper.getMessageable(1, "plain", 10, 20));
        XBundle bundle = new XBundle().put("name", "lamp").put("level", 7);
        // The bundle holds "lamp" and the Integer 7, so this message prints level 7 instead of the
        // default.
        handler.sendXMessage(helper.getMessageable(2, "with bundle", null, bundle));
        Object token = new Object();
        // The runnable is posted with a token and a 100 ms delay and then removed by that token at
        // once, so its line should never print.
        handler.postXRunnableDelayed(() -> System.out.println("   the cancelled runnable ran"), token, 100);
        handler.removeCallbacksAndXMessages(token);
        // await gives false if both messages have not arrived within 5 seconds, and the method
        // carries on either way.
        System.out.println("   both messages arrived: " + arrived.await(5, TimeUnit.SECONDS));
        // Waiting 200 ms lets the 100 ms delay pass, so a runnable that was not removed would have
        // printed by now.
        Thread.sleep(200);
        // join waits up to 2 seconds for the thread to end after quit, and only then is isAlive
        // printed.
        looper.quitXLooper();
        looper.getXThread().join(2000);
        System.out.println("   looper thread alive after quit: " + looper.getXThread().isAlive());
    }
}

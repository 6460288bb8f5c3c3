/*
 * Wraps the XLinkSDK lifecycle for Android. defaultLogConfig builds a logging setup, init
 * registers the Android handler implementation and initializes the SDK once, and start and stop
 * forward to the SDK only after initialization. Until init has run, start and stop do nothing and
 * return false.
 */
package cn.aldevia.wrapper;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.common.LogInfoProvider;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.wrapper.handler.XLinkXHMLHelperImp;
import cn.aldevia.wrapper.util.AndroidLogger;

public class XLinkAndroidSDK {

    /**
     * Turns on log files and sends output through AndroidLogger. LogInfoProviderImpl supplies the
     * log directory and file names, keyed by the app's package name.
     */
    public static BaseLog.Config defaultLogConfig(@NonNull Context context) {
        return new BaseLog.Config()
                .setBufferLevel(3)
                .setDebugLevel(3)
                .setEnableLogFile(true)
                .setLogInfoProvider(new LogInfoProviderImpl(context.getPackageName()))
                .setLoggable(new AndroidLogger());
    }

    public static boolean init(XLinkConfig xLinkConfig) {
        if (!XLinkSDK.isInitialized()) {
            // The Android helper is registered before XLinkSDK.init, so any handlers, loopers and
            // messages the SDK creates from then on are the Android-backed ones.
            XLinkHandlerHelper.getInstance().setHandlerHelperable(XLinkXHMLHelperImp.getInstance());
            XLinkSDK.init(xLinkConfig);
            return true;
        }
        // A repeated call neither re-registers the helper nor applies the new config, and false
        // tells the caller that nothing changed.
        return false;
    }

    public static boolean start() {
        if (XLinkSDK.isInitialized()) {
            XLinkSDK.start();
            return true;
        }
        return false;
    }

    public static boolean stop() {
        if (XLinkSDK.isInitialized()) {
            XLinkSDK.stop();
            return true;
        }
        return false;
    }

    /**
     * 提供log信息
     */
    private static class LogInfoProviderImpl implements LogInfoProvider {

        String packName;

        LogInfoProviderImpl(@NonNull String packName) {
            this.packName = packName;
        }

        @Override
        public String provideLogFilesStoragePath() {
            // Example: package "com.demo.app" gives "<external storage>/xlink/com.demo.app".
            return Environment.getExternalStorageDirectory().getPath().concat("/xlink/").concat(packName);
        }

        @Override
        public String provideLogFileName(@NonNull String logFileDate) {
            return "log_" + logFileDate;
        }

        @Override
        public String provideLogZipFileName(@NonNull String logFileDate) {
            return "archive_" + logFileDate;
        }

    }
}

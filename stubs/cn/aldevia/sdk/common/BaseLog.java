// Stand-in for the SDK's BaseLog: prints lines to the configured logger and appends them to a daily log file.
package cn.aldevia.sdk.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseLog {

    public static final int INFO = 4;

    private static Config sConfig;

    public static synchronized void init(Config config) {
        sConfig = config;
    }

    /**
     * Does nothing before init. A line at or above the debug level goes to the logger; with file
     * logging on, a line at or above the buffer level goes to today's log file.
     */
    public static synchronized void log(int level, String tag, String msg) {
        if (sConfig == null) {
            return;
        }
        if (level >= sConfig.getDebugLevel() && sConfig.getLoggable() != null) {
            sConfig.getLoggable().log(level, tag, msg);
        }
        LogInfoProvider provider = sConfig.getLogInfoProvider();
        if (sConfig.isEnableLogFile() && level >= sConfig.getBufferLevel() && provider != null) {
            File dir = new File(provider.provideLogFilesStoragePath());
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            dir.mkdirs();
            try (Writer out = new FileWriter(new File(dir, provider.provideLogFileName(date)), true)) {
                out.write(level + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // A file that can't be written loses the line; the logger still had it.
            }
        }
    }

    public static class Config {

        private int mBufferLevel;
        private int mDebugLevel;
        private boolean mEnableLogFile;
        private LogInfoProvider mLogInfoProvider;
        private Loggable mLoggable;

        public Config setBufferLevel(int bufferLevel) {
            mBufferLevel = bufferLevel;
            return this;
        }

        public Config setDebugLevel(int debugLevel) {
            mDebugLevel = debugLevel;
            return this;
        }

        public Config setEnableLogFile(boolean enableLogFile) {
            mEnableLogFile = enableLogFile;
            return this;
        }

        public Config setLogInfoProvider(LogInfoProvider logInfoProvider) {
            mLogInfoProvider = logInfoProvider;
            return this;
        }

        public Config setLoggable(Loggable loggable) {
            mLoggable = loggable;
            return this;
        }

        public int getBufferLevel() {
            return mBufferLevel;
        }

        public int getDebugLevel() {
            return mDebugLevel;
        }

        public boolean isEnableLogFile() {
            return mEnableLogFile;
        }

        public LogInfoProvider getLogInfoProvider() {
            return mLogInfoProvider;
        }

        public Loggable getLoggable() {
            return mLoggable;
        }
    }
}

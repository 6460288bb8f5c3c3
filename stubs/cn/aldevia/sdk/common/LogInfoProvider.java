// Stand-in for the SDK's LogInfoProvider: where BaseLog keeps its log files and how it names them.
package cn.aldevia.sdk.common;

public interface LogInfoProvider {

    String provideLogFilesStoragePath();

    String provideLogFileName(String logFileDate);

    String provideLogZipFileName(String logFileDate);
}

// Stand-in for the SDK's CrashInfoProviderable: where and under which name a crash report is saved.
package cn.aldevia.sdk.common.crash;

public interface CrashInfoProviderable {

    String provideEnvironment();

    String provideCrashFileStoragePath();

    String provideCrashFileName(String crashFileDate);
}

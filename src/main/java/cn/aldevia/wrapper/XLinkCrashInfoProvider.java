/*
 * Supplies the crash module with device details, a directory for crash files and crash file names.
 * The constructors resolve the directory first. getFilePath picks external storage when it is
 * mounted and the app cache directory otherwise, then appends either the default "/xlink/crash" or
 * the caller's path. The main constructor then makes sure that directory exists. dumpDeviceRomInfo
 * builds the environment text from Build fields.
 */
package cn.aldevia.wrapper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.crash.CrashInfoProviderable;

import java.io.File;

public class XLinkCrashInfoProvider implements CrashInfoProviderable {

    private String mStoragePath;
    private String mPackName;

    public XLinkCrashInfoProvider(@NonNull Context context) {
        this(context, null);
    }

    public XLinkCrashInfoProvider(@NonNull Context context, @Nullable String storagePath) {
        this(context.getPackageName(), getFilePath(context, storagePath));

    }

    /**
     * Throws IllegalArgumentException when the directory is missing and mkdirs cannot create it,
     * so any constructed provider has an existing storage directory.
     */
    public XLinkCrashInfoProvider(@NonNull String packName, @NonNull String storagePath) {
        mStoragePath = storagePath;
        mPackName = packName;

        File file = new File(mStoragePath);
        boolean isSuccess = false;
        if (!file.exists()) {
            isSuccess = file.mkdirs();
        } else {
            isSuccess = true;
        }
        if (!isSuccess) {
            throw new IllegalArgumentException("can't create storage directory,is file path enabled?" + mStoragePath);
        }
    }

    /**
     * 提供异常时的（手机）环境信息
     */
    @Override
    public String provideEnvironment() {
        return XLinkCrashInfoProvider.dumpDeviceRomInfo();
    }

    /**
     * 提供异常信息文件保存的路径
     */
    @NonNull
    @Override
    public String provideCrashFileStoragePath() {
        return mStoragePath;
    }

    /**
     * 提供崩溃保存的文件名字
     */
    @Override
    public String provideCrashFileName(@NonNull String crashFileDate) {
        if (mPackName != null) {
            // The package name is joined with no separator: package "com.demo.app" and date text
            // "D" give "com.demo.appD_crash".
            return mPackName.concat(crashFileDate).concat("_crash");
        }
        // Reached only when the String constructor was given a null package name. The name is then
        // just the date text plus "_crash".
        return crashFileDate.concat("_crash");
    }


    public static String dumpDeviceRomInfo() {
        // Writes one "KEY:value" line per field, with newlines between lines and none at the end.
        // The 500 is only the builder's starting capacity.
        StringBuilder info = new StringBuilder(500);
        info.append("MODEL:")
                .append(Build.MODEL)

                .append("\nRELEASE:")
                .append(Build.VERSION.RELEASE)

                .append("\nPRODUCT:")
                .append(Build.PRODUCT)

                .append("\nDISPLAY:")
                .append(Build.DISPLAY)

                .append("\nBRAND:")
                .append(Build.BRAND)

                .append("\nDEVICE:")
                .append(Build.DEVICE)

                .append("\nCODENAME:")
                .append(Build.VERSION.CODENAME)

                .append("\nSDK_INT:")
                .append(Build.VERSION.SDK_INT)

                .append("\nCPU_ABI:")
                .append(Build.CPU_ABI)

                .append("\nHARDWARE:")
                .append(Build.HARDWARE)

                .append("\nHOST:")
                .append(Build.HOST)

                .append("\nID:")
                .append(Build.ID)

                .append("\nMANUFACTURER:")
                .append(Build.MANUFACTURER);

        return info.toString();
    }

    @NonNull
    public static String getFilePath(@NonNull Context context, @Nullable String path) {

        //determine path
        String filePath = "/xlink/crash";
        // Examples: null or empty keeps "/xlink/crash", "/a/b" is used as given, and "logs"
        // becomes "/logs".
        if (StringUtil.isEmpty(path)) {
            // the default path stays
        } else if (path.startsWith("/")) {
            filePath = path;
        } else {
            filePath = "/" + path;
        }


        //check sd card
        String sdcardState = Environment.getExternalStorageState();
        String startPath = "";
        // Only MEDIA_MOUNTED counts as usable. Any other state, including read-only, falls back to
        // the app cache directory.
        boolean isSdCardEnabled = sdcardState.equals(Environment.MEDIA_MOUNTED);
        if (isSdCardEnabled) {
            startPath = Environment.getExternalStorageDirectory().toString();
        } else {
            startPath = context.getCacheDir().toString();
        }

        // Example: mounted storage at "/sdcard" and path "logs" give "/sdcard/logs".
        return startPath + filePath;
    }
}

// Stand-in for the SDK's logger type: takes each line that BaseLog prints.
package cn.aldevia.sdk.common;

public interface Loggable {

    /**
     * Levels are numbered like android.util.Log's priorities (3 is debug, 4 info).
     */
    void log(int level, String tag, String msg);
}

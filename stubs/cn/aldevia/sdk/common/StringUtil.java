// Stand-in for the SDK's StringUtil.
package cn.aldevia.sdk.common;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}

// Stand-in for the SDK's XMessageable: one message with its id, arguments and values.
package cn.aldevia.sdk.common.handler;

public interface XMessageable {

    int getMsgId();

    Object getObj();

    int getArg1();

    int getArg2();

    Runnable getRunnable();

    Object getValue(String key);

    <T> T getValue(Class<T> clz, String key, T def);

    void release();
}

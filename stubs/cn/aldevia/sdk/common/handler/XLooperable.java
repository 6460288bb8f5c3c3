// Stand-in for the SDK's XLooperable: the message loop of one thread.
package cn.aldevia.sdk.common.handler;

public interface XLooperable {

    Thread getXThread();

    boolean isCurrentXThread();

    boolean isSameXLooperable(XLooperable xLooper);

    void quitXLooper();
}

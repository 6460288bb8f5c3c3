// Stand-in for the SDK's XHandlerable: the handler interface that the SDK sends its messages through.
package cn.aldevia.sdk.common.handler;

public interface XHandlerable {

    XLooperable getXLooper();

    void releaseXHandler();

    boolean hasXMessage(int what);

    void removeXMessages(int what);

    void removeCallbacksAndXMessages(Object token);

    void sendXMessage(XMessageable xMsg);

    void sendEmptyXMessage(int what);

    void postXRunnable(Runnable runnable);

    void postXRunnableDelayed(Runnable runnable, long delayMillis);

    void postXRunnableDelayed(Runnable runnable, Object token, long delayMillis);

    void sendXMessageDelayed(XMessageable xMsg, long delayMillis);

    void setXHandleMsgAction(XMsgHandleAction msgHandleAction);
}

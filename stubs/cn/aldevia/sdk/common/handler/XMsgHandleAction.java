// Stand-in for the SDK's XMsgHandleAction: what a handler does with each message it receives.
package cn.aldevia.sdk.common.handler;

public interface XMsgHandleAction {

    void handleMessage(XHandlerable handler, XMessageable msg);
}

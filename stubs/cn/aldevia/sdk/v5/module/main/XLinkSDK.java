// Stand-in for the SDK's XLinkSDK, with no cloud or network: init starts BaseLog and a worker on the
// installed XHMLHelperable; start and stop send a message each to that worker, which logs them.
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;

public class XLinkSDK {

    private static final String TAG = "XLinkSDK";
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;

    private static volatile boolean sInitialized;
    private static XHMLHelperable sHelperable;
    private static XHandlerable sWorker;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized void init(XLinkConfig config) {
        BaseLog.init(config.getLogConfig());
        sHelperable = XLinkHandlerHelper.getInstance().getHandlerHelperable();
        sWorker = sHelperable.getHandlerable(sHelperable.newIndependentLooperable());
        sWorker.setXHandleMsgAction(new XMsgHandleAction() {
            @Override
            public void handleMessage(XHandlerable handler, XMessageable msg) {
                BaseLog.log(BaseLog.INFO, TAG, msg.getMsgId() == MSG_START ? "SDK started" : "SDK stopped");
            }
        });
        sInitialized = true;
    }

    public static void start() {
        sWorker.sendXMessage(sHelperable.getMessageable(MSG_START));
    }

    public static void stop() {
        sWorker.sendXMessage(sHelperable.getMessageable(MSG_STOP));
    }
}

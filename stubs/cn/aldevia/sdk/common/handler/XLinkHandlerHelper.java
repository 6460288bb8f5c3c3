// Stand-in for the SDK's XLinkHandlerHelper: holds the platform's XHMLHelperable for the whole process.
package cn.aldevia.sdk.common.handler;

public class XLinkHandlerHelper {

    private static final XLinkHandlerHelper INSTANCE = new XLinkHandlerHelper();

    private volatile XHMLHelperable mHelperable;

    public static XLinkHandlerHelper getInstance() {
        return INSTANCE;
    }

    public void setHandlerHelperable(XHMLHelperable helperable) {
        mHelperable = helperable;
    }

    public XHMLHelperable getHandlerHelperable() {
        return mHelperable;
    }
}

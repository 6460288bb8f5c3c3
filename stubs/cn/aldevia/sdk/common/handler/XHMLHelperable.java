// Stand-in for the SDK's XHMLHelperable: the platform's factory for handlers, messages and loopers.
package cn.aldevia.sdk.common.handler;

public interface XHMLHelperable {

    XHandlerable getHandlerable(XLooperable loopable);

    XMessageable getMessageable(int id);

    XMessageable getMessageable(int id, Object obj);

    XMessageable getMessageable(int id, Object obj, Runnable callback, XBundle bundle);

    XMessageable getMessageable(int id, Object obj, int arg1, int arg2);

    XMessageable getMessageable(int id, Object obj, int arg1, int arg2, Runnable callback, XBundle xBundle);

    Object prepareLooperable(XHandlerable xHandlerable, XLooperable xLooperable);

    XLooperable newThreadLooperable();

    XLooperable newIndependentLooperable();

    XLooperable getMainLooperable();

    XLooperable getCurrentThreadLooper();
}

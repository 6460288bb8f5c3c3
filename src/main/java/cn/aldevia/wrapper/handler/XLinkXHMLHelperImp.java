/*
 * Single shared factory that hands the SDK Android-backed objects: XLinkHandler for handlers,
 * XLinkMessage for messages and XLinkLooper for loopers. The looper factories differ in which
 * thread they return: the caller's own looper, a newly started HandlerThread, or the main looper,
 * which is cached after the first call.
 */
package cn.aldevia.wrapper.handler;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;

public class XLinkXHMLHelperImp implements XHMLHelperable {
    private static XLinkXHMLHelperImp mInstance;

    public static synchronized XLinkXHMLHelperImp getInstance() {
        if (mInstance == null) {
            mInstance = new XLinkXHMLHelperImp();
        }
        return mInstance;
    }

    private XLinkXHMLHelperImp() {

    }

    private XLinkLooper mMainLooper;

    @Override
    public XHandlerable getHandlerable(XLooperable loopable) {
        if (loopable != null && loopable instanceof XLinkLooper) {
            XLinkLooper linkLooper = (XLinkLooper) loopable;
            return new XLinkHandler(linkLooper.getLooper());
        }
        // Any other XLooperable, or null, gets a handler bound to the calling thread's looper
        // through Android's no-argument Handler constructor.
        return new XLinkHandler();
    }

    @Override
    public XMessageable getMessageable(int id) {
        return getMessageable(id, null, 0, 0,null,null);
    }

    @Override
    public XMessageable getMessageable(int id, Object obj) {
        return getMessageable(id, obj, 0, 0,null,null);
    }

    @Override
    public XMessageable getMessageable(int id, Object obj, Runnable callback, XBundle bundle) {
        return getMessageable(id,obj,0,0,callback,bundle);
    }

    @Override
    public XMessageable getMessageable(int id, Object obj, int arg1, int arg2) {
        return getMessageable(id, obj, arg1, arg2,null,null);
    }

    @Override
    public XMessageable getMessageable(int id, Object obj, int arg1, int arg2, Runnable callback, XBundle xBundle) {
        // A null target leaves the Message unbound until a handler sends it. A null xBundle leaves
        // the Message's data unset.
        Message msg = Message.obtain(null,callback);
        msg.what = id;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.setData(XLinkMessage.convertXBundle2Bundle(xBundle));
        return new XLinkMessage(msg);
    }

    @Override
    public Object prepareLooperable(XHandlerable xHandlerable, XLooperable xLooperable) {
        return null;
    }

    @Override
    public XLooperable newThreadLooperable() {
        //if running in a non-ui thread,return itself's looper.
        Looper loop = Looper.myLooper();
        // A background thread that already has a looper reuses it, and no new thread is started.
        if (loop != null && loop!= Looper.getMainLooper()) {
            return new XLinkLooper(loop);
        }

        if (loop == null) {//current thread has no looper yet
            // Looper.prepare attaches a looper to the calling thread. Messages on it are
            // dispatched only while that thread runs Looper.loop.
            Looper.prepare();
            Looper looper = Looper.myLooper();
            return new XLinkLooper(looper);
        }

        //create new Looper
        HandlerThread thread = new HandlerThread("looper");
        thread.start();


        return new XLinkLooper(thread);
    }

    @Override
    public XLooperable newIndependentLooperable() {
        // Always starts a new thread, even when the caller already has a background looper.
        // Calling quitXLooper on the result stops that thread.
        HandlerThread thread = new HandlerThread("independent thread");
        thread.start();
        return new XLinkLooper(thread);
    }

    @Override
    public XLooperable getMainLooperable() {
        if (mMainLooper == null) {
            mMainLooper = new XLinkLooper(Looper.getMainLooper());
        }
        return mMainLooper;
    }

    @Override
    public XLooperable getCurrentThreadLooper() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            return new XLinkLooper(looper);
        }
        return null;
    }
}

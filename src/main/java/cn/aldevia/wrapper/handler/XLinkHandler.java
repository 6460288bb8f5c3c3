/*
 * Adapts android.os.Handler to the SDK's XHandlerable interface, so SDK code can post runnables
 * and send messages without Android types. Outgoing messages are the Message held inside an
 * XLinkMessage. On delivery, handleMessage wraps the Message in a new XLinkMessage and passes it
 * to the action set through setXHandleMsgAction, so that action must be set before messages
 * arrive.
 */
package cn.aldevia.wrapper.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;

public class XLinkHandler extends Handler implements XHandlerable {


    XLinkLooper mXlooper;
    XMsgHandleAction mHandleAction;

    public XLinkHandler() {
        
    }

    public XLinkHandler(Callback callback) {
        super(callback);
    }

    public XLinkHandler(Looper looper) {
        super(looper);
    }

    public XLinkHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public XLooperable getXLooper() {
        // The wrapper is created lazily from this handler's Looper. Later calls keep the same
        // wrapper but repoint its looper whenever the handler's looper differs.
        if (mXlooper == null && getLooper() != null) {
            mXlooper = new XLinkLooper(getLooper());
        } else {
            if (mXlooper != null) {
                if (mXlooper.mLooper != getLooper()) {
                    mXlooper.mLooper = getLooper();
                }
            }
        }
        return mXlooper;
    }

    @Override
    public void releaseXHandler() {
        // Only clears references. Messages already queued stay in the queue and do nothing on
        // delivery, because no action is left to run.
        mXlooper = null;
        mHandleAction = null;
    }

    @Override
    public boolean hasXMessage(int what) {
        return super.hasMessages(what);
    }

    @Override
    public void removeXMessages(int what) {
        super.removeMessages(what);
    }

    @Override
    public void removeCallbacksAndXMessages(Object token) {
        super.removeCallbacksAndMessages(token);
    }

    @Override
    public void sendXMessage(XMessageable xMsg) {
        sendXMessageDelayed(xMsg,0);
    }

    @Override
    public void sendEmptyXMessage(int what) {
        super.sendEmptyMessage(what);
    }

    @Override
    public void postXRunnable(Runnable runnable) {
        super.post(runnable);
    }

    @Override
    public void postXRunnableDelayed(Runnable runnable, long delayMillis) {
        super.postDelayed(runnable, delayMillis);
    }

    @Override
    public void postXRunnableDelayed(Runnable runnable, Object token, long delayMillis) {
        // Putting the token in obj lets removeCallbacksAndXMessages(token) cancel this runnable,
        // since Handler matches queued messages whose obj is that token.
        Message msg = Message.obtain(this, runnable);
        msg.obj = token;
        super.sendMessageDelayed(msg,delayMillis);
    }

    @Override
    public void sendXMessageDelayed(XMessageable xMsg, long delayMillis) {
        // Only an XLinkMessage carries an Android Message, so any other XMessageable is ignored
        // without an error.
        if (xMsg instanceof XLinkMessage) {
            XLinkMessage linkMsg = (XLinkMessage)xMsg;
            sendMessageDelayed(linkMsg.getMessage(),delayMillis);
        }
    }

    @Override
    public void setXHandleMsgAction(XMsgHandleAction msgHandleAction) {
        mHandleAction = msgHandleAction;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mHandleAction != null) {
            // With no action set, the message is consumed and nothing else happens.
            mHandleAction.handleMessage(this,new XLinkMessage(msg));
        }
    }
}

/*
 * Wraps either a HandlerThread or an existing Looper behind XLooperable. Every query uses the
 * thread when one was given and the stored Looper otherwise.
 */
package cn.aldevia.wrapper.handler;

import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import cn.aldevia.sdk.common.handler.XLooperable;

public class XLinkLooper implements XLooperable {

    Looper mLooper;
    HandlerThread mThread;

    public XLinkLooper(@NonNull HandlerThread thread) {
        mThread = thread;
    }

    public XLinkLooper(@NonNull Looper looper) {
        mLooper = looper;
    }

    public Looper getLooper() {
        if (mThread != null) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, and
            // returns null if the thread is not alive.
            return mThread.getLooper();
        } else {
            if (mLooper != null) {
                return mLooper;
            }
        }
        return null;
    }

    @Override
    public Thread getXThread() {
        if (mThread != null) {
            return mThread;
        } else {
            if (mLooper != null) {
                return mLooper.getThread();
            }
        }
        return null;
    }

    @Override
    public boolean isCurrentXThread() {
        if (mThread != null) {
            // True only when the caller runs on the thread this wrapper's looper belongs to.
            return mThread.getLooper() == Looper.myLooper();
        } else {
            return mLooper == Looper.myLooper();
        }
    }

    @Override
    public boolean isSameXLooperable(XLooperable xLooper) {
        if (xLooper != null && xLooper instanceof XLinkLooper) {
            XLinkLooper linkLooper = (XLinkLooper)xLooper;
            // Two wrappers count as the same when they resolve to one Looper, even if one holds
            // the thread and the other holds the Looper.
            return linkLooper.getLooper() == this.getLooper();
        }
        return false;
    }

    @Override
    public void quitXLooper() {
        if (mThread != null) {
            mThread.quit();
        } else {
            if (mLooper != null) {
                mLooper.quit();
            }
        }
    }


}

/*
 * Checks the loopers from XLinkXHMLHelperImp: which thread each runs on, how they compare, and how
 * they end. The on helper posts a FutureTask through a handler and waits for its result, so checks
 * of the current thread run on the looper's own thread. newThreadLooperable is checked from two
 * sides. On the test's main thread it starts a new thread, and on a plain thread with no looper it
 * prepares one on that same thread.
 */
package cn.aldevia.wrapper.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XLinkLooperTest {

    private final XHMLHelperable helper = XLinkXHMLHelperImp.getInstance();

    /** Runs the task on the handler's thread and gives its result. */
    private static <T> T on(XHandlerable handler, Callable<T> task) throws Exception {
        // A FutureTask is itself a Runnable, so it can be posted as is; get rethrows what the task
        // threw wrapped in ExecutionException, and throws TimeoutException after 5 seconds.
        FutureTask<T> future = new FutureTask<>(task);
        handler.postXRunnable(future);
        return future.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void anIndependentLooperRunsOnItsOwnThreadUntilQuit() throws Exception {
        XLooperable looper = helper.newIndependentLooperable();
        assertNotSame(Thread.currentThread(), looper.getXThread());
        // Thread.currentThread, read inside the task, is the looper's thread.
        assertSame(looper.getXThread(), on(helper.getHandlerable(looper), Thread::currentThread));
        looper.quitXLooper();
        // join waits up to 5 seconds for the thread to end after quit, and isAlive then shows
        // whether the loop really stopped.
        looper.getXThread().join(5000);
        assertFalse(looper.getXThread().isAlive());
    }

    @Test
    public void loopersKnowTheirOwnThreadAndEachOther() throws Exception {
        XLooperable independent = helper.newIndependentLooperable();
        XHandlerable handler = helper.getHandlerable(independent);
        assertFalse(independent.isCurrentXThread());
        assertTrue(on(handler, independent::isCurrentXThread));
        // On the independent looper's own thread, newThreadLooperable is expected to give a looper
        // that counts as the same one, not a new thread.
        assertTrue(on(handler, () -> helper.newThreadLooperable().isSameXLooperable(independent)));
        assertSame(handler.getXLooper(), handler.getXLooper());
        assertTrue(independent.isSameXLooperable(handler.getXLooper()));
        assertFalse(independent.isSameXLooperable(helper.getMainLooperable()));
        // Comparing with null gives false rather than throwing.
        assertFalse(independent.isSameXLooperable(null));
        assertSame(helper.getMainLooperable(), helper.getMainLooperable());
        independent.quitXLooper();
    }

    @Test
    public void newThreadLooperableStartsAThreadFromTheMainThreadAndPreparesOneElsewhere() throws Exception {
        XLooperable fromMain = helper.newThreadLooperable();
        assertNotSame(Thread.currentThread(), fromMain.getXThread());
        // The new thread must already be running when newThreadLooperable returns.
        assertTrue(fromMain.getXThread().isAlive());
        fromMain.quitXLooper();

        // The && chain stops at the first false, so the order matters: the no-looper check runs
        // before the call that prepares a looper on this thread, and the last check confirms the
        // new looper is then found.
        FutureTask<Boolean> onPlainThread = new FutureTask<>(() -> helper.getCurrentThreadLooper() == null
                && helper.newThreadLooperable().isCurrentXThread() && helper.getCurrentThreadLooper() != null);
        new Thread(onPlainThread).start();
        assertTrue(onPlainThread.get(5, TimeUnit.SECONDS));
    }
}

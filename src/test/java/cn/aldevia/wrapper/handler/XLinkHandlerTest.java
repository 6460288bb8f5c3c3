/*
 * Checks the handlers, messages and loopers that XLinkXHMLHelperImp hands out. A message sent to a
 * looper on its own thread is handled on that thread with every field intact. On the main looper,
 * the tests queue work, remove some of it by id or token, then idle Robolectric's main looper and
 * look at what ran. The received list collects message ids and runnable labels in the order they
 * arrive. The last test reads bundle values by class and reads values from a message that was
 * released and filled again.
 */
package cn.aldevia.wrapper.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XHMLHelperable;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XLinkHandlerTest {

    private final XHMLHelperable helper = XLinkXHMLHelperImp.getInstance();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> received = new ArrayList<>();

    private XHandlerable mainHandler() {
        // The main-looper handler records only message ids, while runnables posted to it add their
        // own labels.
        XHandlerable handler = helper.getHandlerable(helper.getMainLooperable());
        handler.setXHandleMsgAction((h, msg) -> received.add(msg.getMsgId()));
        return handler;
    }

    @Test
    public void aMessageReachesTheActionOnTheLoopersThreadWithItsValues() throws Exception {
        XLooperable looper = helper.newIndependentLooperable();
        XHandlerable handler = helper.getHandlerable(looper);
        CountDownLatch arrived = new CountDownLatch(1);
        // The action runs on the looper's thread and copies into this array, and the latch's
        // countDown and await make those writes visible to the test thread once await returns
        // true.
        Object[] seen = new Object[6];
        handler.setXHandleMsgAction((h, msg) -> {
            Object[] values = {msg.getMsgId(), msg.getObj(), msg.getArg1(), msg.getArg2(), msg.getValue("name"),
                    Thread.currentThread()};
            System.arraycopy(values, 0, seen, 0, values.length);
            arrived.countDown();
        });
        // The six-argument overload sets id 7, obj, arg1 1, arg2 2, no callback, and a bundle
        // holding name.
        handler.sendXMessage(helper.getMessageable(7, "obj", 1, 2, null, new XBundle().put("name", "lamp")));
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        // The last element shows that the action ran on the looper's own thread.
        assertArrayEquals(new Object[] {7, "obj", 1, 2, "lamp", looper.getXThread()}, seen);
        looper.quitXLooper();
    }

    @Test
    public void queuedMessagesAndRunnablesPostedWithATokenCanBeRemoved() {
        XHandlerable handler = mainHandler();
        Object token = new Object();
        // Both runnables wait 100 ms, but only this one carries the token, so removing by token
        // leaves the other one queued.
        handler.postXRunnableDelayed(() -> received.add("with token"), token, 100);
        handler.postXRunnableDelayed(() -> received.add("without token"), 100);
        handler.removeCallbacksAndXMessages(token);
        // The main looper has not run yet, so message 5 is still pending and hasXMessage finds it.
        handler.sendEmptyXMessage(5);
        assertTrue(handler.hasXMessage(5));
        handler.removeXMessages(5);
        assertFalse(handler.hasXMessage(5));
        // Idling for one second runs everything due in that time, including the 100 ms delays, and
        // only the untokened runnable's label shows up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("without token"), received);
    }

    @Test
    public void onlyXLinkMessagesAreSentAndNoneArriveAfterRelease() {
        XHandlerable handler = mainHandler();
        // A proxy XMessageable whose methods all return null is not an XLinkMessage, and the
        // expected list shows it never reaches the action.
        handler.sendXMessage((XMessageable) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XMessageable.class}, (proxy, method, args) -> null));
        handler.sendXMessage(helper.getMessageable(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Message 2 is queued and the handler is released before the looper idles, and the
        // expectation is that it never reaches the action.
        handler.sendXMessage(helper.getMessageable(2));
        handler.releaseXHandler();
        shadowOf(Looper.getMainLooper()).idle();
        // Only message 1 is recorded, because it was sent and handled before the release.
        assertEquals(Arrays.asList(1), received);
    }

    @Test
    public void valuesAreReadByTheirExactClassElseTheDefaultOrNull() {
        XMessageable msg = helper.getMessageable(1, null, null, new XBundle().put("count", 7));
        // put("count", 7) stores an Integer, so asking for Integer.class gives 7.
        assertEquals(Integer.valueOf(7), msg.getValue(Integer.class, "count", -1));
        Number def = 0L;
        // Number.class gets the very same default object back even though Integer is a Number,
        // because the match is on the exact class.
        assertSame(def, msg.getValue(Number.class, "count", def));
        assertEquals("def", msg.getValue(String.class, "missing", "def"));
        // A null key gives null, and so does any key on a message built without a bundle.
        assertNull(msg.getValue(null));
        assertNull(helper.getMessageable(2).getValue("count"));
        XLinkMessage reused = (XLinkMessage) msg;
        // After release, the same object is filled again through its Android Message with a Bundle
        // made by convertXBundle2Bundle, and the read gives the new 8.
        reused.release();
        reused.getMessage().setData(XLinkMessage.convertXBundle2Bundle(new XBundle().put("count", 8)));
        assertEquals(Integer.valueOf(8), reused.getValue(Integer.class, "count", -1));
    }
}

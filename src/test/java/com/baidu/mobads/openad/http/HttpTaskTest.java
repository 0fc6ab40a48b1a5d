/*
 * Checks how an HttpTask reports the end of a request to listeners registered for its two event
 * types, and that a silent or stopped task reports nothing. Each test builds tasks through
 * listened(), whose listeners put every event into the shared list and open the latch. A test
 * therefore waits on the latch before it reads the list.
 */
package com.baidu.mobads.openad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.openad.event.ErrorEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private static final String DATA = "MjojKAoYEQ5YFisHDgBLOhoGWlQCHAo=";
    private static final String ERROR = "MjojKAoYEQ5YFisHDgBLPAcZRUo=";

    /**
     * The listeners add to this list from whatever thread fires the event while the test thread
     * reads it, so a copy-on-write list keeps both sides consistent.
     */
    private final List<IOAdEvent> events = new CopyOnWriteArrayList<IOAdEvent>();
    /**
     * The latch has a count of one, so it opens on the first event of either type and the tests
     * read only events.get(0).
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    private HttpTask listened() {
        HttpTask task = new HttpTask();
        // One listener is registered for both types, so the request's ending is caught whichever
        // of the two events it fires.
        for (String type : new String[]{DATA, ERROR}) {
            task.addEventListener(type, e -> {
                events.add(e);
                latch.countDown();
            });
        }
        return task;
    }

    @Test
    public void aRequestEndsInAnErrorEventForItsListeners() throws Exception {
        HttpTask task = listened();
        // The request never produces data: the test expects an ERROR event whose message carries a
        // java.net.ProtocolException.
        task.execute(new RequestConfig("http://localhost:1/cfg", "h"));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // the HTTP method is a hidden token that HttpURLConnection refuses
        IOAdEvent e = events.get(0);
        assertTrue(e instanceof ErrorEvent);
        assertEquals(ERROR, e.getType());
        assertTrue(e.getMessage().startsWith("NR0BEAwUEC5YSggaVUQ=java.net.ProtocolException"));
    }

    @Test
    public void aMalformedUrlFailsAndASilentOrStoppedTaskTellsNobody() throws Exception {
        RequestConfig posted = new RequestConfig("", "");
        // Mode 0 with an empty URL fails while the URL is built, and the message must name
        // MalformedURLException.
        posted.setMode(0);
        listened().execute(posted);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(events.get(0).getMessage().contains("MalformedURLException"));

        // The list is cleared so that the rest of the test sees only what the silent and stopped
        // tasks fire.
        events.clear();
        HttpTask silent = listened();
        silent.executeSilently(new RequestConfig("", ""), Boolean.TRUE);
        silent.new RequestTask(new RequestConfig("", ""), 0).run();
        HttpTask stopped = listened();
        stopped.stop();
        // These run() calls happen directly on the test thread, so any event they fired would
        // already be in the list when it is checked below.
        stopped.new RequestTask(new RequestConfig("", ""), 0).run();
        assertTrue(events.isEmpty());
    }
}

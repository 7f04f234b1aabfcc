/*
 * Checks a cold launch with a link: the activity uses the bridge's shared engine running "main",
 * and the link is the first message, as the initial route. The status map must also have its four
 * keys in order, with visible true.
 */
package win.aitalk.aitalk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.NotificationBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Dart.reset();
    }

    @Test
    public void deepLinkStartsSharedEngineWithInitialRoute() {
        MainActivity activity = Dart.launch("https://aitalk.win/chat/7").get();
        assertSame(NotificationBridge.engine, activity.delegate.engine);
        assertEquals("main", NotificationBridge.engine.dartExecutor.entrypoint.dartEntrypointFunctionName);
        // Contrast with FilesAudioTest, where an engine that is already running gets the link as
        // pushRouteInformation.
        assertArrayEquals(new Object[]{"flutter/navigation", "setInitialRoute", "https://aitalk.win/chat/7"},
                Dart.messenger().sent.get(0));
        Map status = (Map) Dart.call("aitalk/background", "status", null).value;
        assertEquals("[notifications, battery, guideSeen, visible]", status.keySet().toString());
        assertEquals(true, status.get("visible"));
    }
}

/*
 * Plain JUnit tests in which the test class implements every callback itself and logs one entry
 * per call, so each test checks the whole call sequence with a single equals. l builds fixed-size
 * lists, tl is the thread-local that a context element sets, and X is the shared exception that
 * the delegate in d rethrows.
 */
package unnamed;

import android.hardware.camera2.*;
import android.net.Uri;
import com.cloudwebrtc.webrtc.utils.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.IntFunction;
import kotlin.Result;
import kotlin.coroutines.*;
import kotlinx.coroutines.ThreadContextElementKt;
import org.junit.Test;

import static org.junit.Assert.*;

public class LibraryTest implements MethodResult, SessionManager, SessionListener, Releasable, AnyThreadSink.EventSink {
    final List<Object> log = new ArrayList<>();
    final ThreadLocal<Object> tl = new ThreadLocal<>();
    static final RuntimeException X = new IllegalStateException();

    static List<Object> l(Object... a) { return Arrays.asList(a); }
    public void success(Object r) { log.add(l("ok", r)); }
    public void error(String c, String m, Object d) { log.add(l(c, m, d)); }
    public void notImplemented() { log.add("ni"); }
    public void configured(CameraSession s) { log.add(l("cf", s)); }
    public void configureFailed(CameraSession s) { log.add(l("fl", s)); }
    public void sessionClosed(CameraSession s) { log.add(l("cl", s)); }
    public void onConfigured(Object s) { log.add(l("onCf", s)); }
    public void onConfigureFailed(Object s) { log.add(l("onFl", s)); }
    public void onClosed(Object s) { log.add(l("onCl", s)); }
    public void release() { log.add("release"); }

    @Test
    public void dataSpec() {
        Uri u = Uri.parse("u");
        Map<String, String> h = new HashMap<>(Map.of("k", "v"));
        byte[] body = {1};
        // s starts at position 100 with length 50, so subrange(20) gives position 120 and length
        // 30. The headers are copied, so the later put of x is not seen.
        DataSpec s = new DataSpec(u, 1, body, h, 100, 50, "key", 3), r = s.subrange(20);
        // The specs differ only in method: 1 prints GET, 2 POST, 3 HEAD, and 4 throws when
        // printed. An empty body is stored as null.
        IntFunction<DataSpec> f = m -> new DataSpec(u, m, new byte[0], h, 7, -1, "k", 2);
        h.put("x", "y");
        assertEquals(l(body, Map.of("k", "v"), 120L, 30L, "key", null), l(s.httpBody, s.httpRequestHeaders, r.position, r.length, r.key, f.apply(1).httpBody));
        assertSame(s, s.subrange(0));
        // A length of -1 means unbounded and stays -1 after a subrange.
        assertEquals(-1, f.apply(1).subrange(3).length);
        assertEquals("DataSpec[GET u, 100, 50, key, 3]", s.toString());
        assertEquals("DataSpec[POST u, 7, -1, k, 2]DataSpec[HEAD u, 7, -1, k, 2]", f.apply(2) + "" + f.apply(3));
        assertThrows(IllegalStateException.class, () -> f.apply(4).toString());
        // A negative position, a zero length and a length below -1 each throw
        // IllegalArgumentException; a null Uri throws NullPointerException.
        for (long[] p : new long[][]{{-1, 5}, {0, 0}, {0, -2}})
            assertThrows(IllegalArgumentException.class, () -> new DataSpec(u, 1, null, h, p[0], p[1], null, 0));
        assertThrows(NullPointerException.class, () -> new DataSpec(null, 1, null, h, 0, 1, null, 0));
    }

    @Test
    public void rateEstimator() {
        RateEstimator e = new RateEstimator();
        e.setMaxRate(10);
        // setMaxRate(10) starts the estimate at 0.1. want holds the estimate after each step; the
        // step {0, 0} leaves it unchanged, and the reset at step 5 brings it back to 0.1.
        double[] want = {.1, .082, .0856, .08848, .070784, .1, .1};
        long[][] steps = {{0, 0}, {100, 1}, {100, 5}, {110, 1005}, {120, 0}, {}, {220, 0}};
        assertEquals(.1, e.estimate, 1e-6);
        for (int i = 0; i < 7; i++) {
            if (i == 5) e.reset(); else e.update(steps[i][0], steps[i][1]);
            assertEquals(want[i], e.estimate, 1e-6);
        }
        long u = -9223372036854775807L;
        // A zero max rate and an argument of -Long.MAX_VALUE must both throw.
        for (Runnable r : new Runnable[]{() -> e.setMaxRate(0), () -> e.update(u, 0), () -> e.update(0, u)})
            assertThrows(IllegalArgumentException.class, r::run);
    }

    @Test
    public void intArrayView() {
        int[] a = {5, 7, 5};
        IntArrayView v = new IntArrayView(a);
        // The view reads through to the array, so the write to a[1] after construction shows up.
        a[1] = 9;
        assertEquals(l(5, 9, 5), v);
        // Only Integer elements match: 9 is found after the write and 7 is not, 5L never matches,
        // and lastIndexOf(5) finds the second 5 at index 2.
        assertEquals(l(true, false, false, 0, 2, -1, -1), l(v.contains(9), v.contains(7), v.contains(5L), v.indexOf(5), v.lastIndexOf(5), v.indexOf(5L), v.lastIndexOf(5L)));
    }

    /**
     * The continuation logs each result together with the thread-local's value at that moment,
     * which shows the context element was applied, and it rethrows X.
     */
    ResumableContinuation d(CoroutineContext c, int m) {
        return new ResumableContinuation(new Continuation<>() {
            public CoroutineContext getContext() { return c; }
            public void resumeWith(Object r) { log.add(l(r, tl.get())); if (r == X) throw X; }
        }, m);
    }

    @Test
    public void coroutineTask() {
        CoroutineContext el = ThreadContextElementKt.asContextElement(tl, "in");
        BaseJob job = new BaseJob();
        CancellationException ce = new CancellationException();
        job.cancel(ce);
        CoroutineContext jc = el.plus(job);
        d(el, 1).resumeWith("v");
        // Under the cancelled job, mode 1 passes a failure through unchanged, mode 0 delivers the
        // value w, and mode 2 replaces that value with Result.Failure of ce.
        d(jc, 1).resumeWith(new Result.Failure(X));
        d(jc, 0).resumeWith("w");
        d(jc, 2).resumeWith("w");
        ResumableContinuation rc = d(jc, 0);
        // A mode 1 task whose state is a plain value reports ce through onCancellation, then
        // resumes rc, which delivers f.
        new CoroutineTask(1) {
            public Object takeState() { return "w"; }
            public Continuation getContinuation() { return rc; }
            public void onCancellation(CancellationException e) { log.add(e); }
        }.run();
        // When the delegate throws X, the swapped-in handler receives a FatalCoroutineException
        // with X as its cause.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> log.add(l(e.getClass(), e.getCause())));
        d(el, 0).resumeWith(X);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        Object f = new Result.Failure(ce);
        assertEquals(l(l("v", "in"), l(new Result.Failure(X), "in"), l("w", "in"), l(f, "in"), ce, l(f, "in"),
                l(X, "in"), l(FatalCoroutineException.class, X)), log);
        // The thread-local is null again, so every update was undone by a restore.
        assertNull(tl.get());
    }

    @Test
    public void dispatchAndResultRunnable() {
        RequestContext c = new RequestContext() {};
        RequestData rd = new RequestData() {};
        RequestExtra x = new RequestExtra() {};
        RequestHandler rh = (p, q, r) -> log.add(l(p, q, r));
        EngineHost h = new EngineHost(null);
        Executor ex = Runnable::run;
        CaptureCallbacks cc = new CaptureCallbacks(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest q, TotalCaptureResult t) { log.add("done"); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest q, CaptureFailure t) { log.add("failed"); }
        });
        ResultHolder rs = new ResultHolder(this);
        // Row k feeds DispatchTask kind k its four values, and the null row 5 is skipped. Rows 3
        // and 4 call the capture callback's completed and failed methods, and row 7's
        // StringBuilder arrives as the string i.
        Object[][] t = {{new AnyThreadResult(this), "a", "b", 1}, {new AnyThreadSink(this), "c", "d", 2}, {c, rh, rd, x},
                {cc, null, null, null}, {cc, null, null, null}, null, {rs, "e", "f", 3}, {this, "g", "h", new StringBuilder("i")},
                {(EngineRunner) (p, q, r) -> log.add(l(p, q, r)), h, ex, rh}, {rs, "j", "k", 4}};
        for (int k = 0; k < 10; k++) if (t[k] != null) new DispatchTask(t[k][0], t[k][1], t[k][2], t[k][3], k).run();
        // ResultRunnable kinds 0, 1 and 2 reply success with null, not implemented, and a fixed
        // error.
        for (int k = 0; k < 3; k++) new ResultRunnable(new AnyThreadResult(this), k).run();
        assertEquals(l(l("a", "b", 1), l("c", "d", 2), l(c, rd, x), "done", "failed", l("e", "f", 3), l("g", "h", "i"),
                l(h, ex, rh), l("j", "k", 4), l("ok", null), "ni", l("MethodCallHandlerImpl", "failed", null)), log);
    }

    @Test
    public void extensionSessionCallback() {
        SessionOwner o = new SessionOwner();
        o.state = "st";
        SessionHost h = new SessionHost(this) { public void cleanup() { log.add("cleanup"); } };
        CameraExtensionSession s = new CameraExtensionSession() {};
        SessionConfig cfg = new SessionConfig() {};
        // The third and fifth arguments are this in the first callback and null in the second, so
        // the second logs no release and no listener calls.
        ExtensionSessionCallback[] cb = {new ExtensionSessionCallback(o, h, this, cfg, this, null),
                new ExtensionSessionCallback(o, h, null, cfg, null, null)};
        for (ExtensionSessionCallback c : cb) {
            c.onConfigured(s);
            c.onConfigureFailed(s);
            c.onClosed(s);
        }
        CameraSession cs = cb[0].getOrCreateSession(s, cfg), c2 = cb[1].getOrCreateSession(s, cfg);
        assertSame(s, cs.session);
        // Configuring calls the manager, then release, then the listener; failing and closing call
        // the manager, cleanup, then the listener. cs appears in every entry and CameraSession has
        // no equals, so each callback creates one bundle and reuses it.
        assertEquals(l(l("cf", cs), "release", l("onCf", "st"), l("fl", cs), "cleanup", l("onFl", "st"), l("cl", cs), "cleanup",
                l("onCl", "st"), l("cf", c2), l("fl", c2), "cleanup", l("cl", c2), "cleanup"), log);
    }

    @Test
    public void viewTreeAndTraceName() {
        ViewTreeNode root = new ViewTreeNode(0x6D6F6F76, 0), t1 = new ViewTreeNode(0x7472616B, 0), t2 = new ViewTreeNode(0x7472616B, 0);
        ViewLeaf a = new ViewLeaf(0x6D646174), b = new ViewLeaf(0x6D646174);
        t1.leaves.add(new ViewLeaf(0x66726565));
        root.leaves.addAll(l(a, b));
        root.containers.addAll(l(t1, t2));
        // Both finds return the first match among direct children only: t1 before t2, a before b,
        // and the leaf inside t1 is not found.
        assertEquals(l(t1, a, null, null), l(root.findContainer(0x7472616B), root.findLeaf(0x6D646174), root.findContainer(1), root.findLeaf(0x66726565)));
        assertEquals("moov leaves: [mdat, mdat] containers: [trak leaves: [free] containers: [], trak leaves: [] containers: []]", root.toString());
        String x = "x".repeat(123);
        // A 123-character name passes through unchanged; any longer name keeps its first 124
        // characters and gains three dots.
        assertEquals(l(x, x + "x...", x + "x..."), l(TraceSection.truncateName(x), TraceSection.truncateName(x + "x"), TraceSection.truncateName(x + x)));
    }
}

/*
 * Robolectric tests for locale handling, config equality and state reporting. Dart.reset runs
 * before each test, and every test compares whole results at once using the l list helper.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrace;
import win.aitalk.aitalk.Dart;

import static java.util.Locale.*;
import static org.junit.Assert.*;
import static unnamed.LibraryTest.l;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryTest {
    @Before
    public void setUp() {
        Dart.reset();
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void localeManager() {
        BinaryMessenger b = new BinaryMessenger();
        LocaleManager m = new LocaleManager(RuntimeEnvironment.getApplication(), new EngineHost(b));
        String t = "";
        // The expected tags show that underscores and hyphens both parse, and that the region DEUT
        // and the one-letter region B are dropped, leaving de-Latn and pt.
        for (String s : "zh_Hans_CN en-US de_Latn_DEUT pt_B".split(" ")) t += LocaleManager.parseLocale(s).toLanguageTag() + " ";
        assertEquals("zh-Hans-CN en-US de-Latn pt ", t);
        List<Object> got = new ArrayList<>();
        // With the device set to fr-CA, an exact match wins, then a match in the same language,
        // then, as ITALIAN, GERMAN shows, the first candidate; an empty list gives null.
        for (Object c : l(l(GERMAN, FRANCE, CANADA_FRENCH), l(GERMAN, FRANCE), l(ITALIAN, GERMAN), l()))
            got.add(m.findBestLocale(new ArrayList<>((List) c)));
        assertEquals(l(CANADA_FRENCH, FRANCE, ITALIAN, null), got);
        Configuration cf = new Configuration();
        cf.setLocales(LocaleList.forLanguageTags("zh-Hans-CN,de-DE-1996"));
        m.syncLocale(cf);
        // Each locale is sent as four strings, language, country, script and variant, with empty
        // ones where absent, in a single setLocale call.
        assertArrayEquals(new Object[]{"flutter/localization", "setLocale", l("zh", "CN", "Hans", "", "de", "DE", "", "1996")}, b.sent.get(0));
    }

    @Test
    public void configOptions() throws Exception {
        ConfigOptions d = ConfigOptions.DEFAULT;
        assertTrue(d.audioEnabled && d.videoEnabled && d.dataEnabled && d.screenShareEnabled && d.retryEnabled && d.logEnabled && d.debugEnabled);
        SessionSettings s = new SessionSettings();
        // k and k3 both have type 1 but are distinct keys, so adding k3 evicts k and leaves k2 and
        // k3.
        OptionKey k = new OptionKey(1), k2 = new OptionKey(2), k3 = new OptionKey(1);
        for (OptionKey o : new OptionKey[]{k, k2, k3}) s.addEntry(new SettingEntry(o));
        assertEquals(Set.of(k2, k3), s.entries.keySet());
        s.invalidate();
        assertEquals(Set.of(k3), s.entries.keySet());
        s.mapsByKey.put(1, new HashMap<>(Map.of(k, "v")));
        s.flags.put(3, true);
        ConfigOptions a = new ConfigOptions(s), b = new ConfigOptions(new SessionSettings(a));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The extras maps must be deep copies: changing b's map makes the configs differ but
        // leaves a's map as it was.
        Map m = (Map) b.extras.get(1);
        m.put(k, "w");
        assertNotEquals(a, b);
        m.put(k3, "v");
        assertNotEquals(a, b);
        assertEquals(Map.of(k, "v"), a.extras.get(1));
        m.remove(k3);
        m.put(k, "v");
        b.enabledKeys.put(4, true);
        assertNotEquals(a, b);
        for (String n : "audio video data screenShare retry log debug".split(" ")) {
            ConfigOptions c = new ConfigOptions(new SessionSettings(a));
            // Flipping each flag by reflection shows that it counts in equals and survives a round
            // trip through SessionSettings.
            Field f = ConfigOptions.class.getField(n + "Enabled");
            f.setAccessible(true);
            f.set(c, false);
            assertNotEquals(a, c);
            assertEquals(c, new ConfigOptions(new SessionSettings(c)));
        }
    }

    @Test
    public void stateReporterAndTrace() {
        StateTracker t = new StateTracker();
        ReportOwner o = new ReportOwner(new ReportSession(new ReportEngine(t)));
        t.state.current = new StateHandle(77);
        // Kinds 0 to 5 each record one code, in the order listed; kinds 3 and 4 stamp the current
        // state's time, 77.
        for (int k = 0; k < 6; k++) new StateReporter(o, null, k).run();
        List<Object> got = new ArrayList<>();
        for (Object[] r : t.records) got.add(r[1]);
        assertEquals(l(1016, 1030, 1019, 1018, 1021, 1015), got);
        assertEquals(l(77L, 77L), l(t.records.get(3)[0], t.records.get(4)[0]));
        TraceSection.beginSection("x".repeat(200));
        // A 200-character name keeps 124 characters plus three dots, 127 in all.
        assertEquals("x".repeat(124) + "...", ShadowTrace.getCurrentSections().peek());
    }
}

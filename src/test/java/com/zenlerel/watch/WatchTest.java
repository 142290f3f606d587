/*
 * Robolectric tests of the watch app and its exchange with the phone side over the Wearable Data
 * API. Every data item put during a test reaches rec, which appends it to puts, so tests check the
 * order of paths and string fields sent by either side. SplashActivity puts "/quote", or
 * "/language_set" when given a language, and routes the replies "/set_language" to
 * LanguageActivity and "/show_quote" to MainActivity. Tests that need the phone side build
 * DataLayerListenerService into svc, which answers "/quote" with "/show_quote". rec is added
 * before each test and removed after, and any built service is destroyed.
 */
package com.zenlerel.watch;

import static com.zenlerel.ScreenRunner.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.*;
import com.google.android.gms.wearable.*;
import com.google.gson.JsonObject;
import com.zenlerel.bibleinspiration.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Recorded data items in the order they arrived, from the watch screens, the service and
     * put().
     */
    List<DataItem> puts = new ArrayList<>();
    /**
     * Records the item of every event in the batch, whatever its type.
     */
    DataApi.DataListener rec = ev -> ev.forEach(e -> puts.add(e.getDataItem()));
    /**
     * Stays null unless a test builds the service; end() destroys it only then.
     */
    ServiceController<DataLayerListenerService> svc;

    /**
     * Registered before each test so it captures the first put of a screen started in that test.
     */
    @Before public void listen() { Wearable.DataApi.addListener(null, rec); }

    @After public void end() {
        Wearable.DataApi.removeListener(null, rec);
        endAll();
        if (svc != null) svc.destroy();
    }

    Intent in(Class<?> c) { return new Intent(app, c); }

    /**
     * URI paths of the recorded items, in arrival order.
     */
    List<String> paths() { return puts.stream().map(i -> i.getUri().getPath()).toList(); }

    /**
     * Reads string field key from the i-th recorded item.
     */
    String val(int i, String key) { return DataMapItem.fromDataItem(puts.get(i)).getDataMap().getString(key); }

    /**
     * kv holds alternating keys and values, e.g. ("lan", "de") sets lan=de; an odd count throws on
     * the last key. idle() lets listeners react before the caller asserts.
     */
    void put(String path, String... kv) {
        PutDataMapRequest r = PutDataMapRequest.create(path);
        for (int i = 0; i < kv.length; i += 2) r.getDataMap().putString(kv[i], kv[i + 1]);
        Wearable.DataApi.putDataItem(null, r.asPutDataRequest());
        idle();
    }

    /**
     * Takes the next recorded activity intent, or null when none is left.
     */
    Intent next() { return shadowOf(app).getNextStartedActivity(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test public void splashAsksForQuoteOrSendsChosenLanguage() {
        start(SplashActivity.class, in(SplashActivity.class));
        // Without a "lan" extra the splash asks for a quote; with one it sends "/language_set"
        // carrying that code.
        assertEquals(asList("/quote"), paths());
        puts.clear();
        start(SplashActivity.class, in(SplashActivity.class).putExtra("lan", "fr"));
        assertEquals(asList("/language_set"), paths());
        assertEquals("fr", val(0, "lan"));
    }

    @Test public void splashRoutesPhoneReplies() {
        Activity s = start(SplashActivity.class, in(SplashActivity.class));
        put("/language_set", "lan", "de");
        put("/other");
        // "/language_set" and an unknown path must start nothing.
        assertNull(next());
        put("/set_language");
        assertEquals(LanguageActivity.class.getName(), next().getComponent().getClassName());
        // "/set_language" opens the picker and finishes the splash.
        assertTrue(s.isFinishing());
        start(SplashActivity.class, in(SplashActivity.class));
        put("/show_quote", "quote_text", "Q", "quote_auth", "A", "notify_text", "N", "lan", "de");
        Intent i = next();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(asList("Q", "A", "N", "de"), asList(i.getStringExtra("quote_text"),
                i.getStringExtra("quote_auth"), i.getStringExtra("notify_text"), i.getStringExtra("lan")));
        // One "/show_quote" must start exactly one MainActivity.
        assertNull(next());
    }

    @Test public void noPhoneServiceShowsDialogAndRetryReachesPicker() {
        // With rec removed and no service built, nothing listens for the splash's request, and the
        // test expects the failure dialog.
        Wearable.DataApi.removeListener(null, rec);
        start(SplashActivity.class, in(SplashActivity.class));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(asList("Connection failed", "Connection to your phone failed. Please retry"),
                asList(shadowOf(d).getTitle().toString(), shadowOf(d).getMessage().toString()));
        assertNull(next());
        // The service is built before Retry, so the retried request is answered; with no language
        // stored it ends at LanguageActivity.
        svc = Robolectric.buildService(DataLayerListenerService.class).create();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LanguageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test public void mainShowsQuoteWithScriptFont() {
        // "en" must use the default bold face; "pa" and "or" must share one non-default typeface
        // across all three views.
        for (String lan : asList("en", "pa", "or")) {
            Activity m = start(MainActivity.class, in(MainActivity.class).putExtra("quote_text", "Q")
                    .putExtra("quote_auth", "A").putExtra("notify_text", "N").putExtra("lan", lan));
            TextView q = m.findViewById(R.id.fullscreen_content);
            Typeface a = ((TextView) m.findViewById(R.id.textView1)).getTypeface();
            Typeface n = ((TextView) m.findViewById(R.id.notifier_text)).getTypeface();
            assertEquals(asList("Q", "A", "N"), asList(q.getText().toString(), text(m, R.id.textView1), text(m, R.id.notifier_text)));
            if (lan.equals("en")) {
                assertSame(Typeface.DEFAULT_BOLD, q.getTypeface());
            } else {
                assertSame(q.getTypeface(), a);
                assertSame(a, n);
                assertNotSame(Typeface.DEFAULT_BOLD, a);
                assertNotSame(Typeface.DEFAULT, a);
            }
        }
    }

    /**
     * Starts the picker, checks the option order, optionally clicks option click and presses Done,
     * then returns "checked>sent code", e.g. "Français>fr". loading_view must be hidden before
     * Done and visible after only when loading is true.
     */
    String pick(Intent i, Integer click, boolean loading) {
        Activity a = start(LanguageActivity.class, i);
        RadioGroup g = a.findViewById(R.id.radio_group);
        List<String> texts = new ArrayList<>();
        for (int k = 0; k < g.getChildCount(); k++) texts.add(((RadioButton) g.getChildAt(k)).getText().toString());
        assertEquals(asList("English", "Español", "Français", "Deutsch", "Português", "ਪੰਜਾਬੀ", "ଓଡ଼ିଆ"), texts);
        String checked = ((RadioButton) a.findViewById(g.getCheckedRadioButtonId())).getText().toString();
        if (click != null) g.getChildAt(click).performClick();
        View lv = a.findViewById(R.id.loading_view);
        assertEquals(View.GONE, lv.getVisibility());
        a.findViewById(R.id.done_button).performClick();
        assertEquals(loading, lv.getVisibility() == View.VISIBLE);
        Intent s = next();
        assertEquals(SplashActivity.class.getName(), s.getComponent().getClassName());
        return checked + ">" + s.getStringExtra("lan");
    }

    @Test public void languagePickerChecksGivenDeviceOrFirst() {
        Locale def = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fr"));
            assertEquals("Français>fr", pick(in(LanguageActivity.class), null, false));
            // The "lan" extra beats the device's fr; clicking option 5 sends "pa", and with
            // launch=true the loading view appears.
            assertEquals("Deutsch>pa", pick(in(LanguageActivity.class).putExtra("lan", "de").putExtra("launch", true), 5, true));
            // "xx" is not offered, so English is checked.
            Locale.setDefault(new Locale("xx"));
            assertEquals("English>en", pick(in(LanguageActivity.class), null, false));
        } finally {
            Locale.setDefault(def);
        }
        // A Language built from an empty JsonObject falls back to "en" and "English".
        Language l = new Language(new JsonObject());
        assertEquals("en English", l.getLanguageCode() + " " + l.getLanguageText());
    }

    @Test public void watchPicksLanguageAndShowsPhoneQuote() throws Exception {
        svc = Robolectric.buildService(DataLayerListenerService.class).create();
        // follow (ScreenRunner) starts the splash with the service up; with no language stored it
        // lands on LanguageActivity.
        Activity la = follow(in(SplashActivity.class));
        assertTrue(la instanceof LanguageActivity);
        ((RadioGroup) la.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        la.findViewById(R.id.done_button).performClick();
        // Done started the splash with lan "es"; the service stores it and replies "/show_quote",
        // which starts MainActivity.
        start(SplashActivity.class, next());
        Intent mi = next();
        assertNull(next()); // one quote starts one MainActivity
        Activity m = start(MainActivity.class, mi);
        assertEquals("es", new AppPrefs(app).getAppLanguage());
        // The expected quote is read from the database in the stored language.
        Quote q = new QuoteDatabaseHelper(app).getQuoteOfTheDay();
        assertEquals(asList(q.getTitle(), q.getDescription(), "Tu versículo del día", "es"),
                asList(text(m, R.id.fullscreen_content), text(m, R.id.textView1), text(m, R.id.notifier_text),
                        m.getIntent().getStringExtra("lan")));
        new AppPrefs(app).setAppLanguage("en");
        // Switching the stored language must change the quote of the day's title.
        assertNotEquals(new QuoteDatabaseHelper(app).getQuoteOfTheDay().getTitle(), q.getTitle());
    }

    @Test public void serviceRepliesToQuoteRequestsOnly() {
        new AppPrefs(app).setAppLanguage("fr");
        svc = Robolectric.buildService(DataLayerListenerService.class).create();
        put("/quote");
        put("/quote");
        // Each "/quote" gets exactly one "/show_quote" back, and rec records both request and
        // reply.
        assertEquals(asList("/quote", "/show_quote", "/quote", "/show_quote"), paths());
        // Item 1 is the first reply and carries the French notify text and "fr".
        assertEquals(asList("Votre verset du jour", "fr"), asList(val(1, "notify_text"), val(1, "lan")));
        puts.clear();
        put("/show_quote");
        put("/set_language");
        put("/other");
        // Only the three puts themselves are recorded; none of these paths gets a reply.
        assertEquals(asList("/show_quote", "/set_language", "/other"), paths());
    }
}

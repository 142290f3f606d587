/*
 * Checks the phone app's data helpers: wallpaper lists and their photo of the day, languages,
 * translations, server status and tagged apps, JsonRequester's error codes, the copied quote
 * database and AppUtils. Asynchronous results land in got, which await polls while running the
 * main looper; a local HttpServer serves fixed JSON routes, and the database is inspected directly
 * with SQL.
 */
package com.zenlerel.bibleinspiration;

import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneDataTest {
    Application app = RuntimeEnvironment.getApplication();
    HttpServer server;
    /**
     * Each callback stores its arguments here; await hands them out once and clears the slot for
     * the next call.
     */
    Object[] got;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    Object[] await() throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds, running the looper so onPostExecute can
        // deliver; the result is null after that.
        for (int i = 0; got == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object[] r = got;
        got = null;
        return r;
    }

    static int code(Object e) throws Exception {
        java.lang.reflect.Field f = RequestError.class.getDeclaredField("errorCode");
        f.setAccessible(true);
        return f.getInt(e);
    }

    static String p(int i) {
        // Single-quoted JSON of a complete photo entry, which url(i) mirrors as the text and
        // source the loader must build from it.
        return "{'id':'" + i + "','owner':'o" + i + "','server':'s','secret':'x','farm':" + i + "}";
    }

    static String url(int i) {
        return "https://farm" + i + ".staticflickr.com/s/" + i + "_x https://www.flickr.com/photos/o" + i + "/" + i;
    }

    static String url(Object w) {
        return ((WallpaperPhoto) w).getText() + " " + ((WallpaperPhoto) w).getSource();
    }

    void wallpapers(String lang, String set2, int[]... sets) throws Exception {
        new AppPrefs(app).setAppLanguage(lang);
        // set1 always holds photos 1 to 3 plus an entry lacking its secret, which must not appear
        // in either list.
        String json = "{'set1':[" + p(1) + "," + p(2) + "," + p(3) + ",{'id':'9','owner':'o','server':'s','farm':1}],'set2':["
                + set2 + "]}";
        Resources base = app.getResources();
        // A Resources whose openRawResource returns this JSON for any id feeds the loader through
        // the wrapped context.
        Resources res = new Resources(app.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(json.getBytes());
            }
        };
        AppDataLoader.loadWallpapers(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        }, (s1, s2, w1, w2, e) -> got = new Object[] {s1, s2, w1, w2});
        Object[] r = await();
        Calendar c = Calendar.getInstance();
        // Before 6:00 the previous date counts, the hour the daily alarm uses.
        if (c.get(Calendar.HOUR_OF_DAY) < 6) c.add(Calendar.DATE, -1);
        for (int k = 0; k < 2; k++) {
            int[] set = sets[k];
            Set<String> want = new HashSet<>(), have = new HashSet<>();
            for (int i : set) want.add(url(i));
            for (Object w : (List<?>) r[k]) have.add(url(w));
            assertEquals(want, have);
            Object day = r[k + 2] == null ? null : url(r[k + 2]);
            // The photo of the day is the list entry at DAY_OF_YEAR modulo its size, e.g. day 100
            // of list 4, 5, 6, 7 gives index 0, photo 4; an empty list has none.
            assertEquals(set.length == 0 ? null : url(set[c.get(Calendar.DAY_OF_YEAR) % set.length]), day);
        }
    }

    @Test
    public void wallpapersOfTheDaySkipIncompleteEntriesAndSplitSet2ForOtherLanguages() throws Exception {
        String set2 = p(4) + "," + p(5) + "," + p(6) + "," + p(7) + ",{'id':'8'}";
        // With no language, the two lists are set1 and set2 as given, minus incomplete entries.
        wallpapers(null, set2, new int[] {1, 2, 3}, new int[] {4, 5, 6, 7});
        // With "es", set1 is left out and set2 is dealt alternately: entries 4 and 6 form the
        // first list, 5 and 7 the second.
        wallpapers("es", set2, new int[] {4, 6}, new int[] {5, 7});
        wallpapers("de", p(4), new int[] {4}, new int[] {}); // the second list is empty

    }

    @Test
    public void languagesLeaveOutDisabledOnesAndDefaultToEnglish() {
        List<String> codes = new ArrayList<>();
        // The codes are read right after the call, so the callback has already run when
        // loadLanguages returns.
        AppDataLoader.loadLanguages(app, (list, e) -> list.forEach(l -> codes.add(l.getCode())));
        assertEquals(Arrays.asList("en", "es", "fr", "de", "pt", "pa", "or"), codes);
        LanguageEntry empty = new LanguageEntry(new JSONObject());
        assertEquals("en English", empty.getCode() + " " + empty.getName());
    }

    String translation(String code) {
        // got[0] is read without waiting, so loadTranslation answers before returning.
        AppDataLoader.loadTranslation(app, code, (t, s) -> got = new Object[] {t + "|" + s});
        return (String) got[0];
    }

    @Test
    public void translationFallsBackToAppStrings() {
        assertEquals("Versículos|Tu versículo del día", translation("es"));
        // An unknown code and a null code both fall back to the app's own strings.
        assertEquals("Verse Viewer|Your verse of the day", translation("xx"));
        assertEquals("Verse Viewer|Your verse of the day", translation(null));
    }

    void serve() throws IOException {
        Map<String, String> routes = new HashMap<>();
        routes.put("/status/comzenlerelbibleinspiration.json", "{'v':2}");
        // Two entries carry the tag verses, and the last of them is also featured.
        routes.put("/apps.json", "{'entries':[{'tags':['verses']},{'tags':['other']},{'tags':['verses'],'featTags':['verses']}]}");
        routes.put("/bad.json", "not json");
        server = HttpServer.create(new InetSocketAddress("localhost", 18765), 0);
        server.createContext("/", x -> {
            byte[] b = routes.getOrDefault(x.getRequestURI().getPath(), "").getBytes();
            x.sendResponseHeaders(b.length > 0 ? 200 : 404, b.length > 0 ? b.length : -1);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
    }

    @Test
    public void statusAndTaggedAppsComeFromTheServer() throws Exception {
        serve();
        assertTrue(AppUtils.isNetworkAvailable(app));
        AppDataLoader.loadAppStatus(app, (s, e) -> got = new Object[] {s.json.optInt("v")});
        assertEquals(2, await()[0]);
        AppDataLoader.loadApps(app, (list, feat, e) -> got = new Object[] {list, feat});
        Object[] r = await();
        assertEquals(2, ((List<?>) r[0]).size());
        // Only the verses entries are listed, and the featured one is the same object as the
        // second of them.
        assertSame(((List<?>) r[0]).get(1), r[1]);
    }

    int request(String uri) throws Exception {
        new JsonRequester().request(null, uri, (j, e) -> got = new Object[] {e});
        return code(await()[0]);
    }

    @Test
    public void errorsCarryTheirCodes() throws Exception {
        serve();
        int closed;
        // Opening and closing a socket on port 0 yields a free port with nothing listening, for
        // the unreachable case.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // A non-2xx answer passes its HTTP status through; an answer that is not JSON gives -1008;
        // no connection gives -1009.
        assertEquals(404, request("http://localhost:18765/none"));
        assertEquals(-1008, request("http://localhost:18765/bad.json"));
        assertEquals(-1009, request("http://localhost:" + closed + "/"));
        // Marking Wi-Fi and mobile disconnected makes isNetworkAvailable false.
        for (int t : new int[] {TYPE_WIFI, TYPE_MOBILE})
            shadowOf(app.getSystemService(ConnectivityManager.class))
                    .setNetworkInfo(t, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, t, 0, true, State.DISCONNECTED));
        assertFalse(AppUtils.isNetworkAvailable(app));
        AppDataLoader.loadAppStatus(app, (s, e) -> got = new Object[] {e});
        // With no network the loaders report -1009 before returning, as got is read without
        // awaiting.
        assertEquals(-1009, code(got[0]));
        AppDataLoader.loadApps(app, (l, f, e) -> got = new Object[] {e});
        assertEquals(-1009, code(got[0]));
    }

    QuoteDatabaseHelper helper(String lang) throws Exception {
        new AppPrefs(app).setAppLanguage(lang);
        return new QuoteDatabaseHelper(app);
    }

    String sql(String q) {
        // Opens the app's copy of the quote database, bbdb, directly; statements starting with
        // update are executed, anything else returns the first column of the first row, or null.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bbdb").getPath(), null, 0);
        String out = null;
        if (q.startsWith("update")) db.execSQL(q);
        else try (Cursor c = db.rawQuery(q, null)) {
            if (c.moveToFirst()) out = c.getString(0);
        }
        db.close();
        return out;
    }

    String text(String lang, Quote q) {
        // The expected title and description are the language's _txt and _ind columns
        // concatenated.
        return sql("select " + lang + "_txt||" + lang + "_ind from Quotes where _id=" + q.getId());
    }

    String english(Quote q) {
        return sql("select quoteVal||quoteAuth from Quotes where _id=" + q.getId());
    }

    @Test
    public void quoteOfTheDayStaysForTheDayInTheChosenLanguage() throws Exception {
        QuoteDatabaseHelper h = helper("en");
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("db_ver", 0));
        Quote q = h.getQuoteOfTheDay();
        assertEquals(text("en", q), q.getTitle() + q.getDescription());
        new AppPrefs(app).setAppLanguage("es");
        Quote again = h.getQuoteOfTheDay();
        // Changing the language keeps the same quote for the day and only changes which columns
        // give its text.
        assertEquals(q.getId(), again.getId());
        assertEquals(text("es", q), again.getTitle() + again.getDescription());
        new AppPrefs(app).setAppLanguage("it"); // no columns of its own: the English text stays
        again = h.getQuoteOfTheDay();
        assertEquals(english(q), again.getTitle() + again.getDescription());
    }

    @Test
    public void anotherDbVersionCopiesTheDatabaseAgain() throws Exception {
        helper("en");
        sql("update Quotes set quoteVal='X'");
        // With db_ver unchanged the edited database survives; storing another version makes the
        // helper copy it anew.
        helper("en");
        assertEquals("X", sql("select quoteVal from Quotes"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("db_ver", 2).commit();
        helper("en");
        assertNotEquals("X", sql("select quoteVal from Quotes"));
    }

    @Test
    public void allQuotesShownStartsOver() throws Exception {
        QuoteDatabaseHelper h = helper("es");
        // Every quote marked shown and dated 0 forces a new pick that first clears the marks.
        sql("update Quotes set shown=1, date=0");
        Quote q = h.getQuoteOfTheDay();
        assertEquals(text("es", q), q.getTitle() + q.getDescription());
        assertEquals("5", sql("select count(*) from Quotes where shown=0"));
        // Clearing the date forces another pick, here shown in English since "it" has no columns.
        sql("update Quotes set date=0");
        new AppPrefs(app).setAppLanguage("it");
        q = h.getQuoteOfTheDay();
        assertEquals(english(q), q.getTitle() + q.getDescription());
    }

    @Test
    public void shareImageIsAPngFile() {
        Uri uri = AppUtils.createShareImage(app, "Quote", "Author");
        assertEquals("file", uri.getScheme());
        assertTrue(BitmapFactory.decodeFile(uri.getPath()).getWidth() > 0);
    }

    @Test
    public void accountEmailPrefersGmailThenYahooThenHotmail() {
        assertTrue(AppUtils.isValidEmail("a@b.org"));
        assertFalse(AppUtils.isValidEmail("a@"));
        assertFalse(AppUtils.isValidEmail(null));
        // Pairs of account name added and address expected after it: an invalid name gives an
        // empty result, any valid address is used until a hotmail one arrives, gmail outranks
        // yahoo, which outranks hotmail, and a later plain address never displaces them.
        String[] steps = {"bad", "", "d@x.org", "d@x.org", "h@hotmail.com", "h@hotmail.com", "e@y.org", "h@hotmail.com",
                "y@yahoo.com", "y@yahoo.com", "g@gmail.com", "g@gmail.com", "z@z.org", "g@gmail.com"};
        for (int i = 0; i < steps.length; i += 2) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(steps[i], "t"));
            assertEquals(steps[i + 1], AppUtils.getAccountEmail(app));
        }
    }

    @Test
    public void ownPackageIsInstalled() {
        assertTrue(AppUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(AppUtils.isPackageInstalled(app, "no.such.app"));
    }
}

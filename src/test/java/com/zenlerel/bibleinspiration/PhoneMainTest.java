/*
 * Robolectric tests of the phone's main screen and its daily reminder. Most tests start
 * MainActivity through main(), which first stores accepted terms and the language "pa" so the
 * activity shows its content rather than redirecting. They then compare what the activity produced
 * with the source data: the quote row flagged shown, the alarm held by the AlarmManager shadow,
 * and the intents fired by the two buttons. The notification test calls AlarmReceiver directly,
 * and ScreenRunner's endAll runs after every test.
 */
package com.zenlerel.bibleinspiration;

import static com.zenlerel.ScreenRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneMainTest {
    /**
     * Robolectric's application for this test, used for prefs, the database path, system services
     * and started-activity records.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        endAll();
    }

    /**
     * The prefs must be written before start: PhoneScreensTest shows MainActivity finishing and
     * opening AcceptActivity when terms are unaccepted or no language is stored.
     */
    MainActivity main() {
        AppPrefs prefs = new AppPrefs(app);
        prefs.setTermsAccepted(true);
        prefs.setAppLanguage("pa");
        return start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysQuoteInChosenLanguageAndKeepsItThatDay() {
        MainActivity first = main();
        // The second start on the same day must reuse the first quote, so exactly one row may end
        // up flagged shown.
        MainActivity second = main();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bbdb").getPath(), null, 0);
        // The pa_ columns match the language "pa" stored by main().
        Cursor row = db.rawQuery("select pa_txt, pa_ind from Quotes where shown=1", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        for (Activity main : new Activity[] {first, second}) {
            assertEquals(row.getString(0), text(main, R.id.quote_title));
            assertEquals(row.getString(1), text(main, R.id.quote_description));
        }
        row.close();
        db.close();
    }

    @Test
    public void schedulesDailyAlarmAtSix() {
        main();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Formatted in the default time zone, so the trigger must be 06:00 local time to the
        // millisecond.
        assertEquals("06:00:00.000", new SimpleDateFormat("HH:mm:ss.SSS").format(alarm.getTriggerAtMs()));
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The wait must be positive and at most one day plus 3600000 ms (one hour) of slack; run
        // at 05:00 it is about 1 hour, run at 07:00 about 23 hours.
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY + 3600000);
        // The alarm's PendingIntent must target AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenSplitSet2AtPhotoOfTheDay() throws Exception {
        MainActivity main = main();
        // The buttons are clicked only once quotes_button reports enabled.
        await(() -> main.findViewById(R.id.quotes_button).isEnabled());
        // The \A delimiter makes Scanner return the whole raw resource as one token, which is
        // parsed to reach the "set2" array.
        JSONArray set2 = new JSONObject(new Scanner(app.getResources().openRawResource(R.raw.wallpapers)).useDelimiter("\\A").next()).getJSONArray("set2");
        Calendar day = Calendar.getInstance();
        // Before 06:00 the photo of the day still belongs to the previous date, matching the 06:00
        // alarm.
        if (day.get(Calendar.HOUR_OF_DAY) < 6) day.add(Calendar.DATE, -1);
        // Pass 0 clicks pictures and expects the even indices of set2; pass 1 clicks quotes and
        // expects the odd ones.
        for (int half = 0; half < 2; half++) {
            main.findViewById(half == 0 ? R.id.pictures_button : R.id.quotes_button).performClick();
            Intent images = shadowOf(app).getNextStartedActivity();
            assertEquals(ImageActivity.class.getName(), images.getComponent().getClassName());
            // The default is the opposite of the expected value, so a missing "isQuote" extra
            // fails.
            assertEquals(half == 1, images.getBooleanExtra("isQuote", half == 0));
            List<String> expected = new ArrayList<>(), ids = new ArrayList<>();
            for (int i = half; i < set2.length(); i += 2) {
                expected.add(set2.getJSONObject(i).getString("id"));
            }
            for (Object photo : (List<?>) images.getSerializableExtra("photos")) {
                String url = ((WallpaperPhoto) photo).getText();
                // The id is the text between the last '/' and the first '_' of the URL, e.g.
                // ".../123_abc.jpg" gives "123".
                ids.add(url.substring(url.lastIndexOf('/') + 1, url.indexOf('_')));
            }
            assertEquals(set2.length() / 2, ids.size());
            assertTrue(ids.containsAll(expected));
            int position = images.getIntExtra("position", -1);
            // Position must be DAY_OF_YEAR mod list size, indexed into set2's order; on day 47
            // with 5 photos it is 2.
            assertEquals(expected.get(day.get(Calendar.DAY_OF_YEAR) % ids.size()), ids.get(position));
        }
    }

    @Test
    public void alarmPostsNotificationsThatOpenMain() {
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.onReceive(app, new Intent());
        // Two deliveries must give two notifications, ids 0 and 1, rather than one being replaced.
        receiver.onReceive(app, new Intent());
        ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(2, manager.size());
        for (int id = 0; id < 2; id++) {
            Notification notification = manager.getNotification(id);
            assertEquals(app.getString(R.string.notification_title), shadowOf(notification).getContentTitle());
            assertEquals(app.getString(R.string.notification_message), shadowOf(notification).getContentText());
            assertEquals(app.getColor(R.color.bg_1), notification.color);
            // Tapping a notification must open MainActivity with type "notif".
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("notif", open.getStringExtra("type"));
        }
    }
}

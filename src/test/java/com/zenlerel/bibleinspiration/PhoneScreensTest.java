/*
 * Robolectric tests of the phone's first-run and secondary screens: the gate in MainActivity that
 * sends users to AcceptActivity, the terms screen, the language picker, and the about and premium
 * screens, plus the analytics start log. open() starts a screen with a "launch" extra, which the
 * picker uses to decide whether Done opens MainActivity. started() takes the next recorded
 * activity intent and checks its target class, so its calls must follow the order in which
 * activities were started. One AppPrefs on the application is written before screens start and
 * read after clicks.
 */
package com.zenlerel.bibleinspiration;

import static com.zenlerel.ScreenRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppPrefs prefs = new AppPrefs(app);

    @After
    public void tearDown() {
        endAll();
    }

    <T extends Activity> T open(Class<T> cls, boolean launch) {
        return start(cls, new Intent(app, cls).putExtra("launch", launch));
    }

    /**
     * Each call takes one recorded intent; if none is left, next is null and getComponent throws.
     */
    Intent started(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainSendsToTermsUntilAcceptedAndLanguageSet() {
        // The three cases are: i=0, neither set; i=1, terms accepted but no language; i=2,
        // language "es" but terms unaccepted. Main must finish and go to AcceptActivity unless
        // both are set.
        for (int i = 0; i < 3; i++) {
            prefs.setTermsAccepted(i == 1);
            prefs.setAppLanguage(i == 2 ? "es" : null);
            assertTrue(open(MainActivity.class, false).isFinishing());
            started(AcceptActivity.class);
        }
    }

    @Test
    public void acceptOpensTermsThenLanguagePicker() {
        AcceptActivity accept = open(AcceptActivity.class, false);
        accept.findViewById(R.id.terms_button).performClick();
        // The terms button fires an ACTION_VIEW intent for the policy link, not one of the app's
        // screens.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(app.getString(R.string.policy_link)), view.getData());
        accept.findViewById(R.id.continue_button).performClick();
        assertTrue(prefs.isTermsAccepted());
        // The picker gets launch=true, which makes its Done button open MainActivity.
        assertTrue(started(LanguageActivity.class).getBooleanExtra("launch", false));
        assertTrue(accept.isFinishing());
    }

    @Test
    public void acceptWithLanguageOpensMain() {
        // With a language already stored, accepting skips the picker and goes straight to
        // MainActivity.
        prefs.setAppLanguage("es");
        AcceptActivity accept = open(AcceptActivity.class, false);
        accept.findViewById(R.id.continue_button).performClick();
        assertTrue(prefs.isTermsAccepted());
        started(MainActivity.class);
        assertTrue(accept.isFinishing());
    }

    /**
     * Opens the picker, checks the fixed order of its seven options and returns the label of the
     * checked one.
     */
    String checkedLanguage() {
        RadioGroup group = open(LanguageActivity.class, false).findViewById(R.id.radio_group);
        String names = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            names += ((RadioButton) group.getChildAt(i)).getText() + ",";
        }
        assertEquals("English,Español,Français,Deutsch,Português,ਪੰਜਾਬੀ,ଓଡ଼ିଆ,", names);
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }

    @Test
    public void languagePickerChecksStoredElseDeviceElseFirst() {
        // Locale.getDefault is JVM-wide, so it is restored in finally to keep other tests
        // unaffected.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            assertEquals("Deutsch", checkedLanguage());
            // Japanese is not among the options, so the first option, English, is checked.
            Locale.setDefault(Locale.JAPANESE);
            assertEquals("English", checkedLanguage());
            // A stored language wins over the device locale, which is still Japanese here.
            prefs.setAppLanguage("pt");
            assertEquals("Português", checkedLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void doneStoresCheckedAndOpensMainOnlyAtLaunch() {
        // With launch=true, clicking option 1 must store "es" and open MainActivity; with
        // launch=false, option 2 stores "fr" and only finishes.
        for (boolean launch : new boolean[] {true, false}) {
            LanguageActivity picker = open(LanguageActivity.class, launch);
            RadioGroup group = picker.findViewById(R.id.radio_group);
            group.getChildAt(launch ? 1 : 2).performClick();
            picker.findViewById(R.id.done_button).performClick();
            assertEquals(launch ? "es" : "fr", prefs.getAppLanguage());
            if (launch) {
                started(MainActivity.class);
            } else {
                assertNull(shadowOf(app).getNextStartedActivity());
            }
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void appStartsAnalytics() {
        // No screen is started here, so the first "Analytics" log entry must come from the
        // application itself.
        assertEquals("Started com.crashlytics.android.Crashlytics for " + app.getPackageName(), ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void aboutShowsUriAndDisclaimerAndHomeGoesBack() {
        String uri = "https://www.flickr.com/photos/10000100@N01/40000001000";
        AboutActivity about = start(AboutActivity.class, new Intent(app, AboutActivity.class).putExtra("uri", uri));
        assertEquals(uri, text(about, R.id.link_text));
        String disclaimer = text(about, R.id.disclaimer_text_view);
        // The disclaimer is the HTML string resource rendered to plain text.
        assertEquals(Html.fromHtml(app.getString(R.string.disclaimer_text)).toString(), disclaimer);
        assertTrue(disclaimer.startsWith("Verse Viewer\n"));
        assertFalse(about.isFinishing());
        // The home (up) menu item must finish the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void premiumShowsPricesAndUnpaidPurchaseFails() {
        PremiumActivity premium = open(PremiumActivity.class, false);
        assertEquals("Monthly: $0.49", text(premium, R.id.price_monthly_text));
        assertEquals("Yearly: $4.99", text(premium, R.id.price_yearly_text));
        int[] buttons = {R.id.buy_monthly_button, R.id.buy_yearly_button};
        for (int i = 0; i < 2; i++) {
            premium.findViewById(buttons[i]).performClick();
            // idle runs pending main-looper work so the failure toast exists before it is counted.
            idle();
            // One toast per click, so the count is 1, then 2.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.purchase_failed_text), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(prefs.isPremiumPurchased());
        // The static adsEnabled flag must stay false after the failed purchases.
        assertFalse(BaseAdActivity.adsEnabled);
        assertFalse(premium.isFinishing());
    }
}

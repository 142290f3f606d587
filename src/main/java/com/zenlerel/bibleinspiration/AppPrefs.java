/*
 * Wraps one private SharedPreferences file, named by the session_pref string resource, as typed
 * getters and setters for ad timing, cached subscription prices, premium and terms flags,
 * language, alarm time and launch counters. Each setter opens a fresh editor and commits
 * synchronously, so the value is on disk when the call returns. Getters fall back to fixed
 * defaults when a key is absent.
 */
package com.zenlerel.bibleinspiration;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    int mode = Context.MODE_PRIVATE;
    SharedPreferences preferences;
    /**
     * Reassigned by every setter; it holds only the most recent editor and carries no state from
     * one call to the next.
     */
    SharedPreferences.Editor editor;
    Context context;

    public AppPrefs(Context context) {
        this.context = context;
        // The file name comes from a resource, so every AppPrefs built from any Context of the app
        // reads and writes the same store.
        preferences = this.context.getSharedPreferences(context.getResources().getString(R.string.session_pref), mode);
    }

    /**
     * Write-once: the value is stored only while the stored time is still 0, so later calls keep
     * the first recorded time. Storing 0 itself leaves the key looking unset, and a later call can
     * still overwrite it.
     */
    public void setFirstAdTime(long value) {
        // getFirstAdTime returns 0 both when the key is absent and when 0 was stored, so either
        // case counts as not yet set.
        if (getFirstAdTime() == 0) {
            editor = preferences.edit();
            editor.putLong("first_ad_time", value);
            // commit() writes on the calling thread and returns a success flag, which is ignored
            // here.
            editor.commit();
        }
    }

    public long getFirstAdTime() {
        return preferences.getLong("first_ad_time", 0);
    }

    public void setLastAdTime(long value) {
        editor = preferences.edit();
        editor.putLong("last_ad_time", value);
        editor.commit();
    }

    public long getLastAdTime() {
        return preferences.getLong("last_ad_time", 0);
    }

    public void setAdShownTime(long value) {
        editor = preferences.edit();
        editor.putLong("ad_shown_time", value);
        editor.commit();
    }

    public long getAdShownTime() {
        return preferences.getLong("ad_shown_time", 0);
    }

    public void setPriceMonthly(String value) {
        editor = preferences.edit();
        editor.putString("price_monthly", value);
        editor.commit();
    }

    public String getPriceMonthly() {
        // These price strings are only fallbacks until setPriceMonthly or setPriceYearly stores a
        // value.
        return preferences.getString("price_monthly", "$0.49");
    }

    public void setPriceYearly(String value) {
        editor = preferences.edit();
        editor.putString("price_yearly", value);
        editor.commit();
    }

    public String getPriceYearly() {
        return preferences.getString("price_yearly", "$4.99");
    }

    public void setBadgeTime(long value) {
        editor = preferences.edit();
        editor.putLong("badge_time", value);
        editor.commit();
    }

    public long getBadgeTime() {
        return preferences.getLong("badge_time", 0);
    }

    public void setPremiumPurchased(boolean value) {
        editor = preferences.edit();
        editor.putBoolean("premiumPurchased", value);
        editor.commit();
    }

    public boolean isPremiumPurchased() {
        return preferences.getBoolean("premiumPurchased", false);
    }

    public void setAppLanguage(String value) {
        editor = preferences.edit();
        editor.putString("app_language", value);
        editor.commit();
    }

    public String getAppLanguage() {
        // Returns null rather than a language when none was ever stored, so callers must handle
        // null.
        return preferences.getString("app_language", null);
    }

    public void setTermsAccepted(boolean value) {
        editor = preferences.edit();
        editor.putBoolean("terms_accepted", value);
        editor.commit();
    }

    public boolean isTermsAccepted() {
        return preferences.getBoolean("terms_accepted", false);
    }

    public void setAlarmTime(String time) {
        editor = preferences.edit();
        editor.putString("alarm_time", time);
        editor.commit();
    }

    public String getAlarmTime() {
        // Null when no alarm time has been saved.
        return preferences.getString("alarm_time", null);
    }

    public void setDateFirstLaunch(long value) {
        editor = preferences.edit();
        editor.putLong("date_first_launch", value);
        editor.commit();
    }

    public long getDateFirstLaunch() {
        return preferences.getLong("date_first_launch", 0);
    }

    /**
     * Stored with no matching getter in this class.
     */
    public void setLaunchTime(long value) {
        editor = preferences.edit();
        editor.putLong("launch_time", value);
        editor.commit();
    }

    public void setLaunchCount(long value) {
        editor = preferences.edit();
        editor.putLong("launch_count", value);
        editor.commit();
    }

    public long getLaunchCount() {
        return preferences.getLong("launch_count", 0);
    }

    public void setDontShowAgain(boolean value) {
        editor = preferences.edit();
        editor.putBoolean("dont_show_again", value);
        editor.commit();
    }

    public boolean isDontShowAgain() {
        return preferences.getBoolean("dont_show_again", false);
    }
}

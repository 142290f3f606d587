/*
 * Exercises ImageActivity under Robolectric: the looping three-copy pager, the menu, premium,
 * native and interstitial ads, the screen-dependent image file, and the per-page info, share,
 * wallpaper and download buttons. open writes small JPEG files to a temporary folder and starts
 * the activity on them, so no network is needed; card and button find a page's views by tag, and
 * endAll tears down every started activity after each test.
 */
package com.zenlerel.bibleinspiration;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenlerel.ScreenRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import java.io.*;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    ImageActivity a;
    ViewPager pager;

    @After public void end() { endAll(); }

    /**
     * Writes n 8x8 JPEGs named p<i> plus a suffix taken in turn from sfx, e.g. sfx "_c", "_b" give
     * p0_c.jpg and p1_b.jpg. Each photo's text is the path without suffix and extension, so a page
     * loads only if the activity appends the same suffix the file was written with.
     */
    void open(int n, int pos, boolean quote, String... sfx) throws IOException {
        var list = new ArrayList<WallpaperPhoto>();
        File dir = tmp.newFolder();
        for (int i = 0; i < n; i++) {
            String base = dir + "/p" + i;
            try (var o = new FileOutputStream(base + sfx[i % sfx.length] + ".jpg")) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            var p = new WallpaperPhoto();
            p.setText("file://" + base);
            p.setSource("src" + i);
            list.add(p);
        }
        a = start(ImageActivity.class, new Intent(app, ImageActivity.class)
                .putExtra("photos", list).putExtra("position", pos).putExtra("isQuote", quote));
        pager = a.findViewById(R.id.pager);
        // Half a second of looper time lets the pager's delayed work run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Pages carry the tag position+1000; the card is the ad container, empty when no ad is shown.
     */
    ViewGroup card(int pos) { return pager.findViewWithTag(pos + 1000); }

    View button(int pos, int id) { return ((View) card(pos).getParent()).findViewById(id); }

    /**
     * All three action buttons turning visible is taken as the sign that the page's image has
     * loaded.
     */
    boolean loaded(int pos) {
        return button(pos, R.id.share_button).getVisibility() == VISIBLE
                && button(pos, R.id.set_wp_button).getVisibility() == VISIBLE
                && button(pos, R.id.download_button).getVisibility() == VISIBLE;
    }

    String toast() { return ShadowToast.getTextOfLatestToast(); }

    Intent next() { return shadowOf(a).getNextStartedActivity(); }

    @Test public void threeCopiesStartInMiddleAndJumpBackWhenScrollStops() throws Exception {
        // 20 photos make 60 pages; position 5 starts on 25, in the middle copy.
        open(20, 5, true, "_z");
        assertEquals(60, pager.getAdapter().getCount());
        assertEquals(25, pager.getCurrentItem());
        assertEquals("Quote images", a.getActionBar().getTitle());
        var l = (ViewPager.OnPageChangeListener) field(ViewPager.class, pager, "mOnPageChangeListener");
        // Each pair is the page scrolled to and the page once scrolling stops: pages outside
        // 20..39 move by 20 into the middle copy, e.g. 3 to 23 and 57 to 37, while 20 and 39 stay.
        for (int[] j : new int[][] {{19, 39}, {20, 20}, {39, 39}, {40, 20}, {3, 23}, {57, 37}}) {
            pager.setCurrentItem(j[0], false);
            l.onPageScrolled(j[0], 0, 0);
            l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            // The jump waits for the idle state; while settling, the page is unchanged.
            assertEquals(j[0], pager.getCurrentItem());
            l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            assertEquals(j[1], pager.getCurrentItem());
        }
        open(2, 0, false, "_z");
        assertEquals("Pictures", a.getActionBar().getTitle());
    }

    @Test public void menuOpensScreensSharesAndFallsBackToWebLinks() throws Exception {
        open(2, 0, false, "_z");
        var s = shadowOf(a);
        assertTrue(s.getOptionsMenu().findItem(R.id.action_premium).isVisible());
        s.clickMenuItem(R.id.action_premium);
        assertEquals(PremiumActivity.class.getName(), next().getComponent().getClassName());
        s.clickMenuItem(R.id.action_about);
        assertEquals(AcceptActivity.class.getName(), next().getComponent().getClassName());
        s.clickMenuItem(R.id.action_share);
        Intent c = next();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Verse Viewer: http://localhost:18765/", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(e -> e.msg.startsWith("Share App")));
        // From here startActivity fails for intents no activity resolves, which lets market() make
        // only the web address resolvable at first.
        shadowOf(app).checkActivities(true);
        String id = "?id=" + a.getPackageName();
        market(R.id.action_rate, "Rate App", "market://details" + id, "http://play.google.com/store/apps/details" + id);
        market(R.id.action_more, "More Apps", "market://search?q=pub:Example+Developer",
                "https://play.google.com/store/apps/developer?id=Example+Developer");
    }

    void market(int item, String event, String market, String web) {
        // The web address is registered first, so the first click must fall back to it; once the
        // market address is registered too, the click must use it.
        for (String uri : new String[] {web, market}) {
            var info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "store";
            info.activityInfo.name = "store.Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
            shadowOf(a).clickMenuItem(item);
            assertEquals(uri, next().getDataString());
        }
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(e -> e.msg.startsWith(event + " {device=")));
    }

    @Test public void premiumHidesMenuItemAndAds() throws Exception {
        // Premium is stored before opening so the activity reads it on creation.
        new AppPrefs(app).setPremiumPurchased(true);
        open(20, 5, false, "_z");
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.action_premium).isVisible());
        assertEquals(0, card(25).getChildCount());
        // Moving nine pages on shows no interstitial dialog.
        pager.setCurrentItem(34);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void nativeAdFollowsPage() throws Exception {
        // 25 photos at position 15 put the native ad on page 40; after moving to 41 an ad view
        // sits there and page 40 is empty.
        open(25, 15, false, "_z");
        assertTrue(card(40).getChildAt(0) instanceof NativeExpressAdView);
        pager.setCurrentItem(41);
        assertEquals(0, card(40).getChildCount());
        assertTrue(card(41).getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test public void interstitialEveryTenSwipesWithShippedLists() throws Exception {
        AppPrefs prefs = new AppPrefs(app);
        // Accepted terms and a language get MainActivity past its redirect to AcceptActivity.
        prefs.setTermsAccepted(true);
        prefs.setAppLanguage("pt");
        Activity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        await(() -> main.findViewById(R.id.quotes_button).isEnabled());
        main.findViewById(R.id.quotes_button).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        var photos = (ArrayList<WallpaperPhoto>) i.getSerializableExtra("photos");
        // The list shipped for "pt" holds 10 photos.
        assertEquals(10, photos.size());
        for (WallpaperPhoto p : photos) p.setText("file://" + tmp.getRoot() + "/none"); // no network
        a = start(ImageActivity.class, i.putExtra("photos", photos));
        pager = a.findViewById(R.id.pager);
        var l = (ViewPager.OnPageChangeListener) field(ViewPager.class, pager, "mOnPageChangeListener");
        var looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(500));
        InterstitialAd first = (InterstitialAd) field(ImageActivity.class, a, "interstitialAd");
        // Thirty swipes forward, then thirty back from where they ended; each interstitial shows
        // first as a progress dialog, at swipes 1, 11 and 21 going forward and 9, 19 and 29 going
        // back.
        for (int step : new int[] {1, -1}) {
            var at = new ArrayList<Integer>();
            for (int swipe = 1; swipe <= 30; swipe++) {
                int page = pager.getCurrentItem() + step;
                pager.setCurrentItem(page, false);
                l.onPageScrolled(page, 0, 0);
                l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof ProgressDialog && d.isShowing()) {
                    at.add(swipe);
                    // The dialog must close by itself within three seconds.
                    looper.idleFor(Duration.ofMillis(3000));
                    assertFalse(d.isShowing());
                    idle();
                }
            }
            assertEquals(step > 0 ? List.of(1, 11, 21) : List.of(9, 19, 29), at);
        }
        InterstitialAd now = (InterstitialAd) field(ImageActivity.class, a, "interstitialAd");
        // After the interstitials, a new one has been created and loaded.
        assertTrue(now != first && now.isLoaded());
    }

    @Test public void imageSuffixFollowsShorterScreenSide() throws Exception {
        // Each case gives the screen qualifiers, then the suffixes of p0 and p1; only p0's suffix
        // is the one the screen asks for: none at 319dp mdpi, _z at 320dp mdpi, _c at 320dp hdpi
        // in landscape and _b at 360dp xhdpi.
        String[][] cases = {{"w319dp-h470dp-mdpi", "", "_z"}, {"w320dp-h470dp-mdpi", "_z", ""},
                {"w470dp-h320dp-hdpi", "_c", "_b"}, {"w360dp-h640dp-xhdpi", "_b", "_c"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            open(2, 0, false, c[1], c[2]);
            await(() -> loaded(2));
            // Extra looper time gives p1 every chance to load before checking that its page stays
            // unloaded.
            for (int i = 0; i < 30; i++) { idle(); Thread.sleep(10); }
            assertEquals(GONE, button(3, R.id.share_button).getVisibility());
        }
    }

    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        static Bitmap set;

        /**
         * Returning a plain shadowed instance lets setBitmap below record the bitmap instead of
         * changing a real wallpaper.
         */
        @Implementation protected static WallpaperManager getInstance(Context c) {
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation protected void setBitmap(Bitmap b) { set = b; }
    }

    @Test @Config(shadows = Wallpapers.class) public void pageInfoShareAndWallpaper() throws Exception {
        Wallpapers.set = null;
        // Three photos at position 1 start on page 4, the middle copy's second photo.
        open(3, 1, false, "_z");
        await(() -> loaded(4));
        button(4, R.id.info_button).performClick();
        Intent i = next();
        assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
        // Info passes the photo's source, here src1, to AboutActivity.
        assertEquals("src1", i.getStringExtra("uri"));
        button(4, R.id.share_button).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Verse Viewer: http://localhost:18765/", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        // Share writes the image to a file and attaches it as a file Uri.
        assertTrue(new File(stream.getPath()).length() > 0);
        button(4, R.id.set_wp_button).performClick();
        await(() -> "Wallpaper set".equals(toast()));
        // The wallpaper is the page's 8-pixel-wide image itself.
        assertEquals(8, Wallpapers.set.getWidth());
    }

    @Test public void downloadAsksForStoragePermission() throws Exception {
        open(2, 0, false, "_z");
        View b = button(2, R.id.download_button);
        // The file is saved in the public Pictures folder under its suffixed name.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p0_z.jpg");
        b.performClick();
        var r = shadowOf(a).getLastRequestedPermission();
        // The click asks for storage permission with request code 3002; a denial answers with
        // "Download failed".
        assertEquals(3002, r.requestCode);
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        assertArrayEquals(perms, r.requestedPermissions);
        a.onRequestPermissionsResult(3002, perms, new int[] {-1});
        assertEquals("Download failed", toast());
        shadowOf(app).grantPermissions(perms);
        a.onRequestPermissionsResult(3002, perms, new int[] {0});
        await(() -> "Saved as p0_z.jpg".equals(toast()));
        assertTrue(f.length() > 0);
        f.delete();
        ShadowToast.reset();
        b.performClick();
        await(() -> "Saved as p0_z.jpg".equals(toast()));
        assertTrue(f.exists());
        // Once the permission is granted, a click saves directly with no new request.
        assertSame(r, shadowOf(a).getLastRequestedPermission());
    }
}

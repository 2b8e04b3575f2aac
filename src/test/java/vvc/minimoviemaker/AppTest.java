/*
 * Robolectric tests of the launch flow: the splash with and without a network, the start button
 * into the tabs and on to the Theme screen, and the invite screen's store links, slider and back
 * button. Activities are built through setup, started intents are read from the shadow one at a
 * time, and main-looper tasks are run by hand before views are checked. The helper methods are
 * also used by the other test classes in this package.
 */
package vvc.minimoviemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the main tabs and the invite screen, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The prefix of every store page the invite screen should open; the package name follows the
     * equals sign.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so successive calls match
     * the startActivity calls in order.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The slider's slides, in the order it shows them. */
    static List<BaseSliderView> slides(SliderLayout slider, int count) {
        // Reads the current slide, then moves on without animation, so count slides are collected
        // in the order they are shown.
        List<BaseSliderView> slides = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            slides.add(slider.getCurrentSlider());
            slider.moveNextPosition(false);
        }
        return slides;
    }

    @Test
    public void splashOnlineShowsTheNativeAdAndHidesTheBanner() {
        MainActivitySplash splash = Robolectric.buildActivity(MainActivitySplash.class).setup().get();
        // Runs the tasks posted to the main thread, among them the ad's loaded callback, before
        // the views are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, splash.findViewById(R.id.banner_layout).getVisibility());
        // A newly built ad gives the same text as the one the splash loaded, so its getters supply
        // the expected value for each view.
        NativeAd ad = new NativeAd(splash, "");
        assertEquals(ad.getAdvertiserName(), text(splash, R.id.native_ad_title));
        assertEquals(ad.getAdBodyText(), text(splash, R.id.native_ad_body));
        assertEquals(ad.getAdSocialContext(), text(splash, R.id.native_ad_social_context));
        assertEquals(ad.getAdCallToAction(), text(splash, R.id.native_ad_call_to_action));
        assertEquals(ad.getSponsoredTranslation(), text(splash, R.id.sponsored_label));
    }

    @Test
    public void splashOfflineShowsTheBanner() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivitySplash splash = Robolectric.buildActivity(MainActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());
        // Offline, no native ad view should be added to the container.
        assertEquals(0, ((LinearLayout) splash.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void startButtonOpensTheTabsWhoseThemeTabOpensTheme() {
        MainActivitySplash splash = Robolectric.buildActivity(MainActivitySplash.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        // Runs anything the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent tabsIntent = nextStarted(splash);
        assertEquals(Main_Tab_Activity.class.getName(), tabsIntent.getComponent().getClassName());

        // Builds the tabs from the captured intent, following the app's own route rather than a
        // bare launch.
        Main_Tab_Activity tabs = Robolectric.buildActivity(Main_Tab_Activity.class, tabsIntent).setup().get();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof HomeFragment);
        tabs.findViewById(R.id.tab_theme).performClick();
        assertEquals(Theme.class.getName(), nextStarted(tabs).getComponent().getClassName());
    }

    @Test
    public void inviteOpensTheStorePagesAndFinishesOnBack() {
        Main_Tab_Activity tabs = Robolectric.buildActivity(Main_Tab_Activity.class).setup().get();
        tabs.findViewById(R.id.llinvite).performClick();
        Intent inviteIntent = nextStarted(tabs);
        assertEquals(Invite_friends.class.getName(), inviteIntent.getComponent().getClassName());
        Invite_friends invite = Robolectric.buildActivity(Invite_friends.class, inviteIntent).setup().get();

        // Maps each button to the package whose store page it should open. Map order does not
        // matter, since each click is checked on its own.
        Map<Integer, String> buttons = new HashMap<>();
        buttons.put(R.id.llFacebook, "com.shayarokishayari");
        buttons.put(R.id.llWhatsApp, "com.vvc.hdmxvideoplayer");
        buttons.put(R.id.llInstagram, "com.vvc.atozrog");
        for (Map.Entry<Integer, String> button : buttons.entrySet()) {
            invite.findViewById(button.getKey()).performClick();
            Intent store = nextStarted(invite);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE + button.getValue(), store.getDataString());
        }

        Map<String, String> slideApps = new HashMap<>();
        // Clicks each of the two slides once. Keying the result by the slide's extra title makes
        // the check independent of slide order.
        for (BaseSliderView slide : slides((SliderLayout) invite.findViewById(R.id.slider), 2)) {
            slide.getView().performClick();
            slideApps.put(slide.getBundle().getString("extra"), nextStarted(invite).getDataString());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("HD MX Player", STORE + "com.vvc.hdmxvideoplayer");
        expected.put("Village Photo Editor", STORE + "com.mp3toringtonemaker");
        assertEquals(expected, slideApps);

        // With activity checks on, startActivity throws when nothing answers the store intent, and
        // the screen is expected to show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        invite.findViewById(R.id.llFacebook).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // The back arrow should finish the screen.
        invite.findViewById(R.id.backward).performClick();
        assertTrue(invite.isFinishing());
    }
}

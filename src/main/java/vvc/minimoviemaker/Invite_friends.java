/*
 * Shows a full-screen promotion screen with a slider of two app banners, three buttons that each
 * open a fixed Play Store listing through a VIEW intent, and a back button that finishes the
 * activity. Slides and buttons both go through openStoreLink, which falls back to a toast when no
 * app can handle the link. A Facebook Audience Network banner is created in onCreate, added to
 * banner_container and loaded, and it is released in onDestroy. Load errors are shown to the user
 * as a toast.
 */
package vvc.minimoviemaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.HashMap;

public class Invite_friends extends Activity implements View.OnClickListener, ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    private SliderLayout slider;
    LinearLayout whatsAppButton;
    LinearLayout facebookButton;
    LinearLayout instagramButton;

    private ImageView backButton;
    /**
     * Holds the last link opened; it is overwritten on each click and only passed on to
     * openStoreLink.
     */
    Uri storeUri;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_invite_friends);

        // Both methods look views up by id, so they must run after setContentView.
        setupButtons();
        setupSlider();

        // A banner 50 dp high using the placement id from fb_banner.
        adView=new AdView(this,getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer=(LinearLayout)findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Puts the SDK's error message in front of the user instead of failing silently.
                Toast.makeText(Invite_friends.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null only if onCreate never got as far as creating it; destroy releases the
        // banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void setupSlider() {
        slider = (SliderLayout) findViewById(R.id.slider);

        // HashMap order decides slide order, so the two slides may appear in either order.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("HD MX Player", R.drawable.hd_mx_player);
        map.put("Village Photo Editor", R.drawable.village_photo);

        for (String name : map.keySet()) {
            TextSliderView sliderView = new TextSliderView(this);
            sliderView
                    .description(name)
                    .image(map.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            sliderView.bundle(new Bundle());
            // onSliderClick compares this "extra" value with the same literal names, so renaming a
            // key here needs the matching change there.
            sliderView.getBundle().putString("extra", name);
            slider.addSlider(sliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(2000);
        slider.addOnPageChangeListener(this);
    }

    private void setupButtons() {
        facebookButton = (LinearLayout)findViewById(R.id.llFacebook);
        whatsAppButton = (LinearLayout)findViewById(R.id.llWhatsApp);
        instagramButton = (LinearLayout)findViewById(R.id.llInstagram);
        facebookButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);

        backButton = (ImageView)findViewById(R.id.backward);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFacebook:
                // Facebook button click
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.shayarokishayari");
                openStoreLink(storeUri);
                break;
            case R.id.llWhatsApp:
                // WhatsApp button click
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.vvc.hdmxvideoplayer");
                openStoreLink(storeUri);
                break;
            case R.id.llInstagram:
                // Instagram button click
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.vvc.atozrog");
                openStoreLink(storeUri);
                break;
            case R.id.backward:
                // Exit the activity
                finish();
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Handle slider click
        String extra = slider.getBundle().get("extra") + "";
        if (extra.equals("HD MX Player")) {
            // Open HD MX Player in Play Store
            storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.vvc.hdmxvideoplayer");
            openStoreLink(storeUri);
        } else if (extra.equals("Village Photo Editor")) {
            // Open Village Photo Editor in Play Store
            storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.mp3toringtonemaker");
            openStoreLink(storeUri);
        }
    }

    /**
     * Every link goes through here, so a device with no handler for it shows a toast instead of
     * crashing on ActivityNotFoundException.
     */
    private void openStoreLink(Uri storeUri) {
        // Open Play Store link
        Intent intent = new Intent(Intent.ACTION_VIEW, storeUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link, show a toast
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Page events are registered in setupSlider but need no handling.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}

/*
 * Runs the full-screen start screen. With a network connection it hides banner_layout and loads a
 * Facebook native ad, which fills a template inflated into native_ad_container once it loads.
 * Offline it shows banner_layout instead. The start button opens Main_Tab_Activity and then loads
 * an interstitial that shows itself as soon as it arrives.
 */
package vvc.minimoviemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivitySplash extends Activity implements View.OnClickListener,InterstitialAdListener  {
    private ImageView startButton;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private com.facebook.ads.InterstitialAd interstitialAd;
    LinearLayout bannerLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_home);

        // Views are bound first because both branches below use bannerLayout.
        bindViews();
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.GONE);
            loadNativeAd();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        bannerLayout = (LinearLayout)findViewById(R.id.banner_layout);
        startButton = (ImageView) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }


    private void loadNativeAd() {
        nativeAd = new NativeAd(this, this.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            public void onError(Ad ad, AdError error) {
            }

            public void onAdLoaded(Ad ad) {
                // Acts only on the ad held in nativeAd, so a callback from any other instance is
                // ignored.
                if (nativeAd != null && nativeAd == ad) {
                    populateNativeAd(nativeAd);
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    private void populateNativeAd(NativeAd ad) {
        // Clears any earlier view registration before the ad is attached to the new views at the
        // end of this method.
        ad.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Inflated without attaching and then added, so each call adds another ad view to the
        // container.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ads_view, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        // Inserted at index 0 so the AdChoices view comes first in its container; that container
        // is looked up in the whole activity, not inside nativeAdView.
        adChoicesContainer.addView(new AdChoicesView(this, ad, true), 0);
        ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = (Button)
                nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and the call-to-action button are clickable; the media and icon views are
        // passed to the SDK separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // The tab activity starts first; the interstitial is created with this activity as
                // its context and is shown when it loads.
                startActivity(new Intent(this, Main_Tab_Activity.class));
                loadInterstitialAd();
                break;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, counts as offline; a
        // connection still being set up counts as available.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        // finish() after super ensures this activity ends whether or not the default back handling
        // already did so.
        super.onBackPressed();
        finish();
    }


    /**
     * A new ad object replaces the field on every tap; onAdLoaded shows it immediately, and
     * onError ignores failures.
     */
    void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, this.getString(R.string.fb_interestial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * The cast holds because this listener is only set on InterstitialAd instances.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        ((com.facebook.ads.InterstitialAd) ad).show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

}

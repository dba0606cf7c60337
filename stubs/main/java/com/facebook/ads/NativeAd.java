// Plain stand-in for the Facebook Audience Network NativeAd: no ad network is reached; loadAd() reports one
// placeholder ad with fixed texts and a blank icon.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private AdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    /**
     * The context and placement id are ignored in this stub; the Audience Network ad uses them to
     * request an ad for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the placeholder ad as loaded, posted on the main looper like an asynchronous load. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public String getAdSocialContext() {
        return "Ad placeholder";
    }

    public String getAdBody() {
        return "No ad network is reached in this build";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /** Nothing is downloaded: the view gets a plain solid placeholder colour. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(0xFFB0BEC5));
    }

    /** Keeps the clickable views; a click on one is reported to the listener's onAdClicked. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // This stub never calls onLoggingImpression, unlike the Audience Network ad, which reports
        // an impression once a registered ad view is shown.
        unregisterView();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(onClick);
            registeredViews.add(clickable);
        }
    }

    /** The ad's icon; the placeholder ad's icon is blank. */
    public static class Image {
    }
}

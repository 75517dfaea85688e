/*
 * Builds a vertical LinearLayout in code and places a BannerView in it at full width and its own
 * height. It then makes that layout the screen's content and calls loadAd on the banner.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adservice.BannerView;

/**
 * 展示横幅广告
 */
public class BannerAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        BannerView bannerView = new BannerView(this);
        layout.addView(bannerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        bannerView.loadAd();
    }
}

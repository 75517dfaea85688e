package com.adservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view. The ad service is not rebuilt: this view fetches
 * nothing and shows a plain placeholder banner where the ad would be.
 */
public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        setTextColor(Color.BLACK);
        setTextSize(18);
        setPadding(0, 24, 0, 24);
    }

    /** Shows the placeholder in place of a fetched ad. */
    public void loadAd() {
        setText("广告");
    }
}

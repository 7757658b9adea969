/*
 * Stand-in for the Google Mobile Ads SDK's banner: an empty view whose every load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(new LoadAdError());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

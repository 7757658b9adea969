/*
 * Drives the premium card pager's depth effect during a swipe. As one card leaves and its
 * neighbour arrives, their elevations are interpolated from the scroll offset, and their scales
 * too when scaling is enabled. The constructor registers the object as the pager's page listener
 * and reads the elevation factor and base scale from string resources. A different base scale is
 * chosen for an aspect ratio of 4:3 or less. setScalingEnabled toggles scaling and animates the
 * card currently shown.
 */
package com.gallavik.freebarcodegenerator.Activity_Premium;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.R;

import captcha.CardAdapter;
import app.layout.AppUtils;

public class CardElevationScaler implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Static, so every instance shares it and the one constructed last sets it.
     */
    static float elevationFactor;
    private float lastOffset;
    private ViewPager viewPager;
    private CardAdapter cardAdapter;
    private boolean scalingEnabled;
    private float baseScale;

    CardElevationScaler(Context context, ViewPager viewPager, PremiumCardPagerAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.cardAdapter = adapter;
        // These values are stored as strings and parsed here; a non-numeric string throws
        // NumberFormatException.
        elevationFactor = Float.valueOf(context.getString(R.string.count_item_card_premium_elevation));
        baseScale = Float.valueOf(context.getString(R.string.base_scale_card_premium));
        adjustBaseScale(context);
    }

    private void adjustBaseScale(Context context) {
        if (AppUtils.aspectRatio <= 1.3333334f) {
            //адаптация под разрешение дисплея 3:4 (1.3333334) и ниже
            baseScale = Float.valueOf(context.getString(R.string.base_scale_card_premium_below_4_3));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        int nextPosition;
        int currentPosition;
        float baseElevation = cardAdapter.getBaseElevation();

        // A falling offset means a swipe toward the previous page: position + 1 is then the card
        // being left, and realOffset is flipped so it still grows from 0 to 1. For example,
        // position 2 at offset 0.3 after 0.6 gives current 3, next 2 and realOffset 0.7.
        boolean goingLeft = lastOffset > positionOffset;
        if (goingLeft) {
            currentPosition = position + 1;
            realOffset = 1 - positionOffset;
            nextPosition = position;
        } else {
            currentPosition = position;
            realOffset = positionOffset;
            nextPosition = position + 1;
        }

        // At the last page the neighbour index equals the count, so nothing changes and lastOffset
        // is not updated.
        if (nextPosition > cardAdapter.getCount() - 1 || currentPosition > cardAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = cardAdapter.getCardViewAt(currentPosition);
        if (currentCard != null) {
            // The leaving card shrinks from baseScale + 0.1 to baseScale as realOffset goes from 0
            // to 1.
            if (scalingEnabled) {
                currentCard.setScaleX((float) (baseScale + (1 - realOffset) * 0.1));
                currentCard.setScaleY((float) (baseScale + (1 - realOffset) * 0.1));
            }
            // Elevation falls from baseElevation times elevationFactor to baseElevation. With base 4
            // and factor 3, it is 12 at offset 0, 8 at 0.5 and 4 at 1.
            currentCard.setCardElevation((elevationFactor - 1F) * baseElevation * (1F - realOffset) + baseElevation);
        }

        CardView nextCard = cardAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            // The arriving card grows from baseScale to baseScale + 0.1.
            if (scalingEnabled) {
                nextCard.setScaleX((float) (baseScale + realOffset * 0.1));
                nextCard.setScaleY((float) (baseScale + realOffset * 0.1));
            }
            // Mirror of the current card: it rises from baseElevation to baseElevation times
            // elevationFactor.
            nextCard.setCardElevation((baseElevation + (baseElevation * (elevationFactor - 1)) * realOffset));
        }

        // Kept for the direction test on the next callback.
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void transformPage(View view, float position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only a real change acts: turning scaling on shows the current card and animates it to full
     * size, and turning it off hides it and animates it to 0.45. Repeating the current state only
     * stores the flag.
     */
    void setScalingEnabled(boolean isEnabled) {
        if (!scalingEnabled || isEnabled) {
            if (!scalingEnabled && isEnabled) {
                FrameLayout currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
                if (currentCard != null) {
                    currentCard.setVisibility(View.VISIBLE);
                    currentCard.animate().scaleY(1f);
                    currentCard.animate().scaleX(1f);
                }
            }
        } else {
            FrameLayout currentCard = cardAdapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.setVisibility(View.GONE);
                currentCard.animate().scaleY(0.45f);
                currentCard.animate().scaleX(0.45f);
            }
        }
        this.scalingEnabled = isEnabled;
    }
}

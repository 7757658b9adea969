/*
 * Animates the carousel while it scrolls. onPageScrolled works out which card is leaving and which
 * is arriving. It then shrinks the leaving card's scale and elevation toward their base values
 * while the arriving card grows toward the maximum. Cards are fetched by index from the
 * CardAdapter, which returns null for pages that are not alive, so each card is null-checked.
 * maxElevationFactor is static: the constructor parses it from a string resource, and
 * CardPagerAdapter also reads it when it sets each card's maximum elevation.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.R;

import captcha.CardAdapter;

/**
 * Scales the cards next to the current one and raises their elevation while paging.
 */
public class CardShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CardAdapter adapter;
    /**
     * The positionOffset from the previous callback, compared with the new one to tell the scroll
     * direction.
     */
    private float lastOffset;
    private boolean scaleEnabled;

    /**
     * Multiplier on the base elevation for the centred card; it stays 0 until a transformer is
     * constructed.
     */
    static float maxElevationFactor;


    @SuppressLint("ResourceType")
    CardShadowTransformer(Context context, ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
        // Float.valueOf throws NumberFormatException if the resource text is not a number.
        maxElevationFactor = Float.valueOf(context.getString(R.string.count_item_card_premium));
    }

    void setScaleEnabled(boolean scaleEnabled) {
        // The current card animates only when the flag changes. It grows to 1.1, the same peak
        // onPageScrolled gives a card at zero offset, or shrinks back to 1.
        if (this.scaleEnabled && !scaleEnabled) {
            // shrink main card
            CardView currentCard = adapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!this.scaleEnabled && scaleEnabled) {
            // grow main card
            CardView currentCard = adapter.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);


                currentCard.animate().scaleX(1.1f);

            }
        }

        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        float realCurrentPosition;
        float nextPosition;
        float baseElevation = adapter.getBaseElevation();
        float realOffset;
        // An offset smaller than last time means the user is dragging back toward the lower page.
        boolean goingLeft = lastOffset > positionOffset;

        // If we're going backwards, the scroll callback receives the last position
        // instead of the current one
        if (goingLeft) {
            // Example: dragging left from page 2, the callback reports position 1 with offset
            // 0.75. That gives current 2, next 1 and realOffset 0.25.
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > adapter.getCount() - 1
                || realCurrentPosition > adapter.getCount() - 1) {
            return;
        }

        CardView currentCard = adapter.getCardViewAt((int) realCurrentPosition);

        if (currentCard != null) {

            if (scaleEnabled) {
                // At realOffset 0.25 the current card scales to 1.075 and the next card to 1.025.
                // Elevations move the same way between base and base times the factor.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }

            currentCard.setCardElevation((baseElevation + baseElevation
                    * (maxElevationFactor - 1) * (1 - realOffset)));
        }

        CardView nextCard = adapter.getCardViewAt((int) nextPosition);

        // We might be scrolling fast enough so that the next (or previous) card
        // was already destroyed.
        if (nextCard != null) {
            if (scaleEnabled) {
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (maxElevationFactor - 1) * (realOffset)));
        }

        lastOffset = positionOffset;
    }

    /**
     * Page visuals come entirely from onPageScrolled; this hook and the two below leave them
     * untouched.
     */
    @Override
    public void transformPage(View itemView, float position) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

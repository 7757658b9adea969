/*
 * Feeds the create-code carousel: each page is an inflated card whose title and button open
 * Add_Fragment_Activity, with the card's index as the "position" extra. addItem appends an item
 * and reserves a null slot in cardViews. instantiateItem fills that slot with the page's CardView
 * and destroyItem clears it, so getCardViewAt returns null for pages that are not currently alive.
 * Instantiating a page also starts an interstitial load whose result lands in the shared
 * interstitialAd field, and a tap shows that ad once when MainActivity.isEnabled is set. Card
 * maximum elevation reads CardShadowTransformer.maxElevationFactor, which stays 0 until a
 * transformer has been constructed.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code;

import app.layout.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.gallavik.freebarcodegenerator.Activity_Main.MainActivity;
import com.gallavik.freebarcodegenerator.R;

import captcha.CardAdapter;
import captcha.CardItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private int titleMarginTop = 0;
    private int buttonMarginBottom = 0;
    /**
     * Runs parallel to items by index: addItem grows both together, and an entry is non-null only
     * while that page is instantiated.
     */
    private List<CardView> cardViews;
    private List<CardItem> items;
    /**
     * Zero until the first page is instantiated, then that card's elevation. CardShadowTransformer
     * raises elevations starting from this value.
     */
    private float baseElevation;
    private Context context;
    /**
     * Holds the most recently loaded ad. Each load callback overwrites it, and it is cleared after
     * a show or a failed load.
     */
    private InterstitialAd interstitialAd;

    /**
     * Both lists start empty and are filled only through addItem.
     */
    CardPagerAdapter(List<CardView> cardViews, List<CardItem> items, Context context) {
        this.cardViews = new ArrayList<>();
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * The captured position is the card's adapter index, and Add_Fragment_Activity dispatches on
     * it as the "position" extra.
     */
    private void bindCard(CardItem item, View view, final int position) {
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        ImageView imageViewIcon = view.findViewById(R.id.imageViewIconCreate);
        Button btnCreateCode = view.findViewById(R.id.btnCreateBarcode);
        LinearLayout myLinearLayout = view.findViewById(R.id.myLinearCreate);

        adjustMargins(btnCreateCode, titleTextView);

        titleTextView.setText(item.getTitle());
        imageViewIcon.setImageResource(item.getImageResource());
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether or not an ad is shown, the tap always goes on to start
                // Add_Fragment_Activity.
                if (MainActivity.isEnabled) {
                    showInterstitial();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                Intent intent = new Intent(context, Add_Fragment_Activity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        btnCreateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isEnabled) {
                    showInterstitial();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                Intent intent = new Intent(context, Add_Fragment_Activity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    private void adjustMargins(Button btnCreateCode, TextView titleTextView) {

        // Only screens whose AppUtils.aspectRatio is at or below 4:3 get the alternate margins;
        // other ratios keep the layout's own margins. The casts require both views to sit in
        // LinearLayouts, or they throw ClassCastException.
        if (AppUtils.aspectRatio <= 1.3333334f) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsButton = (LinearLayout.LayoutParams) btnCreateCode.getLayoutParams();
            titleMarginTop = context.getResources().getDimensionPixelSize(R.dimen.margin_top_title_item_card_create_code_below_4_3);
            buttonMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_button_create_item_card_create_code_below_4_3);
            layoutParams.setMargins(0, titleMarginTop, 0, 0);
            // The left and right margins take the button's current left and right positions; the
            // bottom margin comes from the dimension resource.
            layoutParamsButton.setMargins(btnCreateCode.getLeft(), 0, btnCreateCode.getRight(), buttonMarginBottom);
        }
    }

    /**
     * Does nothing until a load has succeeded. The ad is shown over MainActivity.activity, not
     * over the adapter's context, and only once.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.activity);
            interstitialAd = null;
        }
    }

    @Override
    public CardView getCardViewAt(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_cardpager_create_code, container, false);

        // Every instantiated page requests a load, so paging through cards issues repeated loads.
        // Whichever callback arrives last decides the field's value.
        InterstitialAd.load(context,
                context.getString(R.string.interstitial_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);

                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }
                });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        container.addView(view);
        bindCard(items.get(position), view, position);
        CardView cardView = view.findViewById(R.id.cardView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
        cardView.setClipToPadding(false);

        cardView.setClipToPadding(false);

        // Captured once so every card shares the same base elevation.
        if (baseElevation == 0) {
            baseElevation = cardView.getCardElevation();
        }

        // The maximum is set to base times factor so the transformer can raise elevation up to
        // that product. For a base of 4 and a factor of 3, the ceiling is 12.
        cardView.setMaxCardElevation(baseElevation * CardShadowTransformer.maxElevationFactor);
        // Throws IndexOutOfBoundsException unless addItem has been called for this position.
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot is what lets the transformer skip cards that fast scrolling has
        // already destroyed.
        cardViews.set(position, null);
    }

    void addItem(CardItem item) {
        cardViews.add(null);
        items.add(item);
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

}

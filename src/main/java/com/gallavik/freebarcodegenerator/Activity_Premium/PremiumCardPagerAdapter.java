/*
 * Supplies the pages of a ViewPager of premium offer cards: each page is inflated from
 * item_cardpager_premium_activity, filled from one PremiumCardItem, and its CardView is recorded
 * so the CardAdapter methods can return it by position along with a shared base elevation. Callers
 * build the adapter and then call addItem once per card, so items and cardViews grow in step and
 * cardViews holds a CardView only while that page is instantiated. During binding, the card image
 * padding and the title's bottom margin are chosen by a long chain of checks on
 * AppUtils.aspectRatio, screenDensity, screenWidth and navBarFlag, where each later match
 * overwrites earlier picks. Each page's two click targets call back into the hosting Activity and
 * into PremiumActivity.
 */
package com.gallavik.freebarcodegenerator.Activity_Premium;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.layout.AppUtils;

import com.gallavik.freebarcodegenerator.R;

import captcha.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays two roles: PagerAdapter, which creates and removes pages on request, and CardAdapter,
 * whose getBaseElevation and getCardViewAt read the elevation and card list kept here.
 */
public class PremiumCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Card data in page order; its size is the page count, and every position handed to the
     * callbacks indexes into it.
     */
    private List<PremiumCardItem> items;
    /**
     * Runs parallel to items, with one slot per item. A slot is null until instantiateItem stores
     * that page's CardView, and destroyItem sets it back to null, so getCardViewAt returns null
     * for pages that are not currently built.
     */
    private List<CardView> cardViews;
    /**
     * Base card elevation. It stays 0 until instantiateItem reads a non-zero value from an
     * inflated CardView, and it is both what getBaseElevation reports and the basis for every
     * card's max elevation.
     */
    private float cardElevation;
    /**
     * Used to inflate pages and read dimension resources, and cast to Activity in the close click
     * handler, so it must be an Activity for that click to work.
     */
    private Context context;

    /**
     * Working pixel values for Apply_Card_Padding. Each call first resets all four from the
     * default dimens before any override, so nothing chosen for one page carries over into the
     * next.
     */
    private int paddingLeftRight=0;
    private int paddingBottom=0;
    private int paddingTop=0;
    private int marginBottom=0;

    /**
     * Starts with new, empty lists, so the pager has no pages until addItem is called. The context
     * is kept for inflation, resource lookups and click handling.
     */
    PremiumCardPagerAdapter(List<CardView> cardViews, List<PremiumCardItem> PremiumCardItems, Context context) {
        this.cardViews = new ArrayList<>();
        this.items = new ArrayList<>();
        this.context = context;

    }

    /**
     * Appends the card and a null CardView slot in the same step. This keeps cardViews.size()
     * equal to items.size(), so the set calls in instantiateItem and destroyItem stay in range. No
     * notifyDataSetChanged call is made here, and PagerAdapter requires one when data changes
     * after the pager is in use.
     */
    void addItem(PremiumCardItem item) {
        cardViews.add(null);
        items.add(item);
    }

    /**
     * Undoes instantiateItem. The object is the page root view returned there, so it is removed
     * from the container directly, and the CardView slot is cleared so getCardViewAt stops
     * returning a detached card.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        cardViews.set(position, null);
    }

    /**
     * Builds one page in a fixed order: inflate the layout, attach it, bind the item's content,
     * then set up the CardView for shadow drawing and record it. The returned root view also
     * serves as the page key checked by isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing the container with attachToRoot false gives the root layout params from the
        // container without attaching it; the explicit addView that follows is what PagerAdapter
        // expects instantiateItem to do.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardpager_premium_activity, container, false);
        container.addView(view);
        // Binding runs inside this call, before any layout pass, so the margin and padding chosen
        // in Apply_Card_Padding are already set when the page is first measured.
        bindItem(items.get(position), view, position);

        // The layout must contain a CardView with id cardView; if that view were missing, the
        // calls below would throw NullPointerException.
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // setClipToOutline exists only from API 21 (LOLLIPOP), hence the version guard; on older
        // versions the call is skipped and the defaults stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //noinspection NewApi
            cardView.setClipToOutline(false);
        }
        // Turning off child and padding clipping lets the card's children draw outside its bounds
        // and padding area instead of being cut at the edges.
        cardView.setClipChildren(false);
        cardView.setClipToPadding(false);

        // The elevation is read once, from the first card whose elevation is non-zero. If the
        // layout gives 0, this test stays true and the read is repeated on the next page built.
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // Each card's maximum elevation is the shared base times
        // CardElevationScaler.elevationFactor. If the base were 4 and the factor 2, every card
        // would get a max of 8, whatever its own elevation.
        cardView.setMaxCardElevation(cardElevation * CardElevationScaler.elevationFactor);

        // Stored at this page's position only after setup, so getCardViewAt returns the configured
        // card for as long as the page lives.
        cardViews.set(position, cardView);

        return view;
    }

    /**
     * Fills one page's views from items.get(position) and wires its two click targets. Views are
     * looked up by id in the freshly inflated page, so each id must exist in the layout with the
     * cast type shown, or binding throws.
     */
    private void bindItem(PremiumCardItem item, View view, int position){

        // The finish_premium image and the linear_buy_now frame get no content, only the click
        // listeners set at the end of this method.
        ImageView ImagePremiumCheck = (ImageView) view.findViewById(R.id.finish_premium);
        FrameLayout linear_buy_now = (FrameLayout) view.findViewById(R.id.linear_buy_now);
        ImageView ImagePremiumShow = (ImageView) view.findViewById(R.id.image_premium);
        TextView TextPremiumTitle= (TextView) view.findViewById(R.id.title_premium);
        CheckBox CheckPremium1= (CheckBox) view.findViewById(R.id.check_1);
        CheckBox CheckPremium2= (CheckBox) view.findViewById(R.id.check_2);
        CheckBox CheckPremium3= (CheckBox) view.findViewById(R.id.check_3);
        CheckBox CheckPremium4= (CheckBox) view.findViewById(R.id.check_4);
        TextView TextPremium= (TextView) view.findViewById(R.id.content_premium);

        // Sizing runs before the content is set. It touches only the image padding and the title's
        // bottom margin, so its order relative to the setText and setImageResource calls does not
        // change the result.
        Apply_Card_Padding (ImagePremiumShow, TextPremiumTitle);

        // The title and the first three check boxes are always shown; only the fourth box and the
        // content text can be hidden, each by its own empty-string test below.
        ImagePremiumShow.setImageResource(items.get(position).getImageResId());
        TextPremiumTitle.setText(items.get(position).getTitle());
        CheckPremium1.setText(items.get(position).getCheck1());
        CheckPremium2.setText(items.get(position).getCheck2());
        CheckPremium3.setText(items.get(position).getCheck3());
        // A fourth check label equal to the empty string hides the box with GONE, so it takes no
        // space; any other value shows the box and sets its text. Both branches set visibility, so
        // the result does not depend on the layout's default.
        if ("".equals(items.get(position).getCheck4())){
            CheckPremium4.setVisibility(View.GONE);
        } else {
            CheckPremium4.setVisibility(View.VISIBLE);
            CheckPremium4.setText(items.get(position).getCheck4());
        }
        // The content text uses the same empty-string rule for visibility.
        if ("".equals(items.get(position).getContent())){
            TextPremium.setVisibility(View.GONE);
        } else {
            TextPremium.setVisibility(View.VISIBLE);
        }
        // The text is set after the branch in both cases, so a hidden content view still holds the
        // empty string.
        TextPremium.setText(items.get(position).getContent());

        // The close target casts the context to Activity and calls onBackPressed. With any other
        // kind of Context the ClassCastException happens on the click, not when the adapter is
        // built.
        ImagePremiumCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                ((Activity) context).onBackPressed();
            }
        });

        // The buy target passes the adapter's context to PremiumActivity.openProInMarket. No item
        // or position data is used, so the button does the same thing on every page.
        linear_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                PremiumActivity.openProInMarket(context);
            }
        });
    }

    /**
     * The page count follows items alone; addItem keeps cardViews the same length.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * An identity check is enough because instantiateItem returns the page root itself as the key
     * object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns 0 until some page has been built with a non-zero card elevation, so reading it
     * before the first instantiateItem gives 0.
     */
    @Override
    public float getBaseElevation() {
        return cardElevation;
    }

    /**
     * Returns null for a position whose page is not currently built, and throws
     * IndexOutOfBoundsException for a position at or past the item count.
     */
    @Override
    public CardView getCardViewAt(int position) {
        return cardViews.get(position);
    }

    // Picks image paddings and title margin for the current screen aspect ratio, density and nav bar state
    private void Apply_Card_Padding(ImageView ImagePremiumShow, TextView TextPremiumTitle){

        // The title's params are cast to LinearLayout.LayoutParams and changed in place at the
        // end, so the title must sit directly inside a LinearLayout; otherwise this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TextPremiumTitle.getLayoutParams();

        // Defaults apply whenever no later check matches, and all four fields, including
        // paddingTop, are reset here. For example, an aspectRatio of 1.45F matches none of the
        // tests below and keeps exactly these values, whatever navBarFlag, width or density are.
        paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium);
        paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium);
        paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium);
        marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium);

        // This is the only range test; every later block uses ==, so it matches only its exact
        // literals. The blocks are independent ifs, not else-ifs: 1.081081F passes this test and
        // also matches the 1.7066667F group further down, whose later block then overwrites all
        // four values.
        if (AppUtils.aspectRatio <= 1.3333334F) {
            paddingLeftRight= context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_below_4_3);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_below_4_3);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_below_4_3);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_below_4_3);
            // The exact ratio 1.3333334F with screenWidth 600 replaces all four values with the
            // 600x800 set; other ratios in the range keep the below_4_3 set.
            if (AppUtils.aspectRatio == 1.3333334F && AppUtils.screenWidth ==600) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_below_4_3_600x800);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_below_4_3_600x800);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_below_4_3_600x800);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_below_4_3_600x800);
            }
            // With navBarFlag 0, the left/right, bottom and margin values are replaced but
            // paddingTop is not. Trace: ratio 1.3333334F, width 600, flag 0 ends with sides,
            // bottom and margin from the if_not_nav_bar_600x800 dimens and top from the
            // below_4_3_600x800 dimen.
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_below_4_3_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_below_4_3_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_below_4_3_if_not_nav_bar);
                if (AppUtils.aspectRatio == 1.3333334F && AppUtils.screenWidth ==600) {
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_below_4_3_if_not_nav_bar_600x800);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_below_4_3_if_not_nav_bar_600x800);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_below_4_3_if_not_nav_bar_600x800);
                }
            }
        }
        // In the 5_3 block, the density refinement for 420 < screenDensity <= 480 replaces all
        // four values, including paddingTop.
        if (AppUtils.aspectRatio == 1.6666666F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_5_3);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_5_3);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_5_3);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_5_3);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_5_3_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_5_3_480dp);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_5_3_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_5_3_480dp);
            }
            // Under navBarFlag 0, the density test is repeated as an if/else, so exactly one of
            // the two if_not_nav_bar sets applies. paddingTop keeps the earlier choice, for
            // example the 5_3_480dp top when screenDensity is 440.
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_5_3_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_5_3_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_5_3_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_5_3_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_5_3_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_5_3_if_not_nav_bar);
                }
            }
        }
        // This shows the two-level pattern many blocks share: a base set for the exact ratio,
        // then, when navBarFlag is 0, new left/right, bottom and margin values while the block's
        // paddingTop stays.
        if (AppUtils.aspectRatio == 1.7786666F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_667_375);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_667_375);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_667_375);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_667_375);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_667_375_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_667_375_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_667_375_if_not_nav_bar);
            }
        }
        // The same two-level pattern for 1.7391304F; nothing in this block depends on density or
        // width.
        if (AppUtils.aspectRatio == 1.7391304F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_40_23);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_40_23);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_40_23);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_40_23);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_40_23_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_40_23_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_40_23_if_not_nav_bar);
            }
        }
        // Three literals share the 3_2 set. paddingLeftRight is chosen in two steps: the 3_2
        // value, then a replacement only when 240 < screenDensity <= 320 and screenWidth is
        // exactly 720. Bottom, top and margin have no such special case.
        if (AppUtils.aspectRatio ==1.5F
                || AppUtils.aspectRatio==1.5066667F
                || AppUtils.aspectRatio==1.50625F){
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_3_2);
            if (240 < AppUtils.screenDensity
                    && AppUtils.screenDensity <=320
                    && AppUtils.screenWidth ==720) {
                paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_3_2_720x1080_320dp);
            }
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_3_2);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_3_2);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_3_2);
            // Under navBarFlag 0, the same two-step choice is repeated with the if_not_nav_bar
            // variants. Trace: density 300, width 720, flag 0 ends with left/right from the
            // 720x1080_320dp_if_not_nav_bar dimen, while top stays the 3_2 value.
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_3_2_if_not_nav_bar);
                if (240 < AppUtils.screenDensity
                        && AppUtils.screenDensity <=320
                        && AppUtils.screenWidth ==720) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_3_2_720x1080_320dp_if_not_nav_bar);
                }
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_3_2_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_3_2_if_not_nav_bar);
            }
        }
        // A single exact ratio with base plus nav-bar overrides, the same shape as the 1.7391304F
        // block.
        if (AppUtils.aspectRatio== 1.4010416F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_269_192);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_269_192);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_269_192);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_269_192);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_269_192_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_269_192_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_269_192_if_not_nav_bar);
            }
        }
        // Two literals share the 128_75 set. Since 1.081081F also passes the range test at the
        // top, this block makes the final choice for that ratio and overwrites the below_4_3
        // values, paddingTop included.
        if (AppUtils.aspectRatio ==1.7066667F
                || AppUtils.aspectRatio == 1.081081F){
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_128_75);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_128_75);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_128_75);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_128_75);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_128_75_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_128_75_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_128_75_if_not_nav_bar);
            }
        }
        // Ten literals share the 16_9 set. Refinements then run in order: density (320 <
        // screenDensity <= 420), then screenWidth 480, 576 or 900, each replacing all four values.
        // When a width and the density range both match, the width set wins because it runs last.
        if (AppUtils.aspectRatio==1.7777778F
                || AppUtils.aspectRatio==1.78125F
                || AppUtils.aspectRatio==1.7655172F
                || AppUtils.aspectRatio==1.7592592F
                || AppUtils.aspectRatio==1.7916666F
                || AppUtils.aspectRatio==1.7791667F
                || AppUtils.aspectRatio==1.7583333F
                || AppUtils.aspectRatio==1.7604166F
                || AppUtils.aspectRatio==1.7708334F
                || AppUtils.aspectRatio==1.7770833F)
            {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_16_9);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9);
            if (320 < AppUtils.screenDensity && AppUtils.screenDensity <= 420) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_420dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_420dp);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_16_9_420dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_420dp);
            }
            if (AppUtils.screenWidth == 480){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_480x854);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_480x854);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_16_9_480x854);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_480x854);
            }
            if (AppUtils.screenWidth == 576){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_576x1024);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_576x1024);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_16_9_576x1024);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_576x1024);
            }
            if (AppUtils.screenWidth == 900){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_900x1600);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_900x1600);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_16_9_900x1600);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_900x1600);
            }
            // Under navBarFlag 0, the general if_not_nav_bar set comes first, then the same
            // refinements, again with width last, and none of them touch paddingTop. Trace: width
            // 576, density 400, flag 0 ends with sides, bottom and margin from
            // 576x1024_if_not_nav_bar and top from 576x1024.
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_if_not_nav_bar);
                if (320 < AppUtils.screenDensity && AppUtils.screenDensity <=420) {
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_420dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_420dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_420dp_if_not_nav_bar);
                }
                if (AppUtils.screenWidth == 480){
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_480x854_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_480x854_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_480x854_if_not_nav_bar);
                }
                if (AppUtils.screenWidth == 576){
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_576x1024_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_576x1024_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_576x1024_if_not_nav_bar);
                }
                if (AppUtils.screenWidth == 900){
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_16_9_900x1600_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_16_9_900x1600_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_16_9_900x1600_if_not_nav_bar);
                }
            }
        }
        // This block for 1.8333334F and the next one for 1.775F have no density or width
        // refinements; only navBarFlag changes their values, and it never changes paddingTop.
        if (AppUtils.aspectRatio == 1.8333334F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_11_6);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_11_6);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_11_6);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_11_6);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_11_6_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_11_6_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_11_6_if_not_nav_bar);
            }
        }
        if (AppUtils.aspectRatio == 1.775F){
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_71_40_640x1136);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_71_40_640x1136);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_71_40_640x1136);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_71_40_640x1136);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_71_40_640x1136_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_71_40_640x1136_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_71_40_640x1136_if_not_nav_bar);
            }
        }

        // 1.8F and 1.8285714F share the 9_5 set with the plain base-plus-nav-bar pattern.
        if (AppUtils.aspectRatio ==1.8F
                || AppUtils.aspectRatio == 1.8285714F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_9_5);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_9_5);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_9_5);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_9_5);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_9_5_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_9_5_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_9_5_if_not_nav_bar);
            }
        }
        // Three literals share the 19_9 set. The density refinement for 420 < screenDensity <= 480
        // swaps left/right, bottom and margin, but paddingTop stays the 19_9 base value.
        if (AppUtils.aspectRatio==2.1111112F
                || AppUtils.aspectRatio == 2.101852F
                || AppUtils.aspectRatio == 2.1F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_19_9);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9_1080x2280);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9_1080x2280);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9_1080x2280);
            }
            // The if/else chooses exactly one if_not_nav_bar set using the same density range; its
            // else branch covers every density the refinement above skipped.
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9_1080x2280_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9_1080x2280_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9_1080x2280_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9_if_not_nav_bar);
                }
            }
        }
        // The same shape as the 19_9 block, for two literals and the 191_90 dimens, with the
        // 1080x2292 variant for the upper density range.
        if (AppUtils.aspectRatio==2.1222222F
                || AppUtils.aspectRatio==2.1234374F){
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_191_90);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_191_90);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_191_90);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_191_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_191_90_1080x2292);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_191_90_1080x2292);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_191_90_1080x2292);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_191_90_1080x2292_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_191_90_1080x2292_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_191_90_1080x2292_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_191_90_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_191_90_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_191_90_if_not_nav_bar);
                }
            }
        }
        // The single literal 2.1333334F has two disjoint density refinements: (240, 320] together
        // with screenWidth 600, and (420, 480]. At most one can apply, and neither replaces
        // paddingTop.
        if (AppUtils.aspectRatio==2.1333334F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_32_15);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15);
            if (240 < AppUtils.screenDensity && AppUtils.screenDensity <=320 && AppUtils.screenWidth == 600) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15_600x1280_320dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15_600x1280_320dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15_600x1280_320dp);
            }
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15_1080x2304);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15_1080x2304);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15_1080x2304);
            }
            // Under navBarFlag 0, a three-way chain picks one set: the 600x1280_320dp variant,
            // then the 1080x2304 variant for density in (420, 480], otherwise the plain
            // if_not_nav_bar set. Density 300 with width 720 fails both tests and gets the plain
            // set.
            if (AppUtils.navBarFlag==0){
                if (240 < AppUtils.screenDensity && AppUtils.screenDensity <=320 && AppUtils.screenWidth == 600) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15_if_not_nav_bar_600x1280_320dp);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15_if_not_nav_bar_600x1280_320dp);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15_if_not_nav_bar_600x1280_320dp);
                } else {
                    if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                        paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15_1080x2304_if_not_nav_bar);
                        paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15_1080x2304_if_not_nav_bar);
                        marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15_1080x2304_if_not_nav_bar);
                    } else {
                        paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_32_15_if_not_nav_bar);
                        paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_32_15_if_not_nav_bar);
                        marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_32_15_if_not_nav_bar);
                    }
                }
            }
        }
        // Three literals with the 193_90 dimens, using the same density-then-navBarFlag if/else
        // shape as the 19_9 block.
        if (AppUtils.aspectRatio==2.1444445F
                || AppUtils.aspectRatio==2.1388888F
                || AppUtils.aspectRatio==2.1407406F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_193_90);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_193_90);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_193_90);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_193_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_193_90_1080x2316);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_193_90_1080x2316);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_193_90_1080x2316);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_193_90_1080x2316_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_193_90_1080x2316_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_193_90_1080x2316_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_193_90_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_193_90_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_193_90_if_not_nav_bar);
                }
            }
        }
        // This block for 2.1805556F and the next one for 2.1125F use only the base-plus-nav-bar
        // pattern, each with its own dimens.
        if (AppUtils.aspectRatio==2.1805556F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_157_72);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_157_72);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_157_72);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_157_72);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_157_72_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_157_72_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_157_72_if_not_nav_bar);
            }
        }
        if (AppUtils.aspectRatio==2.1125F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9_640x1352);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9_640x1352);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_19_9_640x1352);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9_640x1352);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_19_9_640x1352_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_19_9_640x1352_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_19_9_640x1352_if_not_nav_bar);
            }
        }
        // 2.1666667F follows the 19_9 shape with the 13_6 dimens and the 1080x2340 variant for the
        // upper density range.
        if (AppUtils.aspectRatio==2.1666667F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_13_6);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_13_6);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_13_6);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_13_6);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_13_6_1080x2340);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_13_6_1080x2340);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_13_6_1080x2340);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_13_6_1080x2340_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_13_6_1080x2340_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_13_6_1080x2340_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_13_6_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_13_6_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_13_6_if_not_nav_bar);
                }
            }
        }
        // Two literals share the 7_3 set, with 480dp variants for 420 < screenDensity <= 480 and
        // an if/else in the nav-bar branch.
        if (AppUtils.aspectRatio==2.3333333F
                ||AppUtils.aspectRatio==2.3357663F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_7_3);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_7_3);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_7_3);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_7_3);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_7_3_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_7_3_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_7_3_480dp);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_7_3_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_7_3_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_7_3_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_7_3_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_7_3_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_7_3_if_not_nav_bar);
                }
            }
        }
        // The same shape again, for two literals with the 43_18 dimens.
        if (AppUtils.aspectRatio==2.3888888F
                || AppUtils.aspectRatio == 2.3703704F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_43_18);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_43_18);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_43_18);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_43_18);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_43_18_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_43_18_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_43_18_480dp);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_43_18_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_43_18_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_43_18_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_43_18_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_43_18_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_43_18_if_not_nav_bar);
                }
            }
        }
        // The single literal 2.2222223F with the 20_9 dimens, in the same density-then-nav-bar
        // shape.
        if (AppUtils.aspectRatio==2.2222223F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_20_9);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_20_9);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_20_9);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_20_9);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_20_9_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_20_9_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_20_9_480dp);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_20_9_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_20_9_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_20_9_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_20_9_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_20_9_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_20_9_if_not_nav_bar);
                }
            }
        }
        // Two literals share the 37_18 set, with a 1080x2220 variant for the upper density range.
        if (AppUtils.aspectRatio==2.0555556F
                || AppUtils.aspectRatio==2.0666666F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_37_18);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_37_18);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_37_18);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_37_18);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_37_18_1080x2220);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_37_18_1080x2220);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_37_18_1080x2220);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_37_18_1080x2220_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_37_18_1080x2220_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_37_18_1080x2220_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_37_18_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_37_18_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_37_18_if_not_nav_bar);
                }
            }
        }

        // Nine literals share the 187_90 set. Membership is exact, so a ratio that differs from
        // all of them, even in its last digit, skips this block and keeps whatever earlier steps
        // left.
        if (AppUtils.aspectRatio==2.0777779F
                || AppUtils.aspectRatio==2.0925925F
                || AppUtils.aspectRatio==2.0962963F
                || AppUtils.aspectRatio==2.0814815F
                || AppUtils.aspectRatio==2.0796297F
                || AppUtils.aspectRatio==2.074074F
                || AppUtils.aspectRatio==2.0833333F
                || AppUtils.aspectRatio==2.0805554F
                || AppUtils.aspectRatio==2.0916667F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_187_90);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_187_90);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_187_90);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_187_90);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_187_90_1080x2244);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_187_90_1080x2244);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_187_90_1080x2244);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_187_90_1080x2244_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_187_90_1080x2244_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_187_90_1080x2244_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium__187_90_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_187_90_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_187_90_if_not_nav_bar);
                }
            }
        }
        // The single literal 2.075F is distinct from 2.074074F above, so this block and the 187_90
        // group never both match.
        if (AppUtils.aspectRatio==2.075F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_83_40_480x996);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_83_40_480x996);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_83_40_480x996);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_83_40_480x996);
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_83_40_480x996_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_83_40_480x996_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_83_40_480x996_if_not_nav_bar);
            }
        }
        // 2.0F and 1.9898148F share the 18_9 set. With navBarFlag non-zero, the width 640 set runs
        // before the density set, so a 640-wide screen with density in (420, 480] ends with the
        // 1080x2160 values.
        if (AppUtils.aspectRatio ==2.0F
                ||AppUtils.aspectRatio ==1.9898148F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_18_9);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9);
            if (AppUtils.screenWidth == 640){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9_640x1280);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9_640x1280);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9_640x1280);
            }
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9_1080x2160);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9_1080x2160);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9_1080x2160);
            }
            // With navBarFlag 0 the order flips, density first and then width 640, so that same
            // screen ends with the 640x1280_if_not_nav_bar values. In both paths paddingTop stays
            // the 18_9 base.
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9_if_not_nav_bar);
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9_1080x2160_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9_1080x2160_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9_1080x2160_if_not_nav_bar);
                }
                if (AppUtils.screenWidth == 640){
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_18_9_640x1280_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_18_9_640x1280_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_18_9_640x1280_if_not_nav_bar);
                }
            }
        }

        // 1.9512196F uses the base-plus-nav-bar pattern with the 80_41 dimens.
        if (AppUtils.aspectRatio==1.9512196F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_80_41);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_80_41);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_80_41);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_80_41);

            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_80_41_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_80_41_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_80_41_if_not_nav_bar);
            }
        }
        // 1.6F and 1.6006656F share the 8_5 set. The width 480 variant replaces all four values
        // including paddingTop, so under navBarFlag 0 a 480-wide screen keeps the 480x768 top with
        // the 480x768_if_not_nav_bar sides, bottom and margin.
        if (AppUtils.aspectRatio==1.6F
                ||AppUtils.aspectRatio== 1.6006656F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_8_5);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_8_5);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_8_5);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_8_5);
            if (AppUtils.screenWidth == 480){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_8_5_480x768);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_8_5_480x768);
                paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_8_5_480x768);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_8_5_480x768);
            }
            if (AppUtils.navBarFlag==0){
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_8_5_if_not_nav_bar);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_8_5_if_not_nav_bar);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_8_5_if_not_nav_bar);
                if (AppUtils.screenWidth == 480){
                    paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_8_5_480x768_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_8_5_480x768_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_8_5_480x768_if_not_nav_bar);
                }
            }
        }
        // Three literals share the 17_9 set, with 480dp density variants and an if/else in the
        // nav-bar branch.
        if (AppUtils.aspectRatio==1.8888888F
                ||AppUtils.aspectRatio== 1.8962963F
                || AppUtils.aspectRatio == 1.8814815F) {
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_17_9);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_17_9);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_17_9);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_17_9);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_17_9_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_17_9_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_17_9_480dp);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_17_9_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_17_9_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_17_9_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_17_9_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_17_9_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_17_9_if_not_nav_bar);
                }
            }
        }
        // The 167_90 group, with the same shape as the 17_9 block: 480dp variants for the upper
        // density range and an if/else in the nav-bar branch.
        if (AppUtils.aspectRatio==1.8555555F
                ||AppUtils.aspectRatio== 1.8597223F
                || AppUtils.aspectRatio == 1.8592592F
                || AppUtils.aspectRatio == 1.8601851F
                || AppUtils.aspectRatio == 1.8592592F){
            paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_167_90);
            paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_167_90);
            paddingTop = context.getResources().getDimensionPixelSize(R.dimen.padding_top_image_item_card_premium_167_90);
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_167_90);

            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                paddingLeftRight=context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_167_90_480dp);
                paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_167_90_480dp);
                marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_167_90_480dp);
            }
            if (AppUtils.navBarFlag==0){
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <=480) {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_167_90_480dp_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_167_90_480dp_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_167_90_480dp_if_not_nav_bar);
                } else {
                    paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_image_item_card_premium_167_90_if_not_nav_bar);
                    paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_bottom_image_item_card_premium_167_90_if_not_nav_bar);
                    marginBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_text_title_item_card_premium_167_90_if_not_nav_bar);
                }
            }
        }
        // The chosen values are applied only here, after every check has run. The margin goes to
        // the title's bottom, and one value serves for both the image's left and right padding.
        layoutParams.setMargins(0, 0, 0, marginBottom);
        ImagePremiumShow.setPadding(paddingLeftRight,paddingTop,paddingLeftRight,paddingBottom);
        // requestLayout asks for a new layout pass so the changed padding, and the margin set on
        // the title's params object, take effect even if the page has already been laid out.
        ImagePremiumShow.requestLayout();

    }
}

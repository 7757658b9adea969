/*
 * Shows a premium-features screen as a swipeable row of four cards, and offers a static helper
 * that opens the store page for the package named by R.string.app_package_name_pro. onCreate
 * inflates the layout and calls computePagerPadding, which reads the static screen values in
 * AppUtils (aspectRatio, screenDensity, screenWidth, navBarFlag) and leaves its result in three
 * instance fields. onCreate then applies those fields as the pager's padding and page margin,
 * builds the card adapter and attaches it. The padding therefore depends on those AppUtils values
 * having been filled in by the time this activity is created. Pressing back closes the screen with
 * a fade.
 */
package com.gallavik.freebarcodegenerator.Activity_Premium;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.layout.AppUtils;

import com.gallavik.freebarcodegenerator.R;

public class PremiumActivity extends AppCompatActivity {

    /**
     * Pager padding in whole pixels, filled in by computePagerPadding and read by onCreate right
     * after. They start at 0, so reading them before computePagerPadding runs would give a pager
     * with no padding. They are fields rather than return values because one call has to produce
     * three numbers.
     */
    int paddingTop = 0;
    int paddingBottom = 0;
    int paddingLeftRight = 0;

    /**
     * Static so any screen holding a Context can send the user to the store page without creating
     * this activity. It tries the store app's own market: link first and falls back to a web page
     * for the same package id when no app takes that link.
     */
    public static void openProInMarket(Context context) {
        // The package id comes from a string resource, so the target listing changes with
        // resources and not with code; the same id is used again in the fallback URL.
        Uri uri = Uri.parse("market://details?id="
                + context.getResources().getString(R.string.app_package_name_pro));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Per the Android Intent flags, NO_HISTORY keeps the store page off the back stack once
        // the user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK starts it as a new, separate
        // task instead of reusing an existing one.
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        try {
            // Throws ActivityNotFoundException when no installed app handles the market: scheme,
            // which sends control to the catch branch.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback opens an http link in whatever handles web views, without the flags set
            // above. This call is not inside a try, so if nothing handles it either, its
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + context.getResources().getString(R.string.app_package_name_pro))));
        }
    }

    // Picks the ViewPager padding from the screen's aspect ratio, density and width;
    // when there is no navigation bar, extra vertical space is added to top and bottom.
    private void computePagerPadding() {
        // Base values, each read with getDimensionPixelSize, which turns a dimension resource into
        // whole pixels. They are the final result only when the aspect ratio matches none of the
        // blocks below.
        paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium);
        paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium);
        // This base extra survives only when no later block matches. Every block below first
        // assigns paddingTop and paddingBottom outright and only then adds its own extra, so the
        // base extra is thrown away and never stacked on a block's extra.
        if (AppUtils.navBarFlag == 0) {
            paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar);
            paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar);
        }

        // The only range test in the method; every other block uses exact float equality. Any
        // ratio at or below 4:3 lands here, for example 1.2f, which ends with the below_4_3 values
        // and, with no nav bar, the _4_3 extra.
        if (AppUtils.aspectRatio <= 1.3333334f) {
// All aspect ratios up to 4:3 use the 4:3 values
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_below_4_3);
            // Replaces all three values, left/right included, so nothing from the base step above
            // is kept for these screens.
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_below_4_3);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_below_4_3);
            // An exact match to the upper bound plus width 600 is the only way into the 600x800
            // set; a width-600 screen with a ratio below 4:3 keeps the below_4_3 values.
            if (AppUtils.aspectRatio == 1.3333334f) {
                if (AppUtils.screenWidth == 600) {
                    paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_below_4_3_600x800);
                    paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_below_4_3_600x800);
                    paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_below_4_3_600x800);
                }
            }
            // The extra is chosen by the same ratio-and-width pair as the base override, so a
            // 600-wide exact 4:3 screen gets the 600x800 base and the 600x800 extra, and every
            // other screen in this range gets the _4_3 extra.
            if (AppUtils.navBarFlag == 0) {
                if (AppUtils.aspectRatio == 1.3333334f && AppUtils.screenWidth == 600) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_4_3_600x800);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_4_3_600x800);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_4_3);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_4_3);
                }
            }
        }


        // Matching is by exact float equality, so only the listed value selects this block; any
        // ratio not listed in some block keeps whatever the earlier steps left.
        if (AppUtils.aspectRatio == 1.6666666f) {
// Aspect ratio 5:3
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_5_3);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_5_3);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_5_3);
            // The band is half-open: a screenDensity of 480 selects the _480dp set and one of 420
            // does not. All three values are replaced, including left/right.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_5_3_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_5_3_480dp);
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_5_3_480dp);
            }
            // The extra uses the same density band as the base override, so base and extra always
            // come from the same variant; for example density 450 gives the 5_3_480dp base and the
            // 5_3_480dp extra.
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_5_3_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_5_3_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_5_3);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_5_3);
                }
            }
        }


        // A block with one set and no density or width variants: all three values are replaced,
        // and with no nav bar the 667_375 extra is added to top and bottom.
        if (AppUtils.aspectRatio == 1.7786666f) {
// Aspect ratio 667:375
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_667_375);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_667_375);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_667_375);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_667_375);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_667_375);
            }
        }

        // Same shape as the block above: one base set for all screens with this exact ratio, plus
        // one extra when navBarFlag is 0.
        if (AppUtils.aspectRatio == 1.7391304f) {
// Aspect ratio 40:23
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_40_23);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_40_23);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_40_23);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_40_23);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_40_23);
            }
        }


// Aspect ratio 128:75
        if (AppUtils.aspectRatio == 1.7066667f || AppUtils.aspectRatio == 1.081081f) {
            // 1.081081f is also at or below 1.3333334f, so that ratio first takes the 4:3-range
            // values and their extra and is then fully overwritten here, extra included, ending
            // with the 128:75 values. The blocks are separate ifs, not an else-if chain, so a
            // later matching block always wins.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_128_75);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_128_75);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_128_75);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_128_75);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_128_75);
            }
        }


// Aspect ratio 3:2
        if (AppUtils.aspectRatio == 1.5f || AppUtils.aspectRatio == 1.5066667f || AppUtils.aspectRatio == 1.50625f) {
            // All three listed values share the 3:2 set; there is no density or width refinement
            // in this block.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_3_2);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_3_2);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_3_2);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_3_2);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_3_2);
            }
        }


// Aspect ratio 269:192
        if (AppUtils.aspectRatio == 1.4010416f) {
            // One base set and one no-nav-bar extra, applied only when the ratio is exactly this
            // value.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_269_192);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_269_192);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_269_192);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_269_192);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_269_192);
            }
        }


// Aspect ratio 16:9 and close variants
        if (AppUtils.aspectRatio == 1.7777778f || AppUtils.aspectRatio == 1.78125f || AppUtils.aspectRatio == 1.7655172f ||
                AppUtils.aspectRatio == 1.7592592f || AppUtils.aspectRatio == 1.7916666f || AppUtils.aspectRatio == 1.7791667f ||
                AppUtils.aspectRatio == 1.7583333f || AppUtils.aspectRatio == 1.7604166f ||
                AppUtils.aspectRatio == 1.7708334f || AppUtils.aspectRatio == 1.7770833f) {
            // All ten listed values share the 16:9 resources and the refinements below. Left/right
            // is set first here, which makes no difference because the three values are
            // independent.
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_16_9);
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_16_9);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_16_9);
            // The density band (320, 420] replaces all three values. It runs before the width
            // tests, so a screen that matches both ends with the width-specific values.
            if (320 < AppUtils.screenDensity && AppUtils.screenDensity <= 420) {
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_16_9_420dp);
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_16_9_420dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_16_9_420dp);
            }
            // The three width tests compare against distinct values, so at most one of them
            // applies, and each replaces all three values.
            if (AppUtils.screenWidth == 480) {
// 16:9 Aspect Ratio Width by Height: 480x854
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_16_9_480x854);
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_16_9_480x854);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_16_9_480x854);
            }
            if (AppUtils.screenWidth == 576) {
// 16:9 Aspect Ratio Width by Height: 576x1024
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_16_9_576x1024);
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_16_9_576x1024);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_16_9_576x1024);
            }
            if (AppUtils.screenWidth == 900) {
// 16:9 Aspect Ratio Width by Height: 900x1600
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_16_9_900x1600);
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_16_9_900x1600);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_16_9_900x1600);
            }
            if (AppUtils.navBarFlag == 0) {
                // As for the base padding, the widths are tested before the density range, so a
                // width-900 screen gets the 900x1600 base padding and the 900x1600 extra.
                if (AppUtils.screenWidth == 480) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_480x854);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_480x854);
                } else if (AppUtils.screenWidth == 576) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_576x1024);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_576x1024);
                } else if (AppUtils.screenWidth == 900) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_900x1600);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_900x1600);
                } else if (320 < AppUtils.screenDensity && AppUtils.screenDensity <= 420) {
                    // Example: ratio 1.7777778f, width 1080, density 400, navBarFlag 0 gives the
                    // 16_9_420dp base and the 16_9_420dp extra, because 1080 matches none of the
                    // width branches and 400 falls in (320, 420].
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_420dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9_420dp);
                } else {
                    // Reached by widths other than 480, 576 and 900 with density outside (320,
                    // 420]; for example width 1080 at density 480 gets the plain 16_9 base and the
                    // plain 16_9 extra.
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_16_9);
                }
            }
        }

// Aspect ratio 11:6
        if (AppUtils.aspectRatio == 1.8333334f) {
            // One set and one no-nav-bar extra for this exact ratio, with no density or width
            // variants.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_11_6);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_11_6);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_11_6);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_11_6);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_11_6);
            }
        }

// Aspect ratio 71:40
        if (AppUtils.aspectRatio == 1.775f) {
            // The 640x1136 resources are applied to every screen with this ratio; the block has no
            // width test.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_71_40_640x1136);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_71_40_640x1136);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_71_40_640x1136);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_71_40_640x1136);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_71_40_640x1136);
            }
        }

// Aspect ratio 9:5
        if (AppUtils.aspectRatio == 1.8f || AppUtils.aspectRatio == 1.8285714f) {
            // Both listed values share the 9:5 set and the same extra.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_9_5);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_9_5);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_9_5);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_9_5);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_9_5);
            }
        }


// Aspect ratio 19:9
        if (AppUtils.aspectRatio == 2.1111112f || AppUtils.aspectRatio == 2.101852f || AppUtils.aspectRatio == 2.1f) {
            // All three listed values share the 19:9 set; the refinements below depend only on
            // density.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_19_9);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_19_9);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_19_9);
            // Only top and bottom are replaced for the (420, 480] band; left/right stays at the
            // 19_9 value set just above.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2280
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_19_9_1080x2280);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_19_9_1080x2280);
            }
            if (AppUtils.navBarFlag == 0) {
                // Uses the same band as the base override, so a screen in the band gets the
                // 1080x2280 base and the 1080x2280 extra, and every other screen gets the plain
                // 19_9 pair.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2280
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9_1080x2280);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9_1080x2280);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9);
                }
            }
        }


// Aspect ratio 191:90
        if (AppUtils.aspectRatio == 2.1222222f || AppUtils.aspectRatio == 2.1234374f) {
            // Both listed values share this set; the density band below again changes only top and
            // bottom, keeping the 191_90 left/right.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_191_90);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_191_90);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_191_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2292
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_191_90_1080x2292);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_191_90_1080x2292);
            }
            if (AppUtils.navBarFlag == 0) {
                // The extra follows the same band test as the override above, so base and extra
                // stay paired.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2292
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_191_90_1080x2292);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_191_90_1080x2292);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_191_90);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_191_90);
                }
            }
        }


// Aspect ratio 193:90
        if (AppUtils.aspectRatio == 2.1444445f || AppUtils.aspectRatio == 2.1388888f || AppUtils.aspectRatio == 2.1407406f) {
            // All three listed values share the 193:90 set. Only top and bottom change for the
            // density band, and the extra follows the same test.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_193_90);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_193_90);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_193_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2316
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_193_90_1080x2316);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_193_90_1080x2316);
            }
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2316
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_193_90_1080x2316);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_193_90_1080x2316);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_193_90);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_193_90);
                }
            }
        }


// Aspect ratio 157:72
        if (AppUtils.aspectRatio == 2.1805556f) {
            // One base set and one extra for this exact ratio, with no refinements.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_157_72);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_157_72);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_157_72);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_157_72);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_157_72);
            }
        }


// Aspect ratio 169:80 (2.1125)
        if (AppUtils.aspectRatio == 2.1125f) {
            // This ratio uses the 19_9_640x1352 resources, which are distinct from the 19:9 block
            // above, and applies them to any screen with this ratio whatever its width.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_19_9_640x1352);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_19_9_640x1352);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_19_9_640x1352);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9_640x1352);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_19_9_640x1352);
            }
        }

// Aspect ratio 32:15
        if (AppUtils.aspectRatio == 2.1333334f) {
            // Two refinements follow, each changing only top and bottom, so left/right stays at
            // the 32_15 value in every case.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_32_15);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_32_15);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_32_15);
            // Requires width 600 as well as the density band (240, 320]; a 600-wide screen outside
            // that band does not get the 600x1280 values.
            if (240 < AppUtils.screenDensity && AppUtils.screenDensity <= 320 && AppUtils.screenWidth == 600) {
// 600x1280
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_32_15_600x1280_320dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_32_15_600x1280_320dp);
            }
            // This band, (420, 480], does not overlap (240, 320], so at most one of the two
            // overrides runs.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2304
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_32_15_1080x2304);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_32_15_1080x2304);
            }
            if (AppUtils.navBarFlag == 0) {
                // The extra chain tests the same conditions in the same order as the overrides.
                // For example width 600 at density 280 gets the 600x1280 base and extra, while
                // width 600 at density 450 gets the 1080x2304 pair.
                if (240 < AppUtils.screenDensity && AppUtils.screenDensity <= 320 && AppUtils.screenWidth == 600) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15_600x1280_320dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15_600x1280_320dp);
                } else if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2304
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15_1080x2304);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15_1080x2304);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_32_15);
                }
            }
        }


// Aspect ratio 13:6
        if (AppUtils.aspectRatio == 2.1666667f) {
            // One base set for 13:6, with a top/bottom-only override and a matching extra for the
            // (420, 480] density band.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_13_6);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_13_6);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_13_6);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2340
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_13_6_1080x2340);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_13_6_1080x2340);
            }
            if (AppUtils.navBarFlag == 0) {
                // Same band test as the override above, so a screen in the band always gets the
                // 1080x2340 base together with the 1080x2340 extra.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2340
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_13_6_1080x2340);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_13_6_1080x2340);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_13_6);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_13_6);
                }
            }
        }


// Aspect ratio 7:3
        if (AppUtils.aspectRatio == 2.3333333f || AppUtils.aspectRatio == 2.3357663f) {
            // Both listed values share the 7:3 set. The density override below replaces only top
            // and bottom.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_7_3);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_7_3);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_7_3);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_7_3_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_7_3_480dp);
            }
            if (AppUtils.navBarFlag == 0) {
                // The extra follows the same band, keeping base and extra from the same variant.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_7_3_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_7_3_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_7_3);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_7_3);
                }
            }
        }

// Aspect ratio 43:18 (2.3888888)
// Aspect ratio 64:27 (2.3703703703703702)
        if (AppUtils.aspectRatio == 2.3888888f || AppUtils.aspectRatio == 2.3703704f) {
            // Both listed ratios use the 43_18 resources and the same density refinement, which
            // changes only top and bottom.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_43_18);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_43_18);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_43_18);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_43_18_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_43_18_480dp);
            }
            if (AppUtils.navBarFlag == 0) {
                // As in the other density-refined blocks, the extra is chosen by the same band as
                // the base override.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_43_18_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_43_18_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_43_18);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_43_18);
                }
            }
        }


// Aspect ratio 20:9
        if (AppUtils.aspectRatio == 2.2222223f) {
            // One set for this exact ratio. The (420, 480] band replaces top and bottom only and
            // selects the matching 20_9_480dp extra.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_20_9);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_20_9);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_20_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_20_9_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_20_9_480dp);
            }
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_20_9_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_20_9_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_20_9);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_20_9);
                }
            }
        }


// Aspect ratio 37:18
        if (AppUtils.aspectRatio == 2.0555556f || AppUtils.aspectRatio == 2.0666666f) {
            // Both listed values share the 37:18 set, with the same top/bottom-only density
            // override and matching extra as the blocks above.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_37_18);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_37_18);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_37_18);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2220
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_37_18_1080x2220);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_37_18_1080x2220);
            }
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2220
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_37_18_1080x2220);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_37_18_1080x2220);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_37_18);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_37_18);
                }
            }
        }

// Aspect ratio 187:90 and close variants
        if (AppUtils.aspectRatio == 2.0777779f || AppUtils.aspectRatio == 2.0925925f ||
                AppUtils.aspectRatio == 2.0962963f || AppUtils.aspectRatio == 2.0814815f ||
                AppUtils.aspectRatio == 2.0796297f || AppUtils.aspectRatio == 2.074074f || AppUtils.aspectRatio == 2.0833333f ||
                AppUtils.aspectRatio == 2.0805554f || AppUtils.aspectRatio == 2.0916667f) {
            // All nine listed values share the 187:90 set. The density band below changes only top
            // and bottom, and the extra follows the same band.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_187_90);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_187_90);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_187_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2244
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_187_90_1080x2244);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_187_90_1080x2244);
            }
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2244
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_187_90_1080x2244);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_187_90_1080x2244);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_187_90);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_187_90);
                }
            }
        }


        // The 480x996 resources are used for every screen with this exact ratio; there is no width
        // test.
        if (AppUtils.aspectRatio == 2.075f) {
// Aspect ratio 83:40 (2.075)
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_83_40_480x996);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_83_40_480x996);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_83_40_480x996);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_83_40_480x996);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_83_40_480x996);
            }
        }

// Aspect ratio 18:9 (2.0)
        if (AppUtils.aspectRatio == 2.0f || AppUtils.aspectRatio == 1.9898148f) {
            // 1.9898148f shares the 18:9 set with 2.0f, so a ratio just under 2 is treated as
            // 18:9.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_18_9);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_18_9);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_18_9);
            // Width 640 replaces only top and bottom; left/right stays at the 18_9 value.
            if (AppUtils.screenWidth == 640) {
// 18:9 Aspect Ratio Width by Height: 640x1280
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_18_9_640x1280);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_18_9_640x1280);
            }
            // Tested after the width check, so a 640-wide screen in the (420, 480] band ends with
            // the 1080x2160 values.
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2160
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_18_9_1080x2160);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_18_9_1080x2160);
            }
            if (AppUtils.navBarFlag == 0) {
                // The chain tests density before width, matching the precedence of the overrides
                // above. For example width 640 at density 320 gets the 640x1280 base and extra,
                // and width 640 at density 450 gets the 1080x2160 pair.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// xxhdpi 1080x2160
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9_1080x2160);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9_1080x2160);
                } else if (AppUtils.screenWidth == 640) {
// 18:9 Aspect Ratio Width by Height: 640x1280
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9_640x1280);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9_640x1280);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_18_9);
                }
            }
        }


// Aspect ratio 80:41
        if (AppUtils.aspectRatio == 1.9512196f) {
            // One base set and one no-nav-bar extra for this exact ratio, with no refinements.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_80_41);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_80_41);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_80_41);
            if (AppUtils.navBarFlag == 0) {
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_80_41);
                paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_80_41);
            }
        }

// Aspect ratio 8:5
        if (AppUtils.aspectRatio == 1.6f || AppUtils.aspectRatio == 1.6006656f) {
            // Both listed values share the 8:5 set.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_8_5);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_8_5);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_8_5);
// 8:5 Aspect Ratio Width by Height: 480x768
            if (AppUtils.screenWidth == 480) {
                // Unlike the density refinements elsewhere, this width override replaces all three
                // values, left/right included.
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_8_5_480x768);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_8_5_480x768);
                paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_8_5_480x768);
            }
            if (AppUtils.navBarFlag == 0) {
                // The extra is chosen by the same width test as the override, so a 480-wide screen
                // gets the 480x768 base and extra.
                if (AppUtils.screenWidth == 480) {
// 8:5 Aspect Ratio Width by Height: 480x768
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_8_5_480x768);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_8_5_480x768);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_8_5);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_8_5);
                }
            }
        }


// Aspect ratio 17:9
        if (AppUtils.aspectRatio == 1.8888888f || AppUtils.aspectRatio == 1.8962963f || AppUtils.aspectRatio == 1.8814815f) {
            // All three listed values share the 17:9 set; the density band replaces only top and
            // bottom.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_17_9);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_17_9);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_17_9);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// 17:9 Aspect Ratio (xxhdpi)
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_17_9_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_17_9_480dp);
            }
            if (AppUtils.navBarFlag == 0) {
                // The extra follows the same band test as the override above.
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// 17:9 Aspect Ratio (xxhdpi)
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_17_9_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_17_9_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_17_9);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_17_9);
                }
            }
        }


// Aspect ratio 167:90 and close variants
        if (AppUtils.aspectRatio == 1.8555555f || AppUtils.aspectRatio == 1.8597223f || AppUtils.aspectRatio == 1.8592592f ||
                AppUtils.aspectRatio == 1.8601851f || AppUtils.aspectRatio == 1.8592592f) {
            // The listed values share the 167:90 set. The density band replaces only top and
            // bottom, and the extra below follows the same band.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_167_90);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_167_90);
            paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.padding_left_right_viewpager_card_premium_167_90);
            if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// 167:90 Aspect Ratio (xxhdpi)
                paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_top_viewpager_card_premium_167_90_480dp);
                paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_bottom_viewpager_card_premium_167_90_480dp);
            }
            if (AppUtils.navBarFlag == 0) {
                if (420 < AppUtils.screenDensity && AppUtils.screenDensity <= 480) {
// 167:90 Aspect Ratio (xxhdpi)
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_167_90_480dp);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_167_90_480dp);
                } else {
                    paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_167_90);
                    paddingBottom = paddingBottom + getResources().getDimensionPixelSize(R.dimen.space_height_cardview_premium_if_no_navi_bar_167_90);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish() ends this activity directly instead of calling the default back handling.
        finish();
        // Called right after finish so the fade-in/fade-out pair replaces the default exit
        // animation for this close.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since the pager only exists once this layout is inflated.
        setContentView(R.layout.activity_premium);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_premium);
        // Fills the three padding fields; it has to run before the next line, or the pager would
        // get zero padding.
        computePagerPadding();
        // The same paddingLeftRight is used for both sides, so the cards stay horizontally centred
        // with the neighbouring pages partly in view inside the padding.
        viewPager.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);

        // Cards are added in this sequence, so the order of the four addItem calls is the order
        // the user swipes through.
        PremiumCardPagerAdapter cardAdapter = new PremiumCardPagerAdapter(null, null, this);
        // Each card takes six strings and one drawable. The first three cards leave the sixth
        // string empty, while the fourth leaves the fifth empty and fills the sixth.
        PremiumCardItem premium1 = new PremiumCardItem(
                getString(R.string.full_features),
                getString(R.string.unlock_excel_file),
                getString(R.string.custom_excel_file),
                getString(R.string.attachment),
                getString(R.string.skip_flash_screen),
                "",
                R.drawable.img_full_features
        );
        cardAdapter.addItem(premium1);
        PremiumCardItem premium2 = new PremiumCardItem(
                getString(R.string.more_create_code),
                getString(R.string.more_size),
                getString(R.string.custom_image_code),
                getString(R.string.add_type),
                getString(R.string.social),
                "",
                R.drawable.img_more_create_code
        );
        cardAdapter.addItem(premium2);
        PremiumCardItem premium3 = new PremiumCardItem(
                getString(R.string.unlock_quickscan),
                getString(R.string.only_list_barcode),
                getString(R.string.export_file),
                getString(R.string.custom_file),
                getString(R.string.save_time),
                "",
                R.drawable.img_quick_scan
        );
        cardAdapter.addItem(premium3);
        // The fourth card differs in shape: its fifth slot is empty and its sixth slot holds
        // R.string.let_remove.
        PremiumCardItem premium4 = new PremiumCardItem(
                getString(R.string.remove_ads),
                getString(R.string.too_many),
                getString(R.string.untruthful),
                getString(R.string.annoying),
                "",
                getString(R.string.let_remove),
                R.drawable.img_block_ads
        );
        cardAdapter.addItem(premium4);
        // Built with the pager and the already-filled adapter, then switched on with
        // setScalingEnabled(true) before the adapter is attached.
        CardElevationScaler cardElevationScaler = new CardElevationScaler(PremiumActivity.this, viewPager, cardAdapter);
        cardElevationScaler.setScalingEnabled(true);
        // The gap between pages in pixels is set to the side padding, so the space between cards
        // matches the space at each edge.
        viewPager.setPageMargin(paddingLeftRight);
        // Attaching the adapter last means the pager lays out its first pages with the padding and
        // margin already in place.
        viewPager.setAdapter(cardAdapter);
    }
}

package captcha;

import androidx.cardview.widget.CardView;

/**
 * A pager adapter of cards whose elevation the page transformers change while paging.
 */
public interface CardAdapter {
    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}

/*
 * Overlay panel for one product. show fills in the name, description and price, moves focus to the
 * buy button and slides the panel in from above; hide slides it out and makes it invisible. Plain
 * decimal prices are reformatted with a leading ￥ at a fixed scaled size, and any other price text
 * is shown unchanged. Animations set through the setters replace the built-in slides.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.entity.GoodDescription;
import com.tvgoclub.tvmall.R;

import java.math.BigDecimal;

public class GoodDescriptionView extends ScaleRelativeLayout {

    View.OnClickListener buyClickListener;
    private TextView nameView;
    private TextView descriptionView;
    private Button buyButton;
    private Animation showAnimation;
    /**
     * The button's fixed click listener, a GoodClickForwarder created with this view.
     * buyClickListener holds the listener registered from outside.
     */
    private View.OnClickListener buyClickHandler = new GoodClickForwarder(this);
    private Animation hideAnimation;

    public GoodDescriptionView (Context context) {
        super(context);
        initViews();
    }

    public GoodDescriptionView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * For example, "12.50" becomes "12.5" and then "￥12.5". "100" strips to 1E+2, but
     * toPlainString still gives "100". Only the first character, the ￥ sign, gets the scaled p_42
     * size. Text that is not a number would throw NumberFormatException, which is why
     * bindDescription passes only plain decimals.
     */
    private SpannableString formatPrice(String discountPrice) {
        SpannableString str = null;
        if (TextUtils.isEmpty(discountPrice)) {
            return new SpannableString("");
        }
        BigDecimal bd = new BigDecimal(discountPrice);
        bd = bd.stripTrailingZeros();
        discountPrice = bd.toPlainString();
        discountPrice = "￥" + discountPrice;
        str = new SpannableString(discountPrice);
        int textSize = ScaleHelper.getInstance().scaleTextSize(getResources().getDimension(R.dimen.p_42));
        str.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private <E extends View> E findTypedView(int id) {
        return (E) findViewById(id);
    }

    private void initViews() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.view_description_good, this, true);
        nameView = findTypedView(R.id.tv_title);
        descriptionView = findTypedView(R.id.tv_content);
        buyButton = findTypedView(R.id.btn_buy);
        buyButton.setOnClickListener(buyClickHandler);
    }

    private void bindDescription(GoodDescription description) {
        // Concatenating with "" makes a null name or description show as the text "null" instead
        // of passing null to setText.
        nameView.setText("" + description.getName());
        descriptionView.setText("" + description.getDescription());
        String price = description.getDiscountPrice();
        // Empty prices and plain decimals (digits, at most one point) are formatted; any other text,
        // such as an amount with a currency sign, is shown as it is.
        if (TextUtils.isEmpty(price) || price.matches("\\d+(\\.\\d+)?")) {
            buyButton.setText(formatPrice(description.getDiscountPrice()));
        } else {
            buyButton.setText(price);
        }
    }

    private Animation getDefaultHideAnimation() {
        // Translation is measured in multiples of the panel's own height. Moving up by 1 + y /
        // height carries its bottom edge to the parent's top; for example, height 200 at y 100
        // gives 1.5, which is 300 px up.
        float toYValue = 1 + this.getY() / this.getHeight();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -toYValue);
        animation.setInterpolator(new AccelerateInterpolator(2));
        animation.setDuration(500);
        return animation;
    }

    private Animation getDefaultShowAnimation() {
        // Mirrors the hide slide: it starts the same distance above and eases to the laid-out
        // position. fillAfter keeps that final position applied.
        float fromYValue = 1 + this.getY() / this.getHeight();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -fromYValue, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator(2));
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    public void hide() {
        // An already invisible panel is left alone, so repeated hide calls start no animation.
        if (this.getVisibility() != View.INVISIBLE) {
            if (this.hideAnimation != null) {
                startAnimation(this.hideAnimation);
            } else {
                startAnimation(getDefaultHideAnimation());
            }
            this.setVisibility(INVISIBLE);
        }
    }

    public void show(GoodDescription description) {
        if (description != null) {
            bindDescription(description);
            // Focus moves to the buy button on every show, even when the panel is already visible
            // and only its content changes.
            buyButton.requestFocusFromTouch();
            if (this.getVisibility() != View.VISIBLE) {
                if (this.showAnimation != null) {
                    startAnimation(this.showAnimation);
                } else {
                    startAnimation(getDefaultShowAnimation());
                }
                this.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Only stores the listener; the button keeps buyClickHandler as its click listener.
     */
    public void setBuyButtonOnClickListener(OnClickListener clickListener) {
        this.buyClickListener = clickListener;
    }

    public void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }
}

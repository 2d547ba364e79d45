/*
 * Shows a banner with title, description, QR code image, struck-through old price and current
 * price, filled from a GoodDescription by bind. Each field is written only when its string is
 * non-empty, so missing values leave earlier text in place. recycle and load walk this view's tree
 * depth-first, children before their parent, passing every descendant but not this root to
 * ViewBitmapManager, so the two calls mirror each other.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.tvmall.entity.GoodDescription;
import com.belviza.tvmall.utils.ViewBitmapManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

public class RightBannerView extends LinearLayout {

    private Context context;

    private TextView bannerName;
    private TextView bannerDescription;
    private SimpleDraweeView qrCodeView;
    private TextView qrCodeDescription;
    private TextView realPrice;
    private TextView oldPrice;

    public RightBannerView(Context context) {
        this(context, null);
    }

    public RightBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_right_banner, this, true);

        bannerName = findView(R.id.tv_banner_name);
        bannerDescription = findView(R.id.tv_banner_description);
        qrCodeView = findView(R.id.sdv_good_qr_code);
        qrCodeDescription = findView(R.id.tv_qr_code_description);
        realPrice = findView(R.id.tv_real_price);
        oldPrice = findView(R.id.tv_old_price);

    }

    public void bind(GoodDescription description) {
        // Nothing is bound unless banner info is present, even though every field is read from the
        // description itself.
        if (description != null && description.getBannerInfo() != null) {
            if (!TextUtils.isEmpty(description.getTitle())) {
                bannerName.setText(description.getTitle());
            }
            if (!TextUtils.isEmpty(description.getBannerWords())) {
                bannerDescription.setText(description.getBannerWords());
            }
            if (!TextUtils.isEmpty(description.getQrCodeUrl())) {
                // Fresco loads the image asynchronously from the parsed URI.
                qrCodeView.setImageURI(Uri.parse("" + description.getQrCodeUrl()));
            }
            // Only the exact string "0.0" is skipped; "0" or "0.00" would still be shown.
            if (!TextUtils.isEmpty(description.getOriginalPrice()) && !description
                    .getOriginalPrice().equals("0.0")) {
                // Example: "99.0" is shown as "￥99", while "99.5" and "10.05" are left unchanged.
                oldPrice.setText("￥" + description.getOriginalPrice().replaceAll("\\.0+$", ""));
                // Strike-through marks this as the former price.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (!TextUtils.isEmpty(description.getDiscountPrice())) {
                // No zero check here: "0.0" becomes "￥0".
                realPrice.setText("￥" + description.getDiscountPrice().replaceAll("\\.0+$", ""));
            }

        }

    }

    /**
     * Lets callers load into or clear the QR image directly.
     */
    public SimpleDraweeView getQrCodeImageView() {
        return qrCodeView;
    }

    private <E extends View> E findView(int viewId) {
        return (E) findViewById(viewId);
    }

    public void recycle() {
        recycleTree(this);
    }

    public void load() {
        loadTree(this);
    }

    /**
     * Post-order walk: nested ViewGroups are passed themselves after their children, not just the
     * leaves.
     */
    private void recycleTree(View tree) {
        if (tree instanceof ViewGroup) {
            final int count = ((ViewGroup) tree).getChildCount();
            for (int i = 0; i < count; i++) {
                recycleTree(((ViewGroup) tree).getChildAt(i));
            }
        }

        if (tree != this) {
            ViewBitmapManager.getInstance().recycle(tree);
        }
    }

    private void loadTree(View tree) {
        if (tree instanceof ViewGroup) {
            final int count = ((ViewGroup) tree).getChildCount();
            for (int i = 0; i < count; i++) {
                loadTree(((ViewGroup) tree).getChildAt(i));
            }
        }

        if (tree != this) {
            ViewBitmapManager.getInstance().load(tree);
        }
    }
}

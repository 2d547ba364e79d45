/*
 * Tile view that inflates view_griditem into itself and fills its corner mark, title, prices and
 * background image from one GridItem when constructed. The item is kept so GridBuilder and
 * TvMallGridLayout can read it back through getGridItem.
 */
package com.belviza.gridbuilder.widget;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.activity.LauncherActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.math.BigDecimal;

public class GridItemView extends ScaleRelativeLayout {

	private Context context;
	private GridItem gridItem;
	private SimpleDraweeView cornerImage;
	private TextView titleView;
	private TextView priceView;
	private TextView oldPriceView;
	private SimpleDraweeView backgroundView;

	public GridItemView(Context context, GridItem gridItem) {
		super(context, null);
		this.context = context;
		this.gridItem = gridItem;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_griditem, this, true);
		bindViews();
		bindData(gridItem);
	}

	private void bindViews() {
		cornerImage = (SimpleDraweeView) findViewById(R.id.iv_grid_mark);
		titleView = (TextView) findViewById(R.id.tv_grid_title);
		priceView = (TextView) findViewById(R.id.tv_grid_price);
		oldPriceView = (TextView) findViewById(R.id.tv_grid_old_price);
		backgroundView = (SimpleDraweeView) findViewById(R.id.dv_grid_background);
	}

	private void bindData(GridItem gridItem) {
		if (gridItem == null) {
			return;
		}
		if (!TextUtils.isEmpty(gridItem.getCornerImageUrl())) {
			cornerImage.setImageURI(Uri.parse(gridItem.getCornerImageUrl()));
		} else {
			// GONE frees the corner mark's space when it has no URL; the title below uses
			// INVISIBLE, keeping its space, when empty or of type 3.
			cornerImage.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(gridItem.getTitle())
				|| gridItem.getType() == 3) {
			titleView.setVisibility(View.INVISIBLE);
		} else {
			titleView.setText(gridItem.getTitle());
		}

		String discountMark = gridItem.getDiscountMark();
		// A discount mark replaces the price text entirely; otherwise the discount price is shown
		// when positive, else the original price, and the price view is hidden when that is not
		// positive.
		if (!TextUtils.isEmpty(discountMark)) {
			priceView.setText(discountMark);
		} else {
			float price;
			if (gridItem.getDiscountPrice() <= 0) {
				price = gridItem.getOriginalPrice();
			} else {
				price = gridItem.getDiscountPrice();
			}
			if (price <= 0) {
				priceView.setVisibility(View.GONE);
			} else {
				
				// Going through the float's string form and stripping zeros drops trailing
				// decimals, e.g. 19.90f shows as 19.9 and 20.0f as 20 via toPlainString.
				BigDecimal shownPrice = new BigDecimal(String.valueOf(price)).stripTrailingZeros();	
				BigDecimal originalPrice = new BigDecimal(String.valueOf(gridItem.getOriginalPrice())).stripTrailingZeros();			
				// The struck-through old price appears only when both prices are positive and the
				// original is higher.
				if ((gridItem.getDiscountPrice() > 0)
						&& (gridItem.getOriginalPrice() > 0)
						&& (gridItem.getOriginalPrice() > gridItem
								.getDiscountPrice())) {

					oldPriceView.setText("￥" + originalPrice.toPlainString());
					oldPriceView.setVisibility(View.VISIBLE);
					oldPriceView.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					oldPriceView.setVisibility(View.GONE);
				}
				priceView.setText("￥" + shownPrice.toPlainString());
			}
		}

		// When the context is a LauncherActivity the item's icon is loaded, otherwise its
		// thumbnail.
		if (context instanceof LauncherActivity) {
			backgroundView.setImageURI(Uri.parse("" + gridItem.getIcon()));
		} else {
			backgroundView
					.setImageURI(Uri.parse("" + gridItem.getThumbnail()));
		}
	}

	public GridItem getGridItem() {
		return gridItem;
	}
}

/*
 * Grid adapter over a list of Coupon items. The BaseGridAdapter superclass inflates
 * item_grid_wallet from getLayoutId, obtains a WalletViewHolder from createViewHolder and fills it
 * through bindView. Each cell shows the coupon image, its code and a countdown of its remaining
 * time, started from WalletManager's last update time. A null list counts as zero items, and
 * positions outside the list are left unbound.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.manager.WalletManager;
import com.belviza.tvmall.widget.TimerTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class WalletAdapter extends BaseGridAdapter {

	private List<Coupon> coupons;
	private int position = 0;
	private Context context;

	public WalletAdapter(Context context, List<Coupon> coupons) {
		super(context);
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public View obtainView(int position, View convertView, ViewGroup parent) {
		return super.obtainView(position, convertView, parent);
	}

	@Override
	protected ListViewHolder createViewHolder(View view) {
		WalletViewHolder holder = null;
		// A null view yields a null holder.
		if (view != null) {
			holder = new WalletViewHolder();
			holder.icon = (SimpleDraweeView) view.findViewById(R.id.iv_grid_wallet_icon);
			holder.codeText = (TextView) view.findViewById(R.id.tv_grid_wallet_code);
			holder.timeText = (TimerTextView) view.findViewById(R.id.tv_grid_wallet_time);
		}
		return holder;
	}

	/**
	 * Positions outside the list give null, so bindView leaves that cell unbound.
	 */
	public Coupon getCoupon(int position) {
		if (position >= 0 && position < coupons.size()) {
			return coupons.get(position);
		}
		return null;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_grid_wallet;
	}

	@Override
	protected void bindView(View view, ListViewHolder holder, int position) {
		Coupon coupon = getCoupon(position);
		if (coupon != null) {
			WalletViewHolder walletHolder = (WalletViewHolder) holder;
			// Concatenating with "" turns a null URL into the text "null", so Uri.parse never
			// receives null.
			walletHolder.icon.setImageURI(Uri.parse("" + coupon.getImgUrl()));
			walletHolder.codeText.setText(context.getString(R.string.coupon_code, coupon.getCode()));
			// The start time is set before the countdown starts, so the countdown runs from
			// WalletManager's last update.
			walletHolder.timeText.setInitTime(WalletManager.getInstance().getLastUpdateTime());
			walletHolder.timeText.startCountdown(coupon.getSurplusTime(), false);
			walletHolder.timeText.setFormat(context.getString(R.string.coupon_time));
			walletHolder.timeText.setEndingText(context.getString(R.string.coupon_overtime));
		}
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; a null list gives -1.
		return coupons == null ? -1 : position;
	}

}

/*
 * A coupon banner. One page shows the current coupon from a GoodDescription, and a tips area
 * slides in from the right with the next coupon and a countdown. bindDescription fills the page
 * texts of a flipping ViewSwitcher and hides the tips. showNextCoupon fills the next-coupon texts,
 * starts the countdown and slides the tips area in, leaving what follows to its animation
 * listeners. register and unregister pass every descendant view to AppInitializer, and hiding the
 * banner with GONE returns the switcher to its first page.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belviza.tvmall.animation.FlipAnimation;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.GoodDescription;
import com.belviza.tvmall.util.AppInitializer;
import com.tvgoclub.tvmall.R;

public class BannerView extends RelativeLayout {
	private Context context;

	/** 折页动画View */
	ViewSwitcher switcher;
	/** 波纹特效 */
	WaterWaveView waveView;
	RelativeLayout tipsParent;

	private TextView preItemIdText;
	private TextView preFullCutText;
	private TextView preLotteryText;
	private TextView nextPhone;
	private TextView nextFullCut;
	private TextView nextLottery;
	private TextView preYuan;
	private TextView prePriceText;
	private TextView nextYuan;
	private TextView nextPriceText;
	private TimerTextView timerText;

	/**
	 * Unchecked cast to whatever type the caller assigns to; if the id has the wrong type, a
	 * ClassCastException is thrown at that assignment.
	 */
	private <E extends View> E findView(int id) {
		return (E) findViewById(id);
	}

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private FlipAnimation createAnimation(float start, float end,
			boolean turnIn, boolean turnUp, View v) {
		FlipAnimation anim = new FlipAnimation(start, end, turnIn, turnUp, v);
		anim.setFillAfter(false);
		anim.setDuration(500);
		return anim;
	}

	/**
	 * Walks the tree depth first, children before their parent, and registers every descendant but
	 * not the banner itself.
	 */
	private void registerViews(View root) {
		if (root instanceof ViewGroup) {
			int childCount = ((ViewGroup) root).getChildCount();
			for (int i = 0; i < childCount; i++) {
				registerViews(((ViewGroup) root).getChildAt(i));
			}
		}
		if (root != this) {
			AppInitializer.getInstance().register(root);
		}
	}

	/**
	 * Mirrors registerViews, so each view registered there is unregistered here as long as the
	 * tree has not changed.
	 */
	private void unregisterViews(View root) {
		if (root instanceof ViewGroup) {
			int childCount = ((ViewGroup) root).getChildCount();
			for (int i = 0; i < childCount; i++) {
				unregisterViews(((ViewGroup) root).getChildAt(i));
			}
		}
		if (root != this) {
			AppInitializer.getInstance().unregister(root);
		}
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this banner, so
	 * findViewById below can find them.
	 */
	private void initViews() {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_banner, this, true);

		switcher = findView(R.id.vs_banner_switcher);
		FlipAnimation inFlip = createAnimation(-90, 0, true, true, switcher);
		FlipAnimation outFlip = createAnimation(0, 90, false, true, switcher);
		switcher.setInAnimation(inFlip);
		switcher.setOutAnimation(outFlip);
		// The first page appears without the flip; the flip plays only on later page changes.
		switcher.setAnimateFirstView(false);
		switcher.setDisplayedChild(0);

		preItemIdText = findView(R.id.tv_banner_item_id);
		nextPhone = findView(R.id.tv_banner_phone);
		preLotteryText = findView(R.id.tv_banner_pre_lottery);
		nextLottery = findView(R.id.tv_banner_next_lottery);
		prePriceText = findView(R.id.tv_banner_pre_price);
		nextPriceText = findView(R.id.tv_banner_next_price);
		preYuan = findView(R.id.tv_banner_pre_yuan);
		nextYuan = findView(R.id.tv_banner_next_yuan);

		preFullCutText = findView(R.id.tv_banner_pre_full_cut);
		nextFullCut = findView(R.id.tv_banner_next_full_cut);

		tipsParent = findView(R.id.relative_banner_tips_parent);
		waveView = findView(R.id.wave_banner);
		timerText = findView(R.id.ttv_banner_timer);
	}

	/**
	 * 加载倒计时的具体抢购数据
	 * 
	 * @param coupon
	 */
	private void setNextPageData(Coupon coupon) {
		// Both branches set the name. Only a non-empty price adds digit highlighting and shows the
		// price with its yuan label; otherwise both are GONE.
		nextLottery.setText(context
				.getString(R.string.banner_lottery, coupon.getCode()));
		if (!TextUtils.isEmpty(coupon.getPrice())) {
			nextFullCut.setText(buildSpannable(coupon.getName()));
			nextPriceText.setText(coupon.getPrice());
			nextPriceText.setVisibility(View.VISIBLE);
			nextYuan.setVisibility(View.VISIBLE);
		} else {
			nextFullCut.setText(coupon.getName());
			nextPriceText.setVisibility(View.GONE);
			nextYuan.setVisibility(View.GONE);
		}
		timerText.startCountdown(coupon.getSurplusTime(), true);
	}

	/**
	 * 显示下一个抢购
	 * 
	 * @param coupon
	 */
	public void showNextCoupon(Coupon coupon) {
		setNextPageData(coupon);
		Animation in = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_right);
		Animation out = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_to_right);
		// The slide-in listener receives the slide-out animation, and the slide-out listener
		// receives this banner.
		in.setAnimationListener(new BannerSlideInListener(this, out));
		out.setAnimationListener(new BannerHideListener(this));
		// bindDescription leaves the tips GONE, so they are shown before the slide-in starts.
		tipsParent.setVisibility(View.VISIBLE);
		tipsParent.startAnimation(in);
	}
	
	private SpannableStringBuilder buildSpannable(String full) {
		if (TextUtils.isEmpty(full)) {
			return new SpannableStringBuilder("");
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(full);
		for (int i = 0; i < full.length(); i++) {
			// Each character that is a digit gets the fixed colour and bold. In "Save 50 off 300"
			// the five digits are styled and the other characters are not.
			if (TextUtils.isDigitsOnly(full.substring(i, i + 1))) {
				spannable.setSpan(new ForegroundColorSpan(0xfff3ec0d), i,
						i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i,
						i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * 顶部抢购布局数据的加载
	 * 
	 * @param desc
	 */
	public void bindDescription(GoodDescription desc) {
		if (desc == null || desc.getBannerInfo() == null) {
			return;
		}
		// Hiding the tips and clearing their animation stops a slide from showNextCoupon from
		// showing the previous next-coupon data over the new item.
		tipsParent.setVisibility(View.GONE);
		tipsParent.clearAnimation();
		Coupon data = desc.getBannerInfo();
		if (switcher.getDisplayedChild() != 0) {
			switcher.setDisplayedChild(0);
		}
		preLotteryText.setText(context.getString(R.string.banner_lottery, data.getCode()));
		if (!TextUtils.isEmpty(data.getPrice())) {
			preFullCutText.setText(buildSpannable((data.getName())));
			prePriceText.setText(data.getPrice());
			prePriceText.setVisibility(View.VISIBLE);
			preYuan.setVisibility(View.VISIBLE);
		} else {
			preFullCutText.setText(data.getName());
			prePriceText.setVisibility(View.GONE);
			preYuan.setVisibility(View.GONE);
		}
		// Item number and phone come from the description itself rather than from its coupon.
		preItemIdText.setText(context.getString(R.string.banner_item_id, desc.getNumber()));
		nextPhone.setText(desc.getPhone());
	}

	/**
	 * 注册所有子View
	 */
	public void register() {
		registerViews(this);
	}

	/**
	 * 反注册所有子View
	 */
	public void unregister() {
		unregisterViews(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding with GONE puts the switcher back on its first page, so the banner reappears
		// there.
		if (visibility == View.GONE) {
			if (switcher.getDisplayedChild() != 0) {
				switcher.setDisplayedChild(0);
			}
		}
	}

}

/*
 * Egg-smashing lottery dialog. bindData reads the remaining draws from LotteryManager and calls
 * showCoupon, which resets the three eggs. With draws left, the eggs sit at the egg_init level and
 * the hammer and light animate. With none, the eggs are disabled and a dismiss countdown starts.
 * Each egg's state lives in its drawable's image level, which isEggReady and revealEggs read and
 * set. The countdown Timer is created once and cancelled in onDismiss. Listener and callback
 * objects built in the constructor hold this fragment and reach its package-private fields.
 */
package com.belviza.tvmall.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.manager.LotteryManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class LotteryDialogFragment extends BaseDialogFragment {

	RelativeLayout dismissLayout;
	TextView dismissCounter;

	View clickedEgg;
	RelativeLayout lotteryFrame;
	private SimpleDraweeView couponImage;
	private TextView couponCode;

	LinearLayout eggContainer;

	ImageView hammerView;
	ImageView lightView;

	ArrayList<ImageView> eggViews;

	private TextView promptText;

	LotteryManager lotteryManager;

	private View.OnFocusChangeListener focusListener;
	private View.OnClickListener frameClickListener;
	private View.OnClickListener eggClickListener;

	Timer countdownTimer;
	/**
	 * Seconds shown in the dismiss text; bindData resets it to 5.
	 */
	int countdown;

	int lotteryTimes;

	boolean finished;

	ValueListener claimCallback;
	ValueListener drawCallback;

	/**
	 * Each listener is built once and shared by all the views it is attached to.
	 */
	public LotteryDialogFragment() {
		focusListener = new LotteryFocusChangeListener(this);
		eggClickListener = new LotteryItemClickListener(this);
		frameClickListener = new LotteryRetryClickListener(this);

		claimCallback = new LotteryDrawCallback(this);
		drawCallback = new LotteryRefreshCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_lottery, null);
		initViews(view);
		bindData();
		return view;
	}

	final void spinLotteryFrame() {
		spinIn(lotteryFrame);
	}

	/**
	 * Clears the animation before hiding the view, since the infinite animations would otherwise
	 * stay attached.
	 */
	final void hideHammer() {
		if (hammerView.getVisibility() != View.GONE) {
			hammerView.clearAnimation();
			hammerView.setVisibility(View.GONE);
		}
		if (lightView.getVisibility() != View.GONE) {
			lightView.clearAnimation();
			lightView.setVisibility(View.GONE);
		}
	}
	final void showCoupon() {
		Coupon coupon = lotteryManager.getCoupon();
		if (coupon != null) {
			couponImage.setImageURI(Uri.parse("" + coupon.getImgUrl()));
			couponCode.setText(getString(R.string.lottery_code, ""
					+ coupon.getCode()));
		}
		hammerView.setAlpha(0);
		lightView.setAlpha(0);
		// Posted so the runnable runs after the current UI work. The target is the center egg,
		// which is index 1 by the order in initViews.
		eggViews.get(1).post(new LotteryFocusRunnable(this));
		// The frame is hidden only when it is fully opaque, and it also loses focusability.
		if (1 == lotteryFrame.getAlpha()) {
			lotteryFrame.setAlpha(0);
			lotteryFrame.setFocusable(false);
			lotteryFrame.setVisibility(View.INVISIBLE);
		}
		if (eggContainer.getVisibility() != View.VISIBLE) {
			eggContainer.setVisibility(View.VISIBLE);
		}
		for (ImageView eggView : eggViews) {
			// Each egg gets egg_init when draws remain and egg_disable otherwise.
			eggView.setImageLevel(lotteryTimes > 0 ? getResources().getInteger(
					R.integer.egg_init) : getResources().getInteger(
					R.integer.egg_disable));
		}
		if (lotteryTimes > 0) {
			scaleView(lightView);
			rotateView(hammerView);
		} else if (countdownTimer == null) {
			startCountdown();
		}
		updateTimesText(lotteryTimes);
	}

	private void startCountdown() {
		hideHammer();
		dismissLayout.setVisibility(View.VISIBLE);
		dismissCounter.setText(getResources().getString(
				R.string.lottery_dismiss, countdown));
		countdownTimer = new Timer();
		// The first tick comes after 1 s, then one tick every 1 s. java.util.Timer runs the task
		// on its own background thread.
		countdownTimer.schedule(new LotteryCountdownTask(this), 1000,
				1000);
	}

	/**
	 * Runs with zero duration, so translationX jumps from the view's on-screen x to the target at
	 * once. Example: on-screen x 300 with target 0 ends at translationX 0.
	 */
	void animateTranslation(View view, float translation) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view,
				"translationX", location[0], translation);
		translationAnimator.setDuration(0);
		translationAnimator.start();
	}

	/**
	 * The chosen egg gets the winning or not-winning level. On a win, every other egg shows
	 * not-winning. On a loss, the first other egg gets a random flag and each later one the
	 * opposite flag. Example: a loss on egg 0 with a random true gives egg 1 not-winning and egg 2
	 * almost-winning. So with three eggs, exactly one other egg is almost-winning.
	 */
	void revealEggs(boolean winning, ImageView selectedView) {
		int selectedIndex = eggViews.indexOf(selectedView);
		Boolean wins = null;
		if (winning) {
			wins = true;
			selectedView.setImageLevel(getResources().getInteger(
					R.integer.egg_winning));
		} else {
			selectedView.setImageLevel(getResources().getInteger(
					R.integer.egg_not_winning));
		}
		for (int i = 0; i < eggViews.size(); i++) {
			if (i != selectedIndex) {
				ImageView view = eggViews.get(i);
				if (wins == null) {
					wins = (new Random()).nextBoolean();
				} else {
					wins = !wins;
				}
				if (wins || winning) {
					view.setImageLevel(getResources().getInteger(
							R.integer.egg_not_winning));
				} else {
					view.setImageLevel(getResources().getInteger(
							R.integer.egg_almost_winning));
				}
			}
		}
		promptText
				.setText(winning ? R.string.lottery_winning
						: R.string.lottery_not_winning);
	}

	private void updateTimesText(int times) {
		// Zero or a negative count hides the prompt.
		if (times <= 0) {
			if (promptText.getVisibility() == View.VISIBLE) {
				promptText.setVisibility(View.GONE);
			}
		} else {
			// The count is padded with spaces. Every single-character digit in the formatted
			// string is then enlarged and colored opaque 0xFFFFE100, including any digit in the
			// resource text itself. Example: 12 styles both '1' and '2'.
			String text = getString(R.string.lottery_times, " "
					+ times + " ");
			SpannableStringBuilder spannable = new SpannableStringBuilder(text);
			for (int i = 0; i < text.length(); i++) {
				String digit = text.substring(i, i + 1);
				if (TextUtils.isDigitsOnly(digit)) {
					int size = ScaleHelper
							.getInstance()
							.scaleSize(getResources()
									.getDimension(
											R.dimen.p_70));
					spannable.setSpan(new AbsoluteSizeSpan(size), i, i + 1,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					spannable.setSpan(new ForegroundColorSpan(0xFFFFE100), i,
							i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			promptText.setText(spannable);
		}
	}

	void rotateView(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// The pivot is in pixels, at half the width and three quarters of the height, offset by
		// the translation. Example: a 100×200 view with no translation pivots at (50, 150) and
		// swings between 0 and -90 degrees every 500 ms.
		RotateAnimation animation = new RotateAnimation(0, -90, view.getTranslationX()
				+ view.getWidth() / 2, view.getTranslationY() + view.getHeight()
				* 0.75f);
		animation.setDuration(500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	void scaleView(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Pulses between 0.8 and 1.2 around the bottom center, using the same translation offset
		// as rotateView.
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,
				view.getTranslationX() + view.getWidth() / 2,
				view.getTranslationY() + view.getHeight());
		animation.setDuration(500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/**
	 * After a 1 s delay, spins one full turn while scaling from 0 to 1 over 800 ms. The accelerate
	 * interpolator makes it speed up toward the end.
	 */
	private void spinIn(View view) {
		ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f,
				360f);
		ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(800);
		animatorSet.setStartDelay(1000);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.playTogether(rotation, xScale, yScale);
		animatorSet.addListener(new LotteryAnimationListener(this));
		animatorSet.start();

	}

	/**
	 * Needs the ImageView to have a drawable. Only an egg still at the egg_init level counts as
	 * ready.
	 */
	boolean isEggReady(View v) {
		return v != null
				&& v instanceof ImageView
				&& ((ImageView) v).getDrawable().getLevel() == getResources()
						.getInteger(R.integer.egg_init);
	}

	@Override
	protected void bindData() {
		lotteryManager = LotteryManager.getInstance();
		lotteryTimes = lotteryManager.getRemainNo();
		// Set before showCoupon, which may start the countdown and show this value.
		countdown = 5;
		showCoupon();
	}

	@Override
	protected void initViews(View view) {
		hammerView = findView(view, R.id.iv_lottery_hammer);
		lightView = findView(view, R.id.iv_lottery_light);
		eggContainer = findView(view, R.id.linear_egg_parent);
		promptText = findView(view, R.id.tv_lottery_prompt);
		dismissLayout = findView(view, R.id.relative_lottery_dismiss_parent);
		dismissCounter = findView(view, R.id.tv_lottery_dismiss_counter);
		couponImage = findView(view, R.id.sdv_lottery_lottery);
		couponCode = findView(view, R.id.tv_lottery_code);
		lotteryFrame = findView(view, R.id.frame_lottery_lottery);
		lotteryFrame.setOnClickListener(frameClickListener);
		eggViews = new ArrayList<ImageView>();
		// The list order is left, center, right. showCoupon relies on index 1 being the center
		// egg.
		eggViews.add((ImageView) findView(view, R.id.iv_lottery_egg_left));
		eggViews.add((ImageView) findView(view, R.id.iv_lottery_egg_center));
		eggViews.add((ImageView) findView(view, R.id.iv_lottery_egg_right));
		for (ImageView egg : eggViews) {
			egg.setOnFocusChangeListener(focusListener);
			egg.setOnClickListener(eggClickListener);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancelling the timer stops further ticks after dismissal. Setting the field back to null
		// lets a later showCoupon start a fresh countdown.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

}

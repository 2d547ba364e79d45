/*
 * Shows a grid of coupons that the caller sets beforehand, once the page is both created and
 * visible. It then starts a WalletRefreshTask that repeats every second on a Timer; a reload or
 * onDestroyView cancels that timer. Grid clicks, selections, focus changes and keys go to four
 * listener objects created with this fragment. focusItem scales a given item and moves a shadow
 * over its icon. onLeftEdgeKey and onRightEdgeKey ask the hosting activity, when it implements
 * LifecycleListener, for the previous or next page.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.belviza.log.Logger;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.e.LifecycleListener;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.widget.WalletGridView;
import com.tvgoclub.tvmall.R;

import java.util.List;
import java.util.Timer;

public class WalletFragment extends LazyFragment {

	private static final String TAG = "WalletFragment";

	View focusedView;
	/**
	 * Created in bindViews on the thread building the view, so anything posted through it runs on
	 * that thread's looper.
	 */
	public Handler uiHandler;

	WalletGridView gridView;

	ShadowImageView focusShadow;

	/**
	 * Set in onCreateView and cleared once the coupons are shown while visible.
	 */
	private boolean needsLoad;
	private List<Coupon> coupons;

	private LifecycleListener lifecycleListener;
	/**
	 * Focus scale factors; they stay 1 until initScaleAnimation computes them from dimension
	 * ratios.
	 */
	private float scaleX = 1f;
	private float scaleY = 1f;
	private Animation focusAnimation = null;

	private Timer refreshTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.debug(TAG, "onCreateView");

		View view = inflater.inflate(R.layout.fragment_wallet, null);
		bindViews(view);
		// Set before loadData, so a page built while visible shows coupons at once; otherwise they
		// appear on setUserVisibleHint(true).
		needsLoad = true;
		loadData();
		return view;
	}

	private void initScaleAnimation(){
		// The width ratio p_420 / p_371 and the height ratio p_254 / p_214 scale the item about
		// its centre; fillAfter keeps it at the scaled size after the 200 ms animation.
		scaleX = getResources().getDimension(R.dimen.p_420) / getResources().getDimension(R.dimen.p_371);
		scaleY = getResources().getDimension(R.dimen.p_254) / getResources().getDimension(R.dimen.p_214);
		
		focusAnimation = new ScaleAnimation(1, scaleX, 1, scaleY,  
	            Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		focusAnimation.setDetachWallpaper(true);
		focusAnimation.setDuration(200);
		focusAnimation.setFillAfter(true);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		Logger.debug(TAG, "onAttach");
		super.onAttach(activity);

		if (activity instanceof LifecycleListener) {
			lifecycleListener = (LifecycleListener) activity;
		}

	}

	protected final void bindViews(View view) {
		uiHandler = new Handler();

		gridView = findView(view, R.id.gridview);
		// A transparent selector removes the grid's own highlight, leaving the scale animation and
		// the shadow as the focus cues.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		focusShadow = findView(view,
				R.id.iv_wallet_shadow);
		
		// Must run before any item is focused, because focusItem starts focusAnimation, which is
		// null until this call.
		initScaleAnimation();

		gridView.setOnItemClickListener(new WalletItemClickListener(WalletFragment.this));

		gridView.setOnItemSelectedListener(new WalletItemSelectListener(WalletFragment.this));

		gridView.setOnFocusChangeListener(new WalletFocusListener(WalletFragment.this));

		gridView.setOnKeyListener(new WalletKeyListener(WalletFragment.this));
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	protected boolean onLeftEdgeKey(WalletGridView gridView, int keyCode,
			KeyEvent event) {
		// Without a LifecycleListener host, the key is still consumed but no page changes.
		if (lifecycleListener != null) {
			lifecycleListener.onPreviousPage();
		}
		return true;
	}

	protected boolean onRightEdgeKey(WalletGridView gridView,
			int keyCode, KeyEvent event) {
		if (lifecycleListener != null) {
			lifecycleListener.onNextPage();
		}
		return true;
	}

    /**
     * Falls back to the rightmost column when either view reports a negative x. Falls back to the
     * first column when x exceeds the grid width or is not a whole number of item widths from the
     * grid's left edge plus padding. Example: with grid left 100, padding 10 and item width 300, x
     * 410 is kept and x 450 becomes 110.
     */
    private void updateShadowPosition(View iconView, View itemView) {
        int[] location = new int[2];
        int[] itemLocation = new int[2];
        // Nothing moves when the item has no icon view.
        if (iconView != null) {
            iconView.getLocationOnScreen(location);
            itemView.getLocationOnScreen(itemLocation);
            //如果image的x坐标小于0，则不符合预期，放在最右侧的那一列
            if (location[0] < 0 || itemLocation[0] < 0) {
                location[0] = gridView.getWidth() + gridView.getLeft() - itemView.getWidth() + itemView.getPaddingLeft();
            }
            //如果image的x坐标大于gridview的宽度,或者尺寸计算不正确，则不符合预期，放在最左侧的那一列
            if (location[0] > gridView.getWidth() ||
                    itemLocation[0] > gridView.getWidth() ||
                    (location[0] - gridView.getLeft() - itemView.getPaddingLeft()) % itemView.getWidth() != 0) {
                location[0] = gridView.getLeft() + itemView.getPaddingLeft();
            }

            //在缩放比例上加上阴影边距66相对icon尺寸的比例
            float scaleXRate = scaleX + 66f / iconView.getWidth();
            float scaleYRate = scaleY + 66f / iconView.getHeight();
            ViewDesc viewDesc = new ViewDesc(location[0], location[1],
                    iconView.getWidth(), iconView.getHeight(), scaleXRate, scaleYRate);

            focusShadow.setDestination(viewDesc);
        }
    }

	
	public View getItemView(int index) {
		// getChildAt indexes the grid's current child views, not the coupon list, and returns null
		// for an index out of range.
		if (gridView == null)
			return null;
		else
			return gridView.getChildAt(index);
	}

	public void focusItem(View view) {
		if (view != null) {
			//移除上一个选中的view的焦点动画
			if (focusedView != null) {
				focusedView.clearAnimation();
			}
            view.startAnimation(focusAnimation);
            focusedView = view;
			//处理阴影的位置
			updateShadowPosition(view.findViewById(R.id.iv_grid_wallet_icon), view);
		}
	}

	@Override
	protected void loadData() {
		if (needsLoad && visible) {
			showCoupons();
			// Any older timer is cancelled first, so only one refresh task repeats.
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			refreshTimer = new Timer();
			// The first run happens at once, then every 1000 ms, on the Timer's own background
			// thread.
			refreshTimer.schedule(new WalletRefreshTask(WalletFragment.this), 0, 1000);
			needsLoad = false;
		}
	}

	public View getDefaultFocusView() {
		return gridView;
	}

	public WalletGridView getGridView() {
		return gridView;
	}

	protected void showCoupons() {
		// Goes through getCoupons so that a subclass can supply the list; a null list is still
		// passed to setData.
		List<Coupon> coupons = getCoupons();
		if (coupons != null) {
			Logger.debug(TAG, coupons.size() + "");
		}
		gridView.setData(coupons);
		gridView.setVisibility(View.VISIBLE);
	}

	protected List<Coupon> getCoupons() {
		return coupons;
	}

	@Override
	public void onDestroyView() {
		Logger.debug(TAG, "onDestroyView");
		// Cancelling here stops the refresh task once the view is gone.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onDestroyView();
	}

}

/*
 * Shows coupons in a four-column grid. setData stores the list, and updateAdapter, which also runs
 * whenever the view is made visible, installs or refreshes a WalletAdapter over it.
 * scheduleTimerRefresh posts a WalletTimerRefresher that updates the countdowns in the laid-out
 * children.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.belviza.log.Logger;
import com.belviza.tvmall.adapter.WalletAdapter;
import com.belviza.tvmall.entity.Coupon;

import java.util.List;

public class WalletGridView extends GridView {

    List<Coupon> walletItems;

	private Context context;
	
	private int currentItemPosition;
	
	private WalletAdapter adapter;

    public WalletGridView(Context context) {
        super(context, null, 0);
        this.context=context;
    }

    public WalletGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

	public WalletGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void updateAdapter(){
		// Without data nothing happens, so setData must come before the grid can fill.
		if(walletItems!=null){
            setNumColumns(4);
			if(adapter == null){
				adapter = new WalletAdapter(context,walletItems);
                setAdapter(adapter);
			}else{
				adapter.setCoupons(walletItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 刷新计时器显示
	 */
	public void scheduleTimerRefresh() {
		if(walletItems!=null){
            // Posting runs the refresh later on the UI thread.
            post(new WalletTimerRefresher(this));
		}
	}

	/**
	 * 获取当前选中位置
	 */
	public int getCurrentItemPosition() {
		return currentItemPosition;
	}
	
	/**
	 * 获取数据集
	 */
    public List<Coupon> getWalletItems() {
        return walletItems;
    }
	
	/**
	 * 设置当前选中位置
	 * @param currentItemPosition
	 */
	public void setCurrentItemPosition(int currentItemPosition) {
		this.currentItemPosition=currentItemPosition;
	}
	
	/**
	 * 设置数据
	 */
    public void setData(List<Coupon> items) {
        this.walletItems = items;
    }

	@Override
	public void setVisibility(int visibility) {
		Logger.debug("WalletView", "setVisibility");
		if(visibility == View.VISIBLE){
            // The adapter is refreshed before the view becomes visible, so it shows the current
            // data.
            updateAdapter();
		}
		super.setVisibility(visibility);
	}

}

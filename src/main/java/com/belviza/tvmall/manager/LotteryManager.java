/*
 * Runs a draw and then a claim over two requests that share state. startDraw clears lottery, and
 * LotteryDrawCallback stores the new result. claimPrize uses that result's coupon code and odd
 * number, so it must follow a successful draw. Both callbacks update remainNo, which getRemainNo
 * reads.
 */
package com.belviza.tvmall.manager;

import android.content.Context;

import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.Lottery;

/**
 * 抽奖应用业务逻辑控制器
 * 
 * 调用API抽奖，并根据抽奖结果调用API领取奖品。
 * 
 * 使用方法：LotteryManager.getInstance().startDraw(context, listener)
 */
public class LotteryManager {
	Lottery lottery;
	/**
	 * Stays -1 until a draw or claim response has set a count.
	 */
	int remainNo = -1;
	private static LotteryManager instance;

	private LotteryManager() {
	}

	public static LotteryManager getInstance() {
		if (instance == null) {
			synchronized (LotteryManager.class) {
				if (instance == null) {
					instance = new LotteryManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 抽奖并有失败处理
	 */
	public void startDraw(Context context, ValueListener callback) {
		startDraw(context, callback, true);
	}

	/**
	 * 抽奖结果处理
	 * 
	 * @param failOnError 失败时传给callback的值
	 */
	public void startDraw(Context context, ValueListener callback, boolean failOnError) {
		lottery = null;
		GenericTask task = new GenericTask(context);
		task.getBuilder().setUrl(ApiUrls.getDrawUrl());
		task.setType(Lottery.class).setListener(new LotteryDrawCallback(this, callback, failOnError)).execute();
	}

	public int getRemainNo() {
		return remainNo;
	}

	/**
	 * 领取奖品
	 */
	public void claimPrize(Context context, ValueListener callback) {
		// Without a stored draw result, no request is sent and the callback gets onToggled(true),
		// the same value the claim callback uses for failures.
		if (lottery == null) {
			if (callback != null) {
				callback.onToggled(true);
			}
			return;
		}

		GenericTask task = new GenericTask(context);
		StringBuilder sb = new StringBuilder();
		sb.append(ApiUrls.getFinishDrawUrl()).append("?codeId=")
				.append(lottery.getCoupon().getCodeId()).append("&oddno=")
				.append(lottery.getOddno());
		task.getBuilder().setUrl(sb.toString());
		task.setType(Lottery.class).setListener(new LotteryCouponCallback(this, callback)).execute();
	}

	public Coupon getCoupon() {
		return lottery == null ? null : lottery.getCoupon();
	}

	/**
	 * 判断是否为中奖结果
	 * 
	 * @return true if winner
	 */
	public boolean isWinner() {
		// Only an isWin value of exactly 1 counts as a win; no stored result counts as not a win.
		return lottery != null && lottery.getIsWin() == 1;
	}

}

/*
 * Handles the prize claim response: a Lottery result updates the manager's remaining count and
 * passes it to onIndexChanged. An error or any other result calls onToggled(true). Unlike
 * LotteryDrawCallback, it does not replace the stored lottery.
 */
package com.belviza.tvmall.manager;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.entity.Lottery;

class LotteryCouponCallback implements ResponseListener<Object> {
	final LotteryManager manager;
	final ValueListener listener;

	LotteryCouponCallback(LotteryManager manager, ValueListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onError(Exception e) {
		if (listener != null) {
			listener.onToggled(true);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (result == null || !(result instanceof Lottery)) {
			if (listener != null) {
				listener.onToggled(true);
			}
		} else {
			if (listener != null) {
				manager.remainNo = ((Lottery) result).getRemainNo();
				listener.onIndexChanged(manager.remainNo);
			}
		}
	}
}

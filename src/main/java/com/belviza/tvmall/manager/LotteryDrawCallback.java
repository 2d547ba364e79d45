/*
 * Handles the draw response: a Lottery result replaces manager.lottery, which claimPrize and
 * isWinner later read, and its remaining count goes to onIndexChanged. An error or any other
 * result passes fallbackOnError to onToggled and leaves lottery null, as startDraw set it.
 */
package com.belviza.tvmall.manager;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.entity.Lottery;

class LotteryDrawCallback implements ResponseListener<Object> {

	final LotteryManager manager;
	final ValueListener listener;
	final boolean fallbackOnError;

	LotteryDrawCallback(LotteryManager manager, ValueListener listener, boolean failOnError) {
		this.manager = manager;
		this.listener = listener;
		this.fallbackOnError = failOnError;
	}

	@Override
	public void onError(Exception e) {
		if (listener != null) {
			listener.onToggled(fallbackOnError);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (result == null || !(result instanceof Lottery)) {
			if (listener != null) {
				listener.onToggled(fallbackOnError);
			}
		} else {
			manager.lottery = (Lottery) result;
			if (listener != null) {
				manager.remainNo = manager.lottery.getRemainNo();
				listener.onIndexChanged(manager.remainNo);
			}
		}
	}

}

/*
 * Runs the lottery through LotteryManager against the stub server, whose catalogue winRate makes
 * every draw win or lose. It also checks that a claimed coupon appears in WalletManager after a
 * WalletTask fetch. The index a Recorder receives is the count of draws left: a draw reports it,
 * and a claim or a finished lost draw lowers it by one.
 */
package com.belviza.tvmall.data;

import com.belviza.tvmall.engine.WalletTask;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.WalletManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LotteryWalletTest extends DataTestBase {

    @Test
    public void aWonCouponClaimedAfterTheDrawIsListedInTheWallet() throws Exception {
        server.catalogue().addProperty("winRate", 1);
        LotteryManager lottery = LotteryManager.getInstance();
        Recorder drawn = new Recorder();
        lottery.startDraw(app, drawn, false);
        await(drawn::done);
        assertEquals(Integer.valueOf(3), drawn.index);
        assertTrue(lottery.isWinner());
        String code = lottery.getCoupon().getCode();

        Recorder claimed = new Recorder();
        lottery.claimPrize(app, claimed);
        await(claimed::done);
        assertEquals(Integer.valueOf(2), claimed.index);

        Recorder listed = new Recorder();
        new WalletTask(app).setListener(listed).execute();
        await(listed::done);
        WalletManager wallet = WalletManager.getInstance();
        wallet.reloadPages();
        List<Coupon> page = wallet.getPage(0);
        assertEquals(1, page.size());
        assertEquals(code, page.get(0).getCode());
        // The wallet's remaining time is read later than the coupon's from the draw, so it must be
        // positive and no larger.
        long left = page.get(0).getSurplusTime();
        assertTrue(left > 0 && left <= lottery.getCoupon().getSurplusTime());

        Recorder twice = new Recorder();
        // A second claim of the same prize answers through onToggled with true instead of a new
        // index.
        lottery.claimPrize(app, twice);
        await(twice::done);
        assertEquals(Boolean.TRUE, twice.toggled);
    }

    @Test
    public void lostDrawsAreFinishedUntilNoneIsLeft() throws Exception {
        server.catalogue().addProperty("winRate", 0);
        LotteryManager lottery = LotteryManager.getInstance();
        // With winRate 0, each draw reports 3, 2 and 1 and each finish 2, 1 and 0; a draw made
        // once none is left reports 0.
        for (int remain = 3; remain > 0; remain--) {
            Recorder drawn = new Recorder();
            lottery.startDraw(app, drawn, false);
            await(drawn::done);
            assertEquals(Integer.valueOf(remain), drawn.index);
            assertFalse(lottery.isWinner());
            Recorder finished = new Recorder();
            lottery.claimPrize(app, finished);
            await(finished::done);
            assertEquals(Integer.valueOf(remain - 1), finished.index);
        }
        Recorder none = new Recorder();
        lottery.startDraw(app, none, true);
        await(none::done);
        assertEquals(Integer.valueOf(0), none.index);
    }
}

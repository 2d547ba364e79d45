/*
 * Holds the latest Wallet and splits its coupons into pages of up to 12, behind one shared
 * instance. setWallet only stores the wallet and stamps the update time. Pages are rebuilt only by
 * reloadPages, so callers must call it after setting a new wallet and before reading getPage or
 * getPageCount.
 */
package com.belviza.tvmall.manager;

import com.belviza.log.Logger;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.Wallet;

import java.util.ArrayList;
import java.util.List;

public class WalletManager {
    private Wallet wallet = null;
    private List<List<Coupon>> pages;
    private int pageCount = 0;
    /**
     * Milliseconds since the epoch of the last setWallet call; zero until the first call.
     */
    private long lastUpdateTime;
    public static WalletManager instance;

    private Coupon copyCoupon(Coupon coupon)
    {
        Coupon res = null;
        if (coupon != null)
        {
            try {
                // Pages hold what Coupon.clone() returns rather than the wallet list's own
                // elements. A failed clone yields null, and that coupon is left out.
                res = (Coupon) coupon.clone();
            } catch (CloneNotSupportedException e) {
                Logger.debug("WalletManager", "", e);
                res = null;
            }
        }

        return res;
    }

    private void buildPages()
    {
        Wallet wallet = getWallet();
        if (wallet == null)
        {
            return ;
        }

        List<Coupon> coupons = wallet.getList();
        if (coupons == null)
        {
            return ;
        }

        if (pages == null) {
            pages  = new ArrayList<List<Coupon>>();
        }

        // split the coupons into pages of 12
        int count = 0;
        List<Coupon> sub = null;
        for(Coupon coupon : coupons){
            // A new page list is started whenever the previous one has been handed off, even for a
            // null coupon, so the last list can end up empty.
            if (sub == null)
                sub = new ArrayList<Coupon>();

            if (coupon != null)
            {
                coupon = copyCoupon(coupon);
                if (coupon != null) {
                    sub.add(coupon);
                    count += 1;
                    // For example, 30 usable coupons give pages of 12, 12 and 6. Null or
                    // uncloneable coupons are skipped without being counted.
                    if (count == 12) {
                        pages.add(sub);
                        sub = null;
                        count = 0;
                    }
                }
            }
        }

        // Drops an empty trailing list, as when a null coupon follows a full page of 12.
        if (sub != null && sub.size() != 0)
        {
            pages.add(sub);
        }
    }

    public List<Coupon> getPage(int page)
    {
        // Returns null for a negative or out-of-range index, or when no pages have been built.
        return ((pages != null && page >= 0 && pages.size() > page) ? pages.get(page) : null);
    }

    public static WalletManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WalletManager.class){
                if (instance == null){
                    instance = new WalletManager();
                }
            }
        }

        return instance;
    }

    public void reloadPages()
    {
        // Clearing first makes buildPages start a fresh list; otherwise the new pages would be
        // appended after the old ones. If the wallet or its coupon list is null, pages stays null
        // and getPageCount returns 0.
        pages = null;
        buildPages();
    }

    public int getPageCount()
    {
        return pages == null ? 0 : pages.size();
    }

    public long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setWallet(Wallet wallet)
    {
        this.wallet = wallet;
        lastUpdateTime = System.currentTimeMillis();
    }

    public Wallet getWallet()
    {
        return wallet;
    }
}

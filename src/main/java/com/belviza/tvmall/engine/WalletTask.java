/*
 * Fetches the wallet with a POST to the wallet URL and hands a parsed Wallet to WalletManager.
 * Unlike the home page and exit document tasks it has no fallback cache: when no wallet arrives,
 * parse yields null and WalletManager is left as it was.
 */
package com.belviza.tvmall.engine;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.entity.Wallet;
import com.belviza.tvmall.manager.WalletManager;

public class WalletTask extends BaseEngineTask {

    private Context context;
    private String configKey;

    public WalletTask(Context context) {
        super(context);
        this.context = context;
        this.configKey = ApiUrls.getWalletUrl();
    }

    @Override
    public Object parse(NetworkResponse response, String content) {
        return parseWallet(response, content)
        ;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Clears configKey's stored value on errors of type ParseError, although this task never reads it.
        if (error != null && error instanceof ParseError) {
            LiveConfigStore.getInstance(context).putValue(configKey, "");
        }
    }

    public Wallet parseWallet(NetworkResponse response, String content) {

        Wallet wallet = (Wallet) super.parse(response, content);

        // Only non-null wallets reach WalletManager, so an empty or non-zero response keeps the
        // previous one there.
        if (wallet != null) {
            //有更新,保存到缓存
            WalletManager.getInstance()
                         .setWallet(wallet);
        }
        return wallet;
    }

    @Override
    public void prepare() {
        // Only method and URL are set here; unlike the other tasks, no body with a version is
        // built.
        getBuilder().setMethod(Request.Method.POST)
                    .setUrl(ApiUrls.getWalletUrl());
    }

    @Override
    public Class<Wallet> getResponseClass() {
        return Wallet.class;
    }


}

/*
 * Holds the image, code and countdown views of one wallet cell, which
 * WalletAdapter.createViewHolder fills.
 */
package com.belviza.tvmall.adapter;

import android.widget.TextView;

import com.belviza.tvmall.widget.TimerTextView;
import com.facebook.drawee.view.SimpleDraweeView;

class WalletViewHolder implements ListViewHolder {
	SimpleDraweeView icon;
	TextView codeText;
	TimerTextView timeText;
}

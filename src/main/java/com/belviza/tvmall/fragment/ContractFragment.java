/*
 * Static contact screen that only inflates fragment_contact with no parent and keeps the base
 * fragment's empty hooks.
 */
package com.belviza.tvmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tvgoclub.tvmall.R;

public class ContractFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact, null);
	}

}

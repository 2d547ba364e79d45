/*
 * Shows a restore confirmation screen. The caller supplies the title, content, button text, left
 * focus target and click listener before the view is built, and they are applied while it is
 * built. Empty strings and a null listener leave the layout's own values in place. The button
 * always gets a RestoreKeyListener built with this fragment.
 */
package com.belviza.tvmall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvmall.widget.FragmentSetTitleView;
import com.tvgoclub.tvmall.R;

/**
 * setData and setConfirmListener must be called before onCreateView; their fields are read only
 * there.
 */
public class RestoreFragment extends BaseFragment {

    private String buttonText;
    private String title;
    private String content;
    /**
     * Unlike the strings and the listener, this is applied in bindViews without any check, so it
     * is used even if setData was never called.
     */
    private int nextFocusLeftId;

    private View.OnClickListener confirmListener;

    private FragmentSetTitleView titleView;
    private TextView contentView;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore, null);
        bindViews(view);
        // bindViews must run first, because bindData writes to the views it finds.
        bindData();
        return view;
    }

    private void bindData() {
        if(!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }

        if(!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if(!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        if(confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }

        confirmButton.setOnKeyListener(new RestoreKeyListener(RestoreFragment.this));
    }

    private void bindViews(View view) {
        titleView = findView(view, R.id.tv_restore_title);
        contentView = findView(view, R.id.tv_restore_content);
        confirmButton = findView(view, R.id.btn_restore);
        confirmButton.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setData(String title, String content, String buttonText, int nextFocusLeftId) {
        this.buttonText = buttonText;
        this.title = title;
        this.content = content;
        this.nextFocusLeftId = nextFocusLeftId;
    }

}

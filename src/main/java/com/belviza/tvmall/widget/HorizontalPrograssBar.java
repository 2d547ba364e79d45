/*
 * Draws a horizontal progress bar with an optional text line showing the completed and total
 * amounts, using views from the inflated view_pb_horizontal layout. setTotal stores the total and
 * unit. setCompleteBytes needs both before it writes "done unit/total unit" into the info text.
 * setProgress resizes the inner progress layout from the measured widths of the frame views.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleLinearLayout;
import com.tvgoclub.tvmall.R;

import java.math.BigDecimal;

public class HorizontalPrograssBar extends ScaleLinearLayout {
    private FrameLayout backgroundFrame;
    private RelativeLayout progressLayout;
    private ImageView shineView;
    private TextView infoText;
    private int progress = 0;
    private double totalBytes;
    private double completeBytes;
    private String unit;

    public HorizontalPrograssBar(Context context) {
        this(context, null);
    }

    public HorizontalPrograssBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_pb_horizontal, this, true);
        initViews();
    }

    /**
     * Rounds up to two decimals, then strips trailing zeros and prints without an exponent: 1.231
     * gives "1.24", 2.5 gives "2.50" then "2.5", and 100.0 gives "100". Zero and negative amounts
     * give "0".
     */
    private String formatNumber(double bytes) {
        String formatNum = "0";
        if (bytes <= 0) {
            return formatNum;
        }
        BigDecimal b = new BigDecimal(String.valueOf(bytes));
        b = b.setScale(2, BigDecimal.ROUND_UP);
        b.stripTrailingZeros();
        formatNum = b.toPlainString();
        b = new BigDecimal(formatNum);
        b = b.stripTrailingZeros();
        formatNum = b.toPlainString();
        return formatNum;
    }

    private void initViews() {
        backgroundFrame = findView(R.id.frame_pb_backgroud);
        progressLayout = findView(R.id.relative_pb_progress);
        shineView = findView(R.id.iv_pb_shine);
        infoText = findView(R.id.tv_pb_info);
    }

    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Logger.error("TAG", "Could not cast View to concrete class", ex);
            throw ex;
        }
    }

    public void setTotal(double total, String unit) {
        this.totalBytes = total;
        this.unit = unit;
    }

    public void setCompleteBytes(double completeBytes) {
        this.completeBytes = completeBytes;
        // The completed amount is always stored, but the text stays hidden until setTotal has
        // given a positive total and a non-empty unit.
        if (totalBytes <= 0) {
            return;
        }
        if (unit == null || unit.isEmpty()) {
            return;
        }
        String text = formatNumber(this.completeBytes) + unit + "/" + formatNumber(totalBytes) + unit;
        infoText.setText(text);
        infoText.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Multiplying before dividing by 100 keeps integer division from dropping small
        // percentages: widths summing to 600 at 37 give 22200 / 100 = 222. Before layout both
        // widths are 0, so the result is 0.
        int currentWidth = (backgroundFrame.getWidth() + progressLayout.getWidth()) * this.progress / 100;
        progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentWidth, backgroundFrame.getHeight()));
        // The shine is only ever hidden here, at 100 or more; lower values passed later do not
        // show it again.
        if (this.progress >= 100) {
            shineView.setVisibility(INVISIBLE);
        }
    }
}

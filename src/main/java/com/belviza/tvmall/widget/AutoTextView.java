/*
 * A text switcher that shows news titles one at a time and flips each new title in while the old
 * one flips out. setMessage takes a News item's content list, resets the index and calls
 * showContent. showContent shows the first title and, when there are several, posts an
 * AutoTextUpdater on the handler after that title's show time. Pending posts are dropped on detach
 * and posted again on attach, and showNext widens the switcher to fit the title now shown.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.animation.FlipAnimation;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.entity.NewsContent;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory  {
	
	
		List<NewsContent> contents;
		NewsContent currentContent;
		/**
		 * Next position in contents; showContent reads a title itself only while this is 0, and
		 * leaves it at 1 afterwards.
		 */
		int contentIndex = 0;
		/**
		 * Delay in milliseconds before the next rotation step, set from the first title's show
		 * time.
		 */
		long showTime;
		private int textColor;
		private float textSize;
		private Context context;
		private FlipAnimation flipInFront;
		private FlipAnimation flipOutFront;
		private FlipAnimation flipInBack;
		private FlipAnimation flipOutBack;
	    private Handler handler;
	    
		public AutoTextView(Context context) {
			this(context, null);
		}

		public AutoTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			textSize = context.getResources().getDimensionPixelSize(R.dimen.p_32);
			initAnimations();
		}
		
		private FlipAnimation createAnimation(float start, float end,
				boolean turnIn, boolean turnUp) {
			FlipAnimation anim = new FlipAnimation(start, end, turnIn, turnUp,
					this);
			anim.setDuration(500);
			anim.setFillAfter(false);
			return anim;
		}

		private void initAnimations() {
			setFactory(this);

			// The new title turns in from -90 to 0 degrees while the old one turns out from 0 to
			// 90, each over 500 ms.
			flipInFront = createAnimation(-90, 0, true, true);
			flipOutFront = createAnimation(0, 90, false, true);
			flipInBack = createAnimation(90, 0, true, false);
			flipOutBack = createAnimation(0, -90, false, false);

			setInAnimation(flipInFront);
			setOutAnimation(flipOutFront);
			handler = new Handler();
		}

		/**
		 * 显示某条内容
		 * 
		 */
		final void showContent() {
			TextView t = (TextView) getCurrentView();
			t.setTextSize(textSize);
			t.setTextColor(textColor);
			// A single title is set without animation and nothing is scheduled, so it stays on
			// screen.
			if(contents.size() == 1)
			{
				currentContent = contents.get(0);
				setCurrentText("\t" + currentContent.getTitle() + "\t");
			}
			else
			{
				// Index 0 means a fresh list: the first title flips in and its show time becomes
				// the delay. Otherwise only the next update is scheduled.
				if (contentIndex == 0) {
					currentContent = contents.get(contentIndex++);
					setText("\t" + currentContent.getTitle() + "\t");
					showTime = currentContent.getShowTime();
				}
				handler.postDelayed(new AutoTextUpdater(this), showTime);
			}
		}
		
		public NewsContent getCurrentNewsContent()
		{
			return currentContent;
		}

		@Override
		public View makeView() {
			MarqueeTextView t = new MarqueeTextView(context);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) t
					.getLayoutParams();
			// When the new view has no layout params, WRAP_CONTENT ones are made before the width
			// and gravity are set.
			if (layoutParams == null)
				layoutParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			t.setLayoutParams(layoutParams);
			t.setTextSize(textSize);
			return t;
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// A rotation stopped on detach goes on from the current title.
			if (contents != null && contents.size() > 1) {
				// Clearing first keeps a second updater from being queued if one is still pending.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new AutoTextUpdater(this), showTime);
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			// Drops the pending rotation so nothing runs while the view is off screen.
			handler.removeCallbacksAndMessages(null);
			super.onDetachedFromWindow();
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			ScaleHelper.getInstance().scaleView(this);
		}

		/**
		 * 设置文本内容
		 * 
		 * @param msg
		 */
		public void setMessage(News msg) {
			if(msg != null )
			{
				List<NewsContent> contentList = msg.getContents();
				if (contentList != null && contentList.size() != 0) {
					// A new list stops the running rotation and starts again from its first title.
					handler.removeCallbacksAndMessages(null);
					contentIndex = 0;
					contents = contentList;
					showContent();
				}
			}
		}

		public void setTextColor(int color) {
			this.textColor = color;
			((TextView) getCurrentView()).setTextColor(textColor);
		}

		public void setTextSize(float size) {
			this.textSize = size;
			((TextView) getCurrentView()).setTextSize(textSize);
		}
		
		@Override
		public void showNext() {
			super.showNext();
			View t = getCurrentView();
			// UNSPECIFIED specs give the title's full natural width, with no width limit.
			t.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 先计算该View大小
			ViewGroup.LayoutParams params = this.getLayoutParams();
			int extraWidth = context.getResources().getDimensionPixelOffset(R.dimen.p_160);
			int maxWidth = ScaleHelper.getInstance().scaleSize(
					context.getResources().getDimensionPixelOffset(R.dimen.p_820));
			int textViewWidth = t.getMeasuredWidth();
			int contentWidth = ScaleHelper.getInstance().scaleSize(extraWidth) + textViewWidth;
			// Width is the scaled padding plus the text width, capped at the scaled maximum. With
			// scaled values 160 and 820, text 500 wide gives 660 and text 800 wide gives 820.
			params.width = contentWidth <= maxWidth ? contentWidth : maxWidth;
			this.setLayoutParams(params);
		}
	
}

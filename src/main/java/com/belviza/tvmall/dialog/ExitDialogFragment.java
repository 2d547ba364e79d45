/*
 * Exit confirmation dialog. It shows the app version, optional texts and a QR image from
 * ExitDocumentManager, and the theme's shut image with an animated news prompt. The prompt depends
 * on selectedIndex, which bindData reads only once while the view is created. For that reason
 * setNewsList must be called before showing. The button, key and focus listeners are built with a
 * reference to this fragment, and the package-private members stay reachable from them.
 */
package com.belviza.tvmall.dialog;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.util.AppUtils;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.belviza.tvmall.manager2.ThemeManager;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.NewsContent;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager.TopicManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class ExitDialogFragment extends BaseDialogFragment {

	private View.OnFocusChangeListener focusListener;
	
	private final int animDuration;
	private final int repeatMode;

	private TextView versionText;
	private Button positiveButton;
	private Button negativeButton;

	private ImageView promptImage;
	private TextView promptText;
	private Button promptButton;

	private SimpleDraweeView qrImage;
	private TextView contactText;

	private ImageView shutImage;

	private TextView titleText;

	/**
	 * 新闻内容列表
	 */
	List<NewsContent> newsList;

	/**
	 * 选中的新闻项
	 */
	int selectedIndex;

	/**
	 * 配置文档数据加载器
	 */
	private ExitDocumentManager config;

	/**
	 * The same focus listener instance is shared by every view that gets it.
	 */
	public ExitDialogFragment() {
		animDuration = 400;
		repeatMode = ScaleAnimation.REVERSE;
		// -1 means no news is selected; setNewsList moves the selection to 0 when the list has
		// entries.
		selectedIndex = -1;
		focusListener = new ExitFocusChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_exit, null);
		initViews(view);
		bindData();
		// Starts after bindData, even when the prompt is hidden. It needs promptImage to hold an
		// AnimationDrawable.
		startAnimations(0.6f, 0.9f);
		return view;
	}

	/**
	 * Example: a null or empty list gives -1, so the prompt stays hidden. Three items give 0, the
	 * first item.
	 */
	private void resetSelection() {
		selectedIndex = -1;
		if (newsList != null && newsList.size() > 0) {
			selectedIndex = 0;
		}
	}

	@Override
	protected void bindData() {
		config = ExitDocumentManager.getInstance();
		String versionName = AppUtils.getVersionName(context);
		versionText.setText(getString(R.string.version_exit_app) + " "
				+ versionName);
		// Attached before the config text may relabel the button. A new label does not change the
		// listener.
		positiveButton.setOnClickListener(new ExitTerminateListener(this));

		// 显示配置文档现实的内容
		if (config.isAvailable()) {
			// Each config value replaces the layout's default only when it is non-empty.
			if (!TextUtils.isEmpty(config.getTitle())) {
				titleText.setText(config.getTitle());
			}
			if (!TextUtils.isEmpty(config.getContactText())) {
				contactText.setText(config.getContactText());
			}
			if (!TextUtils.isEmpty(config.getNegativeText())) {
				negativeButton.setText(config.getNegativeText());
			}
			if (!TextUtils.isEmpty(config.getPositiveText())) {
				positiveButton.setText(config.getPositiveText());
			}
			if (!TextUtils.isEmpty(config.getQrImageUrl())) {
				Uri uri = Uri.parse(config.getQrImageUrl());
				qrImage.setImageURI(uri);
			}
		}

		// 显示弹窗页面背景图片及文本、焦点新闻图片等
		ThemeManager manager = ThemeManager.getInstance(context);
		// The prompt shows only when a news item is selected and the theme has a shut image.
		// Otherwise the prompt button and image are set to GONE.
		if (selectedIndex >= 0 && manager.getShutImage() != null) {
			shutImage.setImageBitmap(manager.getShutImage());
			showPrompt();
		} else {
			hidePrompt();
		}
		
		// 注册事件监听器
		negativeButton.setOnClickListener(new ExitCancelListener(this));
		// getDialog is non-null here because DialogFragment creates the dialog before onCreateView
		// when it shows as a dialog.
		getDialog().setOnKeyListener(new ExitBackKeyListener(this));
	}

	@Override
	protected void initViews(View view) {
		versionText = findView(view, R.id.tv_dialog_exit_version);
		positiveButton = findView(view, R.id.btn_dialog_exit_positive);
		negativeButton = findView(view, R.id.btn_dialog_exit_negative);
		promptImage = findView(view, R.id.iv_exit_prompt);
		promptButton = findView(view, R.id.btn_exit_prompt);
		promptText = findView(view, R.id.tv_exit_prompt);
		// showPrompt attaches the same listener again, which has no extra effect.
		promptButton.setOnFocusChangeListener(focusListener);
		shutImage = findView(view, R.id.sdv_shut_image);
		titleText = findView(view, R.id.tv_dialog_exit_title);
		contactText = findView(view, R.id.tv_dialog_exit_contact_us);
		qrImage = findView(view, R.id.sdv_dialog_exit_qr);
	}

	private void hidePrompt(){
		promptButton.setVisibility(View.GONE);
		promptImage.setVisibility(View.GONE);
	}
	
	private void showPrompt(){
		// The index is valid because resetSelection sets it to 0 only when the list is non-empty.
		NewsContent news = newsList.get(selectedIndex);
		if(news == null)
			hidePrompt();
		else{
			String titleStr = textOrEmpty(newsList.get(selectedIndex).getTitle());
			// Titles longer than two characters are split after the second character. "ABCDE"
			// becomes "AB\nCDE", while "AB" stays on one line. A null title becomes an empty
			// string.
			if(titleStr.length() <= 2)
				promptButton.setText(titleStr);
			else
				promptButton.setText(titleStr.substring(0, 2) + "\n" + titleStr.substring(2));
			promptButton.setOnFocusChangeListener(focusListener);
			promptButton.setOnClickListener(new ExitNewsClickListener(this));
			promptButton.setOnKeyListener(new ExitDpadKeyListener(this));
		}
	}
	
	/**
	 * Clears both view animations and stops the frame animation. Like startAnimations, it needs an
	 * AnimationDrawable in promptImage.
	 */
	final void stopAnimations(){
		promptButton.clearAnimation();
		promptText.clearAnimation();
		((AnimationDrawable)promptImage.getDrawable()).stop();
	}
	
	private String textOrEmpty(String source){
		return (source == null) ? "" : source;
	}
	
	void startAnimations(float scaleFrom, float scaleTo){
		((AnimationDrawable)promptImage.getDrawable()).start();
		
		// Scales around the view centre. With 0.6 and 0.9 it grows for 400 ms, then shrinks for
		// 400 ms, repeating until cleared.
		ScaleAnimation scaleAnimation = new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(animDuration);
		scaleAnimation.setRepeatMode(repeatMode);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		// A factor of 2 slows the end of each pass more strongly than the default factor of 1.
		scaleAnimation.setInterpolator(new DecelerateInterpolator(2f));
		promptText.startAnimation(scaleAnimation);
		// The same animation instance is started on both views.
		promptButton.startAnimation(scaleAnimation);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);
		alphaAnimation.setDuration(animDuration);
		alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(scaleAnimation);
		animSet.addAnimation(alphaAnimation);
	}

	/**
	 * Type 1 looks up the cached grid item, makes NewsManager the current source, and opens
	 * VideoActivity with the item as "GRID_ITEM". Type 2 opens TopicActivity only if TopicManager
	 * accepts the id. Any other type, a missing cache item or a rejected topic starts nothing.
	 */
	void openContent(NewsContent news) {
		if (news != null) {
			Intent intent = null;
			switch (news.getType()) {
			case 1:
				GridItem item = CacheManager.getInstance()
						.getGridItem(news.getId());
				if (item != null) {
					// The NewsManager state and the delegating source are set before the activity
					// starts, so they are in place when it launches.
					NewsManager.getInstance().setPageMode(1);
					NewsManager.getInstance().setCurrent(item);
					DelegatingGridSource.getInstance().setSource(NewsManager.getInstance());
					intent = new Intent(context, VideoActivity.class);
					intent.putExtra("GRID_ITEM", item);
				} else {
					return;
				}
				break;
			case 2:
				intent = new Intent(context, TopicActivity.class);
				boolean result = TopicManager.getInstance().selectSubject(news.getId());
				if (!result)
					return;
				break;
			default:
				break;
			}
			if (intent != null)
				startActivity(intent);
		}
	}
	
	/**
	 * Resets the selection on each call. Example: an empty list gives -1 and the prompt is hidden.
	 */
	public void setNewsList(List<NewsContent> newsList) {
		this.newsList = newsList;
		resetSelection();
	}
}

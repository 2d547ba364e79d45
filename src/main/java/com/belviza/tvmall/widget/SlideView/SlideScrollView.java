/*
 * Shows one image at two sizes: a small copy in a scroll view with a ScrollDrawView frame over it,
 * and a large copy in a SlideBigView. initView must run first. It inflates the layout, computes
 * scaled sizes, finds the children, and attaches middle-scroll, click, key and focus listeners
 * that are each given this view. initData then loads the URL into both images, sizes them from the
 * given width and height, and posts SlideInitTask 200 ms later. The package-visible fields hold
 * shared state that those helper objects can read and update. setOnceDistance keeps the frame's
 * step and the big image's step in proportion.
 */
package com.belviza.tvmall.widget.SlideView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.widget.ScrollDrawView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

public class SlideScrollView extends ScaleRelativeLayout {
    private int smallImageWidth;
    private int bigImageMaxWidth;
    /**
     * Big image height minus screen height; negative when the big image is shorter than the
     * screen.
     */
    private int maxBigImageDistance;
    private int topOffset;
    View contentView;
    private View rootView;
    private SimpleDraweeView smallImageView;
    SlideBigView bigScrollView;
    SimpleDraweeView bigImageView;
    ScrollDrawView scrollDrawView;
    ScrollView smallScrollView;
    /**
     * Step of the frame over the small image.
     */
    int onceDistance;
    RelativeLayout parentLayout;
    int lastScrollY;
    int smallImageHeight;
    int bigImageHeight;
    int screenHeight;
    boolean inBigMode;
    boolean topReached;
    boolean bottomReached;
    boolean animating;
    int smallDistance;
    /**
     * Matching step on the big image, scaled from onceDistance.
     */
    int bottomDistance;
    Context context;
    OnBottomScrollListener bottomScrollListener;

    public SlideScrollView(Context context) {
        this(context, null);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public int getMaxBigImageDistance() {
        return maxBigImageDistance;
    }

    public ScrollDrawView getScrollDrawView() {
        return scrollDrawView;
    }

    public SlideBigView getBigImageScrollView() {
        return bigScrollView;
    }

    public SimpleDraweeView getSmallImageView() {
        return smallImageView;
    }

    public SimpleDraweeView getBigImageView() {
        return bigImageView;
    }

    public void initView(View contentView) {
        Logger.debug("SlideScrollView", "initView");
        this.contentView = contentView;
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_slide_scroll_view, this, true);

        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        smallImageWidth = scaleHelper.scale(getResources().getDimensionPixelSize(R.dimen.p_200));
        topOffset = scaleHelper.scale(getResources().getDimensionPixelSize(R.dimen.p_70));
        bigImageMaxWidth = scaleHelper
                .scale(getResources().getDimensionPixelSize(R.dimen.p_1130));
        // The zero checks keep values set through setOnceDistance before initView.
        bottomDistance = bottomDistance == 0 ? scaleHelper.scale(getResources().getDimensionPixelSize
                (R.dimen.p_169)) : bottomDistance;
        onceDistance = onceDistance == 0 ? scaleHelper.scale(getResources().getDimensionPixelSize(R
                .dimen.p_30)) : onceDistance;
        parentLayout = findView(rootView, R.id.relative_slide_scroll_view_parent);
        smallScrollView = findView(rootView, R.id.sv_slide_scroll_small_view);
        smallImageView = findView(rootView, R.id.sdv_slide_scroll_small_view);
        scrollDrawView = findView(rootView, R.id.gsv_slide_scroll_draw_view);
        scrollDrawView.setOnceDistance(onceDistance);
        bigImageView = findView(rootView, R.id.sdv_slide_scroll_big_view);
        bigScrollView = findView(rootView, R.id.sv_slide_scroll_big_view);

        // The big image's scroll view cannot take focus itself.
        bigScrollView.setFocusable(false);

        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // Stays zero if context was null; it feeds maxBigImageDistance and the gravity choice.
            screenHeight = wm.getDefaultDisplay().getHeight();
        }
        scrollDrawView.setOnMiddleScrollListener(new SlideMiddleScrollListener(this));
        scrollDrawView.setOnClickListener(new SlideClickListener(this));
        scrollDrawView.setOnKeyListener(new SlideKeyListener(this));
        scrollDrawView.setOnFocusChangeListener(new SlideFocusListener(this));
    }

    /**
     * Requires initView first, since every child view field is null until then.
     */
    public void initData(String url, int width, int height) {
        smallImageView.setImageURI(Uri.parse(url));
        bigImageView.setImageURI(Uri.parse(url));

        // Example: width 400, height 800 and smallImageWidth 200 give a small height of 100.
        smallImageHeight = (int) (smallImageWidth * ((float) width / (float) height));
        bigImageHeight = (int) (bigImageMaxWidth * ((float) width / (float) height));
        Logger.debug("SlideScrollView", "initData " + url + " " + width + " " + height + " " +
                bigImageHeight);

        maxBigImageDistance = bigImageHeight - screenHeight;

        ViewGroup.LayoutParams params = bigImageView.getLayoutParams();
        params.width = bigImageMaxWidth;
        params.height = bigImageHeight;
        bigImageView.setMaxHeight(bigImageHeight);
        bigImageView.setLayoutParams(params);
        // Compares the raw height with 1130: shorter images get a minimum height of
        // bigImageHeight; others keep their aspect ratio under the height cap.
        if (1130 > height) {
            bigImageView.setMinimumHeight(bigImageHeight);
        } else {
            bigImageView.setAdjustViewBounds(true);
            bigImageView.setMaxHeight(bigImageHeight);
        }

        // The cast requires parentLayout's parent to be a FrameLayout.
        FrameLayout.LayoutParams parentLayoutParams = (FrameLayout.LayoutParams) parentLayout
                .getLayoutParams();
        parentLayoutParams.width = smallImageWidth;
        parentLayoutParams.height = smallImageHeight;
        // Pin to the top when the small image does not fit on screen
        if (smallImageHeight + topOffset > screenHeight) {
            // Example: a screen 1080 tall, offset 70 and small height 1050 give 1120, so it pins
            // to the top.
            parentLayoutParams.gravity = Gravity.TOP;
        } else {
            parentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        parentLayout.setLayoutParams(parentLayoutParams);

        ViewGroup.LayoutParams smallParams = smallImageView.getLayoutParams();
        smallParams.width = smallImageWidth;
        smallParams.height = smallImageHeight;
        smallImageView.setLayoutParams(smallParams);
        smallImageView.setMinimumHeight(smallImageHeight);
        smallImageView.setAdjustViewBounds(true);
        smallImageView.setMaxHeight(smallImageHeight);
        // From here on smallImageHeight includes topOffset; a repeat call recomputes it from
        // scratch, so the offset is added only once.
        smallImageHeight += topOffset;

        // SlideInitTask runs about 200 ms later on the frame view's message queue.
        scrollDrawView.postDelayed(new SlideInitTask(this), 200);
    }

    public void setOnceDistance(int onceDistance) {
        this.onceDistance = onceDistance;
        if (scrollDrawView != null) {
            scrollDrawView.setOnceDistance(onceDistance);
        }
        // Scale the step from small image width to big image width
        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        // Example: if p_1130 scales to 1130 and p_200 to 200, an onceDistance of 30 gives 33900 /
        // 200 = 169 after integer division.
        bottomDistance = scaleHelper
                .scale(getResources().getDimensionPixelSize(R.dimen.p_1130)) * onceDistance /
                scaleHelper.scale(getResources().getDimensionPixelSize(R.dimen
                .p_200));
    }

    public void setOnBottomScrollListener(OnBottomScrollListener onBottomScrollListener) {
        this.bottomScrollListener = onBottomScrollListener;
    }

    /**
     * Unchecked cast to the caller's expected type.
     */
    public final <E extends View> E findView(View v, int id) {
        return (E) v.findViewById(id);
    }
}

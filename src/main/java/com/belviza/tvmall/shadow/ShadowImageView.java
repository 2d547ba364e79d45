/*
 * An ImageView that glides between positions described by ViewDesc and remembers where its last
 * animation ended, so the next animation starts there. While attached to a window it is registered
 * with ShadowManager, which lets hideAll call hide on it. hide acts only when autoHide is set, and
 * it then also forgets the remembered position.
 */
package com.belviza.tvmall.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belviza.tvmall.R;

public class ShadowImageView extends ImageView implements Hideable {
    /**
     * Where the last animation was sent; null before the first animateTo and after an autoHide
     * hide.
     */
    private ViewDesc cachedDesc = null;
    private boolean autoHide = false;// hide() 时自动隐藏
    private boolean autoShow = false;// 开始动画时自动设置可见
    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowImageView);
        autoHide = array.getBoolean(R.styleable.ShadowImageView_autoHide, false);
        autoShow = array.getBoolean(R.styleable.ShadowImageView_autoShow, false);
        array.recycle();
    }

    @Override
    public void hide() {
        if(autoHide) {
            clearAnimation();
            setVisibility(INVISIBLE);
            cachedDesc = null;
        }
    }

    public void animateTo(ViewDesc desc, int duration) {
        // With nothing remembered, start equals end, so the first call puts the view in place
        // without moving it.
        if (cachedDesc == null) {
            cachedDesc = new ViewDesc(desc);
        }
        ViewDesc startDesc = new ViewDesc(cachedDesc);
        ViewDesc endDesc = new ViewDesc(desc);
        ShadowAnimator.animate(this, startDesc, endDesc, duration);
        // Keeps the caller's object itself, so the next call starts from its fields as they are at
        // that time.
        cachedDesc = desc;
    }
    
    public boolean isAutoShow(){
    	return autoShow;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ShadowManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShadowManager.getInstance().unregister(this);
    }

    public void setDestination(ViewDesc desc) {
        animateTo(desc, 100);
    }

    public void setIsAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setIsAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }
}

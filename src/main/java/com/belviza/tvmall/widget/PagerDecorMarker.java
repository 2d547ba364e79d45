package com.belviza.tvmall.widget;

/**
 * 标识
 */
interface PagerDecorMarker {
    
}

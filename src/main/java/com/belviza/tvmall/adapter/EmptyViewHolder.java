/*
 * Holds no fields or methods, so it carries no state.
 */
package com.belviza.tvmall.adapter;

class EmptyViewHolder {
}

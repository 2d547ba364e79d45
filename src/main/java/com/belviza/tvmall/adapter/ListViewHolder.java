package com.belviza.tvmall.adapter;

/**
 * The views of one cell, kept in the cell's tag by BaseGridAdapter.
 */
public interface ListViewHolder {
}

/*
 * Wraps a list of Popularity records, written through setData and read through getPopularList; it
 * is null until set.
 */
package com.belviza.tvmall.entity;

import java.util.List;

public class PopularityData {
	
	List<Popularity> popularList;

	public List<Popularity> getPopularList() {
		return popularList;
	}

	public void setData(List<Popularity> popularList) {
		this.popularList = popularList;
	}
}

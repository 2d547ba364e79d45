/*
 * Carries two GridItem lists, one for the monthly-sales ranking and one for the popularity
 * ranking. Each is null until its setter runs, and the getters return the stored list objects
 * themselves.
 */
package com.belviza.tvmall.entity;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.List;

/**
 * 资源位排行榜列表
 * 
 */
public class RankList {

	/**
	 * 月销售额排行榜
	 */
	List<GridItem> monthSalesList;
	/**
	 * 人气值排行榜
	 */
	List<GridItem> popularList;

	public List<GridItem> getMonthSalesList() {
		return monthSalesList;
	}

	public List<GridItem> getPopularList() {
		return popularList;
	}

	public void setPopularList(List<GridItem> popularList) {
		this.popularList = popularList;
	}

	public void setMonthSalesList(List<GridItem> monthSalesList) {
		this.monthSalesList = monthSalesList;
	}

}

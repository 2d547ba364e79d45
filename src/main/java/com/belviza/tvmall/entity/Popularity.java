/*
 * Carries one popularity record: a string id, an int type, a base popularity value and a monthly
 * sales count, each behind a plain getter and setter with no checks; the ints read 0 until set.
 */
package com.belviza.tvmall.entity;

/**
 * 人气实体
 * 
 */
public class Popularity {

	private String id;
	private int type;
	private int popularBase;
	private int monthSales;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getPopularBase() {
		return popularBase;
	}

	public int getMonthSales() {
		return monthSales;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPopularBase(int popularBase) {
		this.popularBase = popularBase;
	}

	public void setMonthSales(int monthSales) {
		this.monthSales = monthSales;
	}
}

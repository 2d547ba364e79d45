/*
 * Forwards every GridSource call to a replaceable target, which starts as the HomePageManager
 * singleton. setSource switches the target for all later calls.
 */
package com.belviza.tvmall.manager;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.List;

/**
 * 代理数据源
 * 
 * 缺省的代理是HomePageManager，可根据需要修改代理目标
 */
public class DelegatingGridSource implements GridSource {

	private GridSource source;
	private static DelegatingGridSource instance;

	private DelegatingGridSource() {
		source = HomePageManager.getInstance();
	}

	public static DelegatingGridSource getInstance() {
		if (instance == null) {
			synchronized (DelegatingGridSource.class) {
				if (instance == null) {
					instance = new DelegatingGridSource();
				}
			}
		}
		return instance;
	}

	@Override
	public List<GridItem> getItems(GridItem param) {
		// The focused-item argument is passed through unchanged.
		return source != null ? source.getItems(param) : null;
	}

	/**
	 * Passing null makes getItems and getCurrent return null and setCurrent do nothing.
	 */
	public void setSource(GridSource source) {
		this.source = source;
	}

	@Override
	public GridItem getCurrent() {
		return source != null ? source.getCurrent() : null;
	}

	@Override
	public void setCurrent(GridItem current) {
		if (source != null) {
			source.setCurrent(current);
		}
	}

}

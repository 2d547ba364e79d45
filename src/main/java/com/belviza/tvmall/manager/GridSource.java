/*
 * DelegatingGridSource forwards the getItems argument; the other managers in this package ignore
 * it and use their own state.
 */
package com.belviza.tvmall.manager;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.List;

/**
 * 页面内容和当前焦点项的数据源接口
 * 
 * 使用方法：实现getCurrent和getItems，返回需要显示的源数据，调用setCurrent设置当前项。
 */
public interface GridSource {

	List<GridItem> getItems(GridItem current);

	GridItem getCurrent();

	void setCurrent(GridItem current);

}

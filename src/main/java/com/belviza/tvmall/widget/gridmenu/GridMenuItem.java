/*
 * Plain holder for one menu entry's title, icon drawable id and tag; GridMenuView gives each entry
 * a fixed tag string, which a click handler can read back from the item it receives.
 */
package com.belviza.tvmall.widget.gridmenu;

/**
 * 节目网格菜单元素
 */
public class GridMenuItem {
    private String title;

    private int iconRes;

    private String tag;

    public String getTitle() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIconRes() {
        return iconRes;
    }
}

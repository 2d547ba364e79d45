/*
 * Serializable data for one grid tile: the server fields are read through getters only, while the
 * placement fields (rowSpec, columnSpec, row, column, width, height) and lastWatchTime also have
 * setters, so they can be filled in after the item arrives. clone gives a shallow copy, so one
 * server item can be placed more than once with its own position and size.
 */
package com.belviza.gridbuilder.entity;

import com.belviza.tvmall.entity.Subject;
import com.belviza.tvmall.entity.Video;

import java.io.Serializable;

/**
 * One tile of the home grid. type: 1 live, 2 lunbo, 3 subject, 4 single video, 5 favourites.
 * row, column, width and height are set by the grid builder; the rest comes from the server.
 */
public class GridItem implements Serializable, Cloneable {

    private String id;
    private int type;
    private String title;
    private String icon;
    private String thumbnail;
    private String cornerImageUrl;
    private String discountMark;
    private float originalPrice;
    private float discountPrice;
    private String vgcId;
    private String promotion;
    private int popularBase;
    private int monthSales;
    /**
     * rowSpec and columnSpec are kept apart from row and column, and this class ties neither pair
     * to the other.
     */
    private int rowSpec;
    private int columnSpec;
    private int row;
    private int column;
    private int width;
    private int height;
    /**
     * The only field outside the placement group that has a setter, so it can be updated after the
     * item is built.
     */
    private long lastWatchTime;
    /**
     * Video and Subject are object references, so clone copies the reference and a clone shares
     * these objects with its original.
     */
    private Video video;
    private Subject subject;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public String getDiscountMark() {
        return discountMark;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public String getVgcId() {
        return vgcId;
    }

    public String getPromotion() {
        return promotion;
    }

    public int getPopularBase() {
        return popularBase;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public int getRowSpec() {
        return rowSpec;
    }

    public void setRowSpec(int rowSpec) {
        this.rowSpec = rowSpec;
    }

    public int getColumnSpec() {
        return columnSpec;
    }

    public void setColumnSpec(int columnSpec) {
        this.columnSpec = columnSpec;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public Video getVideo() {
        return video;
    }

    public Subject getSubject() {
        return subject;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

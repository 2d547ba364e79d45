/*
 * Identifies an item by id and records whether it is a favorite and when it was last watched. All
 * three fields stay mutable after construction.
 */
package com.belviza.tvmall.entity;

public class Good {

    private String id;
    private boolean isFavorite;
    private long lastWatchTime;

    /**
     * The argument order is id, lastWatchTime, isFavorite, which differs from the field
     * declaration order. Callers must pass the long before the boolean.
     */
    public Good(String id, long lastWatchTime, boolean isFavorite) {
        this.id = id;
        this.lastWatchTime = lastWatchTime;
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return id;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    /**
     * lastWatchTime is printed inside quotes even though it is a long.
     */
    @Override
    public String toString() {
        return "Good{" +
                "id='" + id + '\'' +
                ", isFavorite=" + isFavorite +
                ", lastWatchTime='" + lastWatchTime + '\'' +
                '}';
    }
}

/*
 * Maps one integer position to another integer position.
 */
package com.belviza.tvmall.widget;

public interface PositionMapper {

    int mapPosition(int position);
}

/*
 * Carries the RankList under ranking; RankDialogFragment.loadRankData requests this class as its
 * response type.
 */
package com.belviza.tvmall.entity;

/**
 * 排行榜请求返回的数据
 */
public class RankData {

	RankList ranking;

	public void setRanking(RankList ranking) {
		this.ranking = ranking;
	}
	
	public RankList getRanking() {
		return ranking;
	}
}

/*
 * Result of one lottery draw: a Coupon, a remaining count, a win indicator held as an int, and
 * oddno. toString prints all four.
 */
package com.belviza.tvmall.entity;

public class Lottery {

    private Coupon coupon;

    private int remainNo;
    /**
     * An int rather than a boolean, so any value may be stored; nothing here limits it to 0 or 1.
     */
    private int isWin;
    private String oddno;

    public Coupon getCoupon() {
        return coupon;
    }

    public int getIsWin() {
        return isWin;
    }

    public String getOddno() {
        return oddno;
    }

    public int getRemainNo() {
        return remainNo;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public void setOddno(String oddno) {
        this.oddno = oddno;
    }

    public void setRemainNo(int remainNo) {
        this.remainNo = remainNo;
    }

    @Override
    public String toString() {
        return "Lottery{" +
                "coupon=" + coupon +
                ", remainNo=" + remainNo +
                ", isWin=" + isWin +
                ", oddno='" + oddno + '\'' +
                '}';
    }
}

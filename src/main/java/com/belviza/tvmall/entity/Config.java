/*
 * Lottery settings: an open-state code, a prompt text and a times count, with toString giving a
 * readable dump of all three.
 */
package com.belviza.tvmall.entity;

public class Config {
    /**
     * These are the three codes for isOpen. setIsOpen accepts any int and does not check it
     * against them.
     */
    public static final int LOTTERY_DISABLE = 0;
    public static final int LOTTERY_ENABLE = 1;
    public static final int LOTTERY_WAITING = 2;

    /**
     * A new Config starts as LOTTERY_DISABLE until setIsOpen changes it.
     */
    private int isOpen = LOTTERY_DISABLE;
    private String prompt;
    private int times;

    public int getIsOpen() {
        return isOpen;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getTimes() {
        return times;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "Config{" +
                "isOpen=" + isOpen +
                ", prompt='" + prompt + '\'' +
                ", times=" + times +
                '}';
    }
}

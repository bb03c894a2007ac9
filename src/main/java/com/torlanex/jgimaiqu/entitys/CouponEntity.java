/*
 * Holds one coupon: its value and minimum spend, counts of coupons issued, received and used, its
 * validity dates and its publish time. There are only getters, so the values come from code that
 * sets the fields directly.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * 优惠券
 */
public class CouponEntity {
    private int validFlag;              //是否有效 1有效
    /**
     * Money amounts are strings, so they must be parsed before any sum or comparison.
     */
    private String couponMoney;         //优惠金额
    private String useStartWithMoney;   //满多少元使用
    private int allCount;               //总张数
    private int receiveCount;           //已领取
    private int useCount;               //已使用
    private String startDate;           //开始日期
    private String endDate;             //结束日期
    private String publishTime;         //发布时间

    public int getValidFlag() {
        return validFlag;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getUseStartWithMoney() {
        return useStartWithMoney;
    }

    public int getAllCount() {
        return allCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getUseCount() {
        return useCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPublishTime() {
        return publishTime;
    }
}

/*
 * Serializable coupon catalog entry holding name, image, rule and description text, a validity
 * window as long times, price, payment type and quantity limits.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    private static final long serialVersionUID = -550047561454413712L;

    public String id;
    public String address;
    public int couponType;
    //券类别 1: 品牌券 2: 餐饮券 3: 旅行券 4: 电影券 5: 现金券',
    public String description;
    public long endTime;
    public String image;
    public String name;
    /**
     * The price is a String while payType is an int code, so callers must parse the amount
     * themselves.
     */
    public String payAmount;
    public int payType;
    //兑换类型:1：积分  2：U币
    public int status;
    public long startTime;
    public long gmtCreateTime;
    public String quantity;

    //数量
    public String quantityPerUser;
    public String validDays;
    public String rule;
    public long gmtModifyTime;
    public String usedQuantity;
    public String couponNo;
}

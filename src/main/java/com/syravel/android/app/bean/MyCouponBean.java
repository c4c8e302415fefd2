/*
 * Serializable coupon record with number, name, image, exchange date, validity window and status;
 * quantities and validDays are Strings while times are long.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class MyCouponBean implements Serializable {

    private static final long serialVersionUID = -2447095165928016299L;

    public String id;
    // 优惠券名称
    public String name;
    public String couponNo;
    public String validDays;
    public long exchangeDate;
    public String description;
    // 缩略图url
    public String image;
    public String usedQuantity;
    public int status;
    public long startTime;
    public long endTime;
    public String couponQuantity;
    public long gmtCreateTime;
}

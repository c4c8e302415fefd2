/*
 * Serializable detail of a coupon the user holds, keyed by userCouponId, with validity window,
 * exchangeDate timestamp, usage counter and status.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class CouponDetailBean implements Serializable {

    private static final long serialVersionUID = -3076290052582527631L;

    public String userCouponId;
    public String name;
    public String rule;
    public String description;
    public String address;
    public long startTime;
    public long endTime;
    public long exchangeDate;
    public String image;
    public String usedQuantity;
    /**
     * canUse is a String rather than a boolean, so checks must compare its text.
     */
    public String canUse;
    public String couponNo;
    public int status;
}

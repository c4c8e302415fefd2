/*
 * Serializable gift summary that adds a giftCount tally to the basic gift fields of id, name,
 * description, price and logo.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class ModelDetailGiftBean implements Serializable {

    /**
     * 礼物id
     */
    public String giftId;
    /**
     * 名称
     */
    public String name;
    /**
     * 介绍
     */
    public String description;
    /**
     * 价格
     */
    public int prices;
    /**
     * 礼物图片地址
     */
    public String logo;
    /**
     * 礼物次数
     */
    public int giftCount;
}

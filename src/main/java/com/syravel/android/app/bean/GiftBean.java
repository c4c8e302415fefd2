/*
 * Serializable gift catalog item with id, name, description, an int price, a stock count and an
 * image address.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {


    private static final long serialVersionUID = 2486461962561095752L;
    //礼物id
    public String giftId;
    //名称
    public String name;
    //介绍
    public String description;
    //价格
    public int prices;
    //库存
    public int stock;
    //礼物图片地址
    public String logo;
}

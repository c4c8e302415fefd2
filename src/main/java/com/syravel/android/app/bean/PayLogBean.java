/*
 * One payment log line: the goods bought, with unit price and count as Strings, the payment
 * channel code, amount due, payment status and a long payTime timestamp.
 */
package com.syravel.android.app.bean;

public class PayLogBean {
    public String userId;
    public String avatar;
    public String goodsId;
    /**
     * 商品名称
     */
    public String description;
    public String goodsUnitPrice;
    public String goodsNumber;

    /**
     * 支付类型 1:支付宝 2:微信
     */
    public int payType;
    /**
     * 应付金额
     */
    public String payAmount;
    /**
     * 支付状态。支付状态。1:支付中 2:支付成功 -1:支付失败
     */
    public int payStatus;
    /**
     * 支付时间戳
     */
    public long payTime;
}

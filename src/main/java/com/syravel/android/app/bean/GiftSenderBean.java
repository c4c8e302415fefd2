/*
 * Serializable record of one user who sent a gift, with sendTime as a long timestamp.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

/**
 * 送礼用户
 */
public class GiftSenderBean implements Serializable {


    private static final long serialVersionUID = 4483315801148658091L;

    public String userId;

    public String avatar;

    public String nickName;

    public long sendTime;
}

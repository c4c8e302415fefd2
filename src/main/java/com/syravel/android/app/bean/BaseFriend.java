/*
 * Serializable record linking userId to toUserId, with both names, an avatar, attentionTime as a
 * long and the isTwoWay int flag.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class BaseFriend implements Serializable {

    private static final long serialVersionUID = 8295162897644783244L;
    public String id;
    public String toUserId;
    public long attentionTime;
    public String avatar;
    public String toUserName;
    public String userId;
    public String userName;
    public int isTwoWay;

}

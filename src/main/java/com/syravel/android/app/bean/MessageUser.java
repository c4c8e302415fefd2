/*
 * Serializable conversation summary per user; xUtils @Id makes userId the primary key, so at most
 * one stored row exists per userId.
 */
package com.syravel.android.app.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class MessageUser implements Serializable {

    private static final long serialVersionUID = -107927172089407110L;

    @Id
    public String userId;
    public String userName;
    public long gmtCreateTime;
    public String messageCount;
    public String content;
    public String avatar;
}

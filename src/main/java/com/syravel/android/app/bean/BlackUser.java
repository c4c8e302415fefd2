/*
 * Serializable blacklist row; the xUtils @Id annotation makes toUserId the primary key when rows
 * are stored through the xUtils database layer.
 */
package com.syravel.android.app.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class BlackUser implements Serializable {

    private static final long serialVersionUID = -107927172089407110L;

    @Id
    public String toUserId;

    public String userName;
    public long gmtCreateTime;
    public String userId;
    public String toUserName;
    public String messageCount;
    public String content;
    public String avatar;
}

/*
 * One message in a conversation; xUtils @Id makes the int id the primary key for local storage.
 */
package com.syravel.android.app.bean;

import com.lidroid.xutils.db.annotation.Id;

public class MyPrivateMessageBean {
    public long gmtCreateTime;
    public String userName;

    @Id
    public int id;
    public String userId;
    //avatar
    public String avatar;
    public String content;
    public String conversationId;
}

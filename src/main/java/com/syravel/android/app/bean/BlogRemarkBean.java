/*
 * Serializable comment on a blog post, linking blogId to the commenting userId with nickname,
 * avatar, text, status and long timestamps.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class BlogRemarkBean implements Serializable {

    private static final long serialVersionUID = 1245665595110518190L;
    public String id;
    public String blogId;
    public String userId;
    public String nickName;
    public String content;
    public int status; // 状态:1：正常  -1：删除
    public String avatar;
    public long gmtCreateTime;
    public long gmtModifyTime;
}

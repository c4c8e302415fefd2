/*
 * Serializable message record for a user, holding text content, an int type code, a status flag
 * and long timestamps.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private static final long serialVersionUID = 7715173575777916154L;

    public String id;
    public String userId;
    public String content;
    public int type;
    public int status; // 状态:1：正常  -1：删除
    public long gmtCreateTime;
    public long gmtModifyTime;

}

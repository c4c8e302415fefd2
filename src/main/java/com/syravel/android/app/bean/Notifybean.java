/*
 * Serializable notification record for a user: text content, a type code where 1 is a system
 * notice, a status of 1 normal or -1 deleted, and long timestamps.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class Notifybean implements Serializable {

    private static final long serialVersionUID = -8201424123265647121L;
    /**
     * Id
     */
    public String id;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 内容
     */
    public String content;

    /**
     * 状态:1：正常  -1：删除
     */
    public int status;

    /**
     * 类型:1	系统通知',
     */
    public int type;

    /**
     * 创建时间戳
     */
    public long gmtCreateTime;

    /**
     * 修改时间戳
     */
    public long gmtModifyTime;
}

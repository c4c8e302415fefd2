/*
 * Memo entry for one user and date: recordDate is kept as a String, status marks normal or
 * deleted, and timestamps are long.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class MemoBean implements Serializable {

    /**
     * 备忘ID
     */
    public String id;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 记录日期
     */
    public String recordDate;
    /**
     * 填写备忘
     */
    public String memo;
    /**
     * 状态:1：正常  -1：删除
     */
    public int status;
    /**
     * 创建时间戳
     */
    public long gmtCreateTime;
    /**
     * 修改时间戳
     */
    public long gmtModifyTime;

}

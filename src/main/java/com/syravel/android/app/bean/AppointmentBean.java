package com.syravel.android.app.bean;

import java.io.Serializable;

/**
 * Booking record, serialized so it can be passed whole. When you book someone else, userId is you
 * and toUserId is the other party.
 */
public class AppointmentBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable after the field list changes.
     */
    private static final long serialVersionUID = -9015955881749073648L;

    //预约id
    public String appointId;
    //添加预约用户id；自己预约别人 userId自己 toUserId对方(请求预约接口)
    public String userId;
    //添加预约用户姓名
    public String userName;
    //添加预约用户头像
    public String avatar;
    //被预约用户id
    public String toUserId;
    //被预约用户姓名
    public String toUserName;
    //被预约用户头像
    public String toAvatar;
    //拍摄时间
    public String appointDate;
    //拍摄类型:1：样片     2：商片
    public int appointType;
    //拍摄地点
    public String shootLocation;
    //拍摄风格
    public String shootStyle;
    //拍摄内容
    public String shootContent;
    //拍摄场景
    public String shootScene;
    //件数
    public String pieceWork;
    //拍摄数量:1：1-30张     2：31-99张     3：100-299张     4：300张以上
    public int shootNumber;
    //拍摄方式:1：包底     2：天数
    public String shootMode;
    //拒绝理由
    public String refusalReason;
    //状态:0：待验证   1：待确认   2：已确认  -1：验证不通过 -2：被拒绝
    public String status;

}

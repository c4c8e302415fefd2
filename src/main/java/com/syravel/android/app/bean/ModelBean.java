package com.syravel.android.app.bean;

import java.util.ArrayList;

/**
 * 用户实体类
 */
public class ModelBean {

    /**
     * 用户id
     */
    public String userId;
    /**
     * 登录名
     */
    public String loginName;
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户类型 1:模特  2:公司
     */
    public int userType;
    /**
     * 省
     */
    public int province;
    /**
     * 市
     */
    public int city;
    /**
     * 县区
     */
    public int district;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 个人头像
     */
    public String avatar;
    /**
     * 生日 格式 YYYY-MM-DD
     */
    public String birthday;
    /**
     * 血型
     */
    public int bloodType;
    /**
     * 个人照片 多图以"," 分割
     */
    public String photo;
    /**
     * 魅力值
     */
    public int charmValue;
    /**
     * 是否认证 1:已认证 2:未认证
     */
    public String isPass;
    /**
     * 认证类型
     */
    public String authType;
    /**
     * 爱好
     */
    public String hobby;
    /**
     * 星座
     */
    public int constellation;
    /**
     * u币
     */
    public int ucoin;
    /**
     * 粉丝数量
     */
    public int fansCount;
    /**
     * 关注数量
     */
    public int attentionCount;
    /**
     * 是否已关注
     */
    public int attentionFlag;
    /**
     * 预约数量
     */
    public int appointCount;

    /**
     * 认证图标
     */
    public ArrayList<AuthIcon> authIconList;

    /**
     * 性别 1:男 2:女
     */
    public int gender;
    /**
     * 排行
     */
    public int ranking;

    /**
     * 国家
     */
    public String country;

}

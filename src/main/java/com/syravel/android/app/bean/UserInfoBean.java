/*
 * Full profile of a user, as carried by the login and profile responses, with most codes kept as
 * Strings. getConstellation and getBloodType turn codes into labels by indexing arrays. getHobby
 * turns a comma list of attribute orders into names using the type-1 attributes cached in
 * MyApplication.attributesCache, so that cache must be filled before it is called.
 */
package com.syravel.android.app.bean;

import app.util2.AppConstants;
import app.util2.UiUtils;

import com.syravel.android.app.MyApplication;

import java.util.ArrayList;

/**
 * 用户个人信息实体类
 */
public class UserInfoBean {
    /**
     * 用户状态:1：正常 -1：注销 -2：禁用
     */
    public String status;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 登录名
     */
    public String loginName;
    /**
     * 用户密码
     */
    public String password;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 个人头像
     */
    public String avatar;
    /**
     * 用户类型: 1:模特 2:公司
     */
    public String userType;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 国家
     */
    public String country;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String city;

    /**
     * 县区
     */
    public String district;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 生日 格式 YYYY-MM-DD
     */
    public String birthday;
    /**
     * 血型 1:A型 2:B型 3:AB型 4:O型 5:其他
     */
    public String bloodType;
    /**
     * 魅力值
     */
    public int charmValue;
    /**
     * 认证类型 1:个人 2:企业
     */
    public String authType;
    /**
     * 是否认证 1:已认证 2:未认证
     */
    public String isPass;
    /**
     * 爱好
     */
    public String hobby;
    /**
     * 星座
     */
    public String constellation;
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
     * 预约数量
     */
    public int appointCount;

    /**
     * 认证图标
     */
    public ArrayList<AuthIcon> authIconList;
    /**
     * 认证级别
     */
    public String authLevel;
    /**
     * Creation and modification times are Strings here, unlike the long timestamps in the other
     * beans.
     */
    public String gmtCreateTime;
    public String gmtModifyTime;
    /**
     * 通过时间
     */
    public String passTime;
    /**
     * 是否是推荐逛
     * 1:是 0:否
     */
    public String isRecommend;
    /**
     * 推荐逛开始时间
     */
    public String recommendTime;
    /**
     * 推荐人id
     */
    public String referee;
    /**
     * 自动发广播
     * 1:开 0:关
     */
    public String autoGenerateMiniBlog;
    /**
     * 消息提醒
     * 1:开 0:关
     */
    public String messageAlert;
    /**
     * 登录令牌
     */
    public String token;
    /**
     * 性别 0:男 1:女
     */
    public String gender;

    /**
     * The parsed code is a zero-based index: "0" yields 白羊座 and "11" yields 双鱼座; any value outside
     * 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public String getConstellation() {
        return constellationArray[UiUtils.parseInt(constellation)];
    }

    /**
     * Unlike the constellation, the blood type code is one-based, so 1 is subtracted: code "1"
     * reads BLOOD_TYPES[0].
     */
    public String getBloodType() {
        return AppConstants.BLOOD_TYPES[UiUtils.parseInt(bloodType) - 1];
    }

    /**
     * Twelve signs in order, indexed directly by the constellation code.
     */
    public static final String[] constellationArray = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Each comma-separated entry is matched against attrOrder, not attrId; for hobby "2,5" the
     * names with orders 2 and 5 are joined as "name2,name5", and entries with no match are
     * skipped.
     */
    public String getHobby() {
        StringBuffer sb = new StringBuffer();
        try {
            for (String order : hobby.split(",")) {
                // 属性类型 1 为兴趣爱好
                ArrayList<AttributesBean> list = MyApplication.attributesCache.get(1);
                int index = UiUtils.parseInt(order);
                for (AttributesBean attr : list) {
                    if (attr.attrOrder == index) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(attr.attrName);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}

package com.syravel.android.app.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网络请求响应实体类
 */
public class ResponseBean<T> {

    /**
     * 返回码
     */
    public String resultCode;
    /**
     * 返回码信息
     */
    public String resultMsg;
    /**
     * 令牌
     */
    public String token;
    /**
     * 实际的响应数据
     */
    public T data;

    /**
     * 模特集合响应
     */
    public static class ModelListResponse extends ResponseBean<ArrayList<ModelBean>> {
    }

    /**
     * 模特信息响应
     */
    public static class ModelInfoResponse extends ResponseBean<ModelBean> {
    }

    /**
     * 名片信息响应
     */
    public static class ModelCardInfoResponse extends ResponseBean<ModelCardInfoBean> {
    }

    /**
     * 广告列表响应
     */
    public static class AdListResponse extends ResponseBean<HashMap<String, ArrayList<String>>> {
    }

    /**
     * 模特动态列表响应
     */
    public static class ModelDetailBlogListResponse extends ResponseBean<ArrayList<ModelDetailBlogBean>> {
    }

    /**
     * 模特礼物列表响应
     */
    public static class ModelDetailGiftListResponse extends ResponseBean<ArrayList<ModelDetailGiftBean>> {
    }

    /**
     * 模特图集列表响应
     */
    public static class ModelDetailPhotoListResponse extends ResponseBean<ArrayList<ModelDetailPhotoBean>> {
    }

    /**
     * 预约列表响应
     */
    public static class AppointmentListResponse extends ResponseBean<ArrayList<AppointmentBean>> {
    }

    /**
     * 日程安排响应
     */
    public static class ModelScheduleResponse extends ResponseBean<ScheduleBean> {
    }

    /**
     * 用户登录信息响应
     */
    public static class UserLoginResponse extends ResponseBean<UserInfoBean> {
    }

    /**
     * 用户个人信息响应
     */
    public static class UserInfoResponse extends ResponseBean<UserInfoBean> {
    }

    /**
     * 我的礼物列表响应
     */
    public static class GiftListResponse extends ResponseBean<ArrayList<GiftBean>> {
    }

    /**
     * 预约详情响应
     */
    public static class AppointmentDetailResponse extends ResponseBean<AppointmentBean> {
    }

    /**
     * 消息列表响应
     */
    public static class MessageUserListResponse extends ResponseBean<ArrayList<MessageUser>> {
    }

    /**
     * 获取消息对应的会话响应
     */
    public static class MyPrivateMessageListResponse extends ResponseBean<ArrayList<MyPrivateMessageBean>> {
    }

    /**
     * 消息模块封装数据 返回
     */
    public static class NewMessageBeanResponse extends ResponseBean<NewMessageDataBean> {
    }

    /**
     * 通知列表响应
     */
    public static class NotifyListResponse extends ResponseBean<ArrayList<Notifybean>> {
    }

    /**
     * 我的好友列表响应
     */
    public static class FriendListResponse extends ResponseBean<ArrayList<BaseFriend>> {
    }

    /**
     * 我的黑名单列表响应
     */
    public static class BlackUserListResponse extends ResponseBean<ArrayList<BlackUser>> {
    }

    /**
     * 备忘
     */
    public static class MemoBeanResponse extends ResponseBean<MemoBean> {
    }

    /**
     * 备忘列表
     */
    public static class MemoListResponse extends ResponseBean<ArrayList<MemoBean>> {
    }

    /**
     * 赠送礼物用户列表
     */
    public static class GiftSenderListResponse extends ResponseBean<ArrayList<GiftSenderBean>> {
    }

    /**
     * 动态评论列表
     */
    public static class ModelDetailBlogRemarkListResponse extends ResponseBean<ArrayList<BlogRemarkBean>> {
    }

    /**
     * 活动列表
     */
    public static class EventListResponse extends ResponseBean<ArrayList<EventBean>> {
    }

    /**
     * 专业服务类型logo
     */
    public static class BaseServiceListResponse extends ResponseBean<ArrayList<BaseServiceBean>> {
    }

    /**
     * 专业服务类型logo的专业服务
     */
    public static class BaseServiceItemListResponse extends ResponseBean<ArrayList<BaseServiceItemBean>> {
    }

    /**
     * 钱包账单
     */
    public static class PayLogListResponse extends ResponseBean<ArrayList<PayLogBean>> {
    }

    /**
     * 属性列表
     */
    public static class AttributesResponse extends ResponseBean<HashMap<Integer, ArrayList<AttributesBean>>> {
    }

    /**
     * 优惠券列表
     */
    public static class CouponListResponse extends ResponseBean<ArrayList<CouponBean>> {
    }

    /**
     * 我的优惠券
     */
    public static class MyCouponListResponse extends ResponseBean<ArrayList<MyCouponBean>> {
    }

    /**
     * 优惠券详情
     */
    public static class CouponDetailResponse extends ResponseBean<CouponDetailBean> {
    }

}

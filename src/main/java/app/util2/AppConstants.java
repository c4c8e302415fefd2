/*
 * Holds app-wide constants: option lists, paging sizes, and server endpoint templates in ApiUrls.
 * Each URL is BASE_URL plus a path and a query whose %s slots are filled in the order they appear.
 * Templates that fix pageIndex=1 and a large pageSize fetch a whole list in one request.
 * StateCodes, LevelCodes, ModeCodes and ItemTypes hold plain ints whose values match the numbers
 * in their names.
 */
package app.util2;

public class AppConstants {
    /**
     * Four entries in the order A, B, AB, O, so position 0 is A and position 3 is O. The array is
     * not final, so any code can replace it or change its elements.
     */
    public static String[] BLOOD_TYPES = {"A", "B", "AB", "O"};

    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * Twelve Chinese zodiac sign names in the usual order from Aries to Pisces, at indices 0 to
     * 11. Like BLOOD_TYPES it is a public, non-final array.
     */
    public static String[] ZODIAC_SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * As a static final int this is a compile-time constant, so code that reads it gets the value
     * copied in when that code is compiled.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Concatenated into several ApiUrls templates below. Both sides are compile-time constants, so
     * those strings are fixed when this class is compiled; for example, MESSAGE_LIST_URL ends in
     * pageSize=1000.
     */
    public static final int MAX_PAGE_SIZE = 1000;

    public static final int STATUS_3021 = 3021;
    public static final int STATUS_3022 = 3022;
    public static final int STATUS_3023 = 3023;

    /**
     * Every field is a compile-time constant string, so classes that read one embed its text and
     * must be recompiled to see a change to BASE_URL or a template. The number and order of
     * arguments must match the slots; EDIT_USER_URL, for example, takes twelve values from
     * nickName to mobile.
     */
    public static class ApiUrls {
        public static final String BASE_URL = "http://api.example:80/mtp";

        /**
         * Two slots: the mobile number, then type.
         */
        public static final String VALIDATE_CODE_URL = BASE_URL + "/getValidateCode.htm?mobile=%s&type=%s";
        /**
         * Three slots in order: mobile, password, validateCode. RESET_PASSWORD_URL takes the same
         * three in the same order.
         */
        public static final String REGISTER_USER_URL = BASE_URL + "/registerUser.htm?mobile=%s&password=%s&validateCode=%s";
        public static final String LOGIN_USER_URL = BASE_URL + "/loginUser.htm?userName=%s&password=%s";
        public static final String RESET_PASSWORD_URL = BASE_URL + "/resetPassword.htm?mobile=%s&password=%s&validateCode=%s";
        /**
         * Twelve slots in this order: nickName, constellation, address, country, province, city,
         * district, hobby, birthday, gender, bloodType, mobile.
         */
        public static final String EDIT_USER_URL = BASE_URL + "/editUser.htm?nickName=%s&constellation=%s&address=%s&country=%s&province=%s&city=%s&district=%s&hobby=%s&birthday=%s&gender=%s&bloodType=%s&mobile=%s";
        /**
         * Uses the same editUser.htm path as EDIT_USER_URL but sends only the avatar field.
         */
        public static final String EDIT_AVATAR_URL = BASE_URL + "/editUser.htm?avatar=%s";
        public static final String QINIU_TOKEN_URL = BASE_URL + "/getQiNiuToken.htm";
        public static final String COMMON_ATTRIBUTES_URL = BASE_URL + "/getCommonAttributes.htm?attrType=%s";

        /**
         * Three slots: sortType, pageIndex, pageSize. Here the page size comes from the caller
         * rather than being fixed in the text.
         */
        public static final String MODEL_LIST_URL = BASE_URL + "/queryModelList.htm?sortType=%s&pageIndex=%s&pageSize=%s";
        public static final String ACTIVITY_LIST_URL = BASE_URL + "/queryActivityList.htm?pageIndex=%s&pageSize=%s";
        // 客片
        public static final String SAVE_PHOTO_LIST_URL = BASE_URL + "/savePhotoList.htm?userId=%s&ownerId=%s&photoType=%s&photoList=%s&isPrivate=%s";
        /**
         * Six slots: userId, ownerId, photoType, isPrivate, then pageIndex and pageSize.
         */
        public static final String PHOTO_LIST_URL = BASE_URL + "/queryPhotoList.htm?userId=%s&ownerId=%s&photoType=%s&isPrivate=%s&pageIndex=%s&pageSize=%s";
        public static final String UPDATE_PHOTO_URL = BASE_URL + "/updatePhoto.htm?id=%s&isPrivate=%s";
        public static final String DELETE_PHOTO_URL = BASE_URL + "/deletePhoto.htm?id=%s";
        //广告获取
        public static final String AD_PHOTO_LIST_URL = BASE_URL + "/queryAdPhotoList.htm?adType=%s";
        /**
         * Two slots: messageAlert, then autoGenerateMiniBlog.
         */
        public static final String MODIFY_SETTING_URL = BASE_URL + "/modifyMySetting.htm?messageAlert=%s&autoGenerateMiniBlog=%s";

        // 档期设置
        public static final String SCHEDULE_SETTING_URL = BASE_URL + "/queryScheduleSetting.htm?userId=%s&yearMonth=%s";
        /**
         * Two slots: scheduleDate and status.
         */
        public static final String SET_SCHEDULE_SETTING_URL = BASE_URL + "/setScheduleSetting.htm?scheduleDate=%s&status=%s";

        // 约拍
        public static final String SUBMIT_APPOINTMENT_URL = BASE_URL + "/submitAppointment.htm?userId=%s&toUserId=%s&appointType=%s&appointDate=%s&shootContent=%s&shootScene=%s&pieceWork=%s&shootMode=%s&shootStyle=%s&shootLocation=%s&shootNumber=%s";
        /**
         * Five slots. pageIndex=1 and pageSize=9999 are fixed, so the whole list comes back in one
         * page.
         */
        public static final String APPOINT_LIST_URL = BASE_URL + "/queryAppointList.htm?userId=%s&queryType=%s&appointType=%s&queryStatus=%s&appointDate=%s&pageIndex=1&&pageSize=9999";
        /**
         * Three slots: appointId, action, refusalReason.
         */
        public static final String AUDIT_APPOINTMENT_URL = BASE_URL + "/auditAppointment.htm?appointId=%s&action=%s&refusalReason=%s";
        public static final String APPOINT_DETAIL_URL = BASE_URL + "/queryAppointDetail.htm?appointId=%s";

        // 备注
        public static final String MEMO_LIST_URL = BASE_URL + "/getMemoList.htm?recordDate=%s";
        /**
         * Two slots for a date range: beginDate, then endDate.
         */
        public static final String MEMO_LIST_BY_DATE_URL = BASE_URL + "/getMemoListByDate.htm?beginDate=%s&endDate=%s";
        public static final String ADD_MEMO_URL = BASE_URL + "/addMemo.htm?recordDate=%s&memo=%s";
        public static final String UPDATE_MEMO_URL = BASE_URL + "/updateMemo.htm?id=%s&memo=%s";
        public static final String DELETE_MEMO_URL = BASE_URL + "/deleteMemo.htm?id=%s";

        // 搜索相关
        public static final String MODEL_SEARCH_URL = BASE_URL + "/modelSearch.htm?keyword=%s&userId=&&userName=&loginName=&pageIndex=%s&pageSize=%s";
        /**
         * Fifteen slots in order from height through style, with price followed by unit.
         */
        public static final String SET_MODEL_CARD_URL = BASE_URL + "/setModelCard.htm?height=%s&weight=%s&shoesCode=%s&bwh=%s&cup=%s&shoulderBreadth=%s&jobState=%s&country=%s&province=%s&city=%s&district=%s&address=%s&price=%s&unit=%s&style=%s";
        /**
         * Four slots: city, age, gender, style. It asks for page 1 with pageSize equal to
         * MAX_PAGE_SIZE, so at most 1000 results.
         */
        public static final String ADVANCED_MODEL_SEARCH_URL = BASE_URL + "/advancedModelSearch.htm?city=%s&age=%s&gender=%s&style=%s&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;

        // 优惠券相关
        public static final String COUPON_LIST_URL = BASE_URL + "/queryCouponList.htm?pageIndex=1&pageSize=10000";
        /**
         * No slots. Its page size of 10000 is written into the text rather than taken from
         * MAX_PAGE_SIZE.
         */
        public static final String MY_COUPON_LIST_URL = BASE_URL + "/queryMyCoupon.htm?pageIndex=1&pageSize=10000";
        /**
         * One slot. couponNumber is fixed at 1, so each call exchanges a single coupon.
         */
        public static final String EXCHANGE_COUPON_URL = BASE_URL + "/exchangeCoupon.htm?couponId=%s&couponNumber=1";
        public static final String COUPON_DETAIL_URL = BASE_URL + "/queryCouponDetail.htm?userCouponId=%s";
        /**
         * Two slots: userCouponId and userQuantity.
         */
        public static final String CONSUME_COUPON_URL = BASE_URL + "/consumeCoupon.htm?userCouponId=%s&userQuantity=%s";
        public static final String DELETE_COUPON_URL = BASE_URL + "/deleteCoupon.htm?userCouponId=%s";

        // 消息
        public static final String MESSAGE_LIST_URL = BASE_URL + "/getMessageList.htm?pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        public static final String NEW_MESSAGE_LIST_URL = BASE_URL + "/queryNewMessageList.htm?beginTime=%s";
        public static final String DELETE_MESSAGE_URL = BASE_URL + "/deleteMessage.htm?msgId=%s";

        // 服务：类型1
        public static final String SERVICE_LIST_TYPE1_URL = BASE_URL + "/queryServiceList.htm?serviceType=1&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        /**
         * Takes serviceId only. This template and the type=7 one below differ just in that fixed
         * type value.
         */
        public static final String SERVICE_PHOTO_LIST_TYPE6_URL = BASE_URL + "/queryServicePhotoList.htm?serviceId=%s&type=6&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        public static final String SERVICE_PHOTO_LIST_TYPE7_URL = BASE_URL + "/queryServicePhotoList.htm?serviceId=%s&type=7&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        /**
         * Nine slots, serviceId through shootNumber. appointType=1 is fixed and shootHours is sent
         * empty.
         */
        public static final String SUBMIT_SERVICE_APPLY_TYPE1_URL = BASE_URL + "/submitServiceApply.htm?serviceId=%s&appointType=1&appointDate=%s&shootContent=%s&shootScene=%s&priceWork=%s&shootMode=%s&shootStyle=%s&shootLocation=%s&shootNumber=%s&shootHours=";

        // 服务：类型2
        public static final String SERVICE_LIST_TYPE2_URL = BASE_URL + "/queryServiceList.htm?serviceType=2&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        /**
         * Identical text to SERVICE_PHOTO_LIST_TYPE6_URL; the next constant likewise equals
         * SERVICE_PHOTO_LIST_TYPE7_URL.
         */
        public static final String SERVICE_PHOTO_LIST_TYPE6_B_URL = BASE_URL + "/queryServicePhotoList.htm?serviceId=%s&type=6&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        public static final String SERVICE_PHOTO_LIST_TYPE7_B_URL = BASE_URL + "/queryServicePhotoList.htm?serviceId=%s&type=7&pageIndex=1&pageSize=" + MAX_PAGE_SIZE;
        /**
         * Four slots only: serviceId, appointDate, shootLocation, shootHours. The other shoot
         * fields are sent empty, the reverse of the type-1 template, where shootHours is the empty
         * one.
         */
        public static final String SUBMIT_SERVICE_APPLY_TYPE2_URL = BASE_URL + "/submitServiceApply.htm?serviceId=%s&appointType=2&appointDate=%s&shootContent=&shootScene=&priceWork=&shootMode=&shootStyle=&shootLocation=%s&shootNumber=&shootHours=%s";

        // 用户个人属性
        public static final String MODEL_CARD_URL = BASE_URL + "/getModelCard.htm?userId=%s";
        public static final String MY_UCOIN_URL = BASE_URL + "/queryMyUcoin.htm";

        // 消费记录
        public static final String PAY_LOG_URL = BASE_URL + "/getPayLog.htm?isPay=%s&pageIndex=%s&pageSize=%s";

        // 礼物
        public static final String GIFT_LIST_URL = BASE_URL + "/getGiftList.htm?pageIndex=%s&pageSize=%s";
        public static final String GIFT_DETAIL_URL = BASE_URL + "/getGiftDetail.htm?giftId=%s";
        /**
         * Two slots: giftId, then toUserId. giftNumber is fixed at 1.
         */
        public static final String SEND_GIFT_URL = BASE_URL + "/sendGift.htm?giftId=%s&toUserId=%s&giftNumber=1";
        public static final String MY_GIFT_LIST_URL = BASE_URL + "/queryMyGift.htm?userId=%s&pageIndex=%s&pageSize=%s";
        public static final String MODEL_GIFT_LIST_URL = BASE_URL + "/queryModelGift.htm?modelId=%s&pageIndex=%s&pageSize=%s";
        /**
         * Four slots: userId, giftId, pageIndex, pageSize.
         */
        public static final String GIFT_USER_LIST_URL = BASE_URL + "/queryUserListByGiftId.htm?userId=%s&giftId=%s&pageIndex=%s&pageSize=%s";

        // 支付
        public static final String PAY_URL = BASE_URL + "/pay.htm?toUserId=%s&payType=%s&point=%s&goodsId=%s&description=%s";

        // 留言
        public static final String MY_PRIVATE_MESSAGE_LIST_URL = BASE_URL + "/getMyPrivateMessageList.htm?userId=%s&pageIndex=%s&pageSize=%s";
        /**
         * Two slots: toUserId and content.
         */
        public static final String SUBMIT_PRIVATE_MESSAGE_URL = BASE_URL + "/submitPrivateMessage.htm?toUserId=%s&content=%s";

        // 用户
        public static final String QUERY_USER_URL = BASE_URL + "/queryUser.htm?userId=%s&nickName=%s&loginName=%s";

        // 动态
        public static final String MINI_BLOG_LIST_URL = BASE_URL + "/getMiniBlogList.htm?userId=%s&pageIndex=%s&pageSize=%s";
        /**
         * Three slots: userId, content, photoList.
         */
        public static final String SUBMIT_MINI_BLOG_URL = BASE_URL + "/submitMiniBlog.htm?userId=%s&content=%s&photoList=%s";
        public static final String DELETE_MINI_BLOG_URL = BASE_URL + "/deleteMiniBlog.htm?blogId=%s";

        /**
         * Three slots: blogId, pageIndex, pageSize.
         */
        public static final String MINI_BLOG_REMARK_LIST_URL = BASE_URL + "/getMiniBlogRemarkList.htm?blogId=%s&pageIndex=%s&pageSize=%s";
        public static final String SUBMIT_MINI_BLOG_REPLY_URL = BASE_URL + "/submitMiniBlogReply.htm?blogId=%s&content=%s";
        public static final String SUBMIT_MINI_BLOG_PRAISE_URL = BASE_URL + "/submitMiniBlogPraise.htm?blogId=%s";

        // 关注
        public static final String MY_CONCERNS_LIST_URL = BASE_URL + "/getMyConcernsList.htm?pageIndex=%s&pageSize=%s";
        public static final String SUBMIT_CONCERNS_URL = BASE_URL + "/submitConcerns.htm?toUserId=%s";
        public static final String CANCEL_CONCERNS_URL = BASE_URL + "/cancelConcerns.htm?toUserId=%s";

        // 粉丝等
        public static final String MY_FANS_LIST_URL = BASE_URL + "/getMyFansList.htm?pageIndex=%s&pageSize=%s";
        public static final String MESSAGE_USER_LIST_URL = BASE_URL + "/getMessageUserList.htm?pageIndex=%s&pageSize=%s";

        public static final String ADD_BLACK_LIST_URL = BASE_URL + "/addToBlackList.htm?toUserId=%s";
        /**
         * Two slots, toUserId then id, unlike ADD_BLACK_LIST_URL, which takes toUserId alone.
         */
        public static final String REMOVE_BLACK_LIST_URL = BASE_URL + "/removeBlackList.htm?toUserId=%s&id=%s";
        public static final String BLACK_LIST_URL = BASE_URL + "/queryBlackList.htm?pageIndex=%s&pageSize=%s";


        // 提交资料审请
        public static final String SUBMIT_MODEL_CERTIFICATION_URL = BASE_URL + "/submitModelCertification.htm?authType=%s&height=%s&weight=%s&shoesCode=%s&bwh=%s&cup=%s&shoulderBreadth=%s&jobState=%s&recommendPhoto=0&workAddress=%s";
        /**
         * Six slots: ecname, ecplatform, ectype, wangwang, wechat, realname.
         */
        public static final String SUBMIT_SELLER_CERTIFICATION_URL = BASE_URL + "/submitSellerCertification.htm?ecname=%s&ecplatform=%s&ectype=%s&wangwang=%s&wechat=%s&realname=%s";
        /**
         * Six slots, from companyName to address.
         */
        public static final String SUBMIT_PHOTO_MAKER_CERTIFICATION_URL = BASE_URL + "/submitPhotoMakerCertification.htm?companyName=%s&phone=%s&wangwang=%s&wechat=%s&realname=%s&address=%s";
    }

    /**
     * Values 0 to 3, each equal to the number in its name. LevelCodes below has the same four
     * values.
     */
    public static class StateCodes {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public static class LevelCodes {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * Values 1 to 4, with no zero entry.
     */
    public static class ModeCodes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * Values 1 to 26, each matching its name, except that there is no CODE_14.
     */
    public static class ItemTypes {
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;

        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_10 = 10;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
        public static final int CODE_13 = 13;

        public static final int CODE_15 = 15;
        public static final int CODE_16 = 16;
        public static final int CODE_17 = 17;

        public static final int CODE_18 = 18;
        public static final int CODE_19 = 19;
        public static final int CODE_20 = 20;
        public static final int CODE_21 = 21;
        public static final int CODE_22 = 22;
        public static final int CODE_23 = 23;
        public static final int CODE_24 = 24;
        public static final int CODE_25 = 25;
        public static final int CODE_26 = 26;
    }


}

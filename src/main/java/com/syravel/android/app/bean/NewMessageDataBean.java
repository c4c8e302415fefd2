package com.syravel.android.app.bean;

import java.util.ArrayList;

/**
 * 个人消息列表
 *
 */
public class NewMessageDataBean {
    /**
     * 消息实体
     */
    public ArrayList<MessageBean> message;

    /**
     * 最后实体ID
     */
    public long begin;

}

package com.syravel.android.app.bean;

import java.util.ArrayList;

/**
 * Blog post. photoList holds image URLs, and the counts come from the server.
 */
public class ModelDetailBlogBean {

    // 博客id
    public String id;
    //用户id
    public String userId;
    // 用户呢称
    public String userName;
    // 录音地址
    public String audioPath;
    // 内容
    public String content;
    // 状态:1：正常  -1：删除
    public int status;
    // 创建时间戳
    public long gmtCreateTime;
    // 修改时间戳
    public long gmtModifyTime;
    //点赞个数
    public int praiseCount;
    //评论个数
    public int remarkCount;
    // 图片地址集合
    public ArrayList<String> photoList;
}

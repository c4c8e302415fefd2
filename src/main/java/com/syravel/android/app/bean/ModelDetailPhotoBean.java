package com.syravel.android.app.bean;

import java.io.Serializable;

/**
 * 模特照片实体类
 */
public class ModelDetailPhotoBean implements Serializable {

    /**
     * Fixed serial id. isRecommend and isPrivate are 0/1 flags.
     */
    private static final long serialVersionUID = 2488965246777323941L;

    public String id;
    public String path;
    public int sort;
    // 0 不推荐 1 推荐
    public int isRecommend;
    // 是否私密 0 公开 1 私密
    public int isPrivate;
    // 1:正常 -1:删除
    public int status;
}

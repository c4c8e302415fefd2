package com.syravel.android.app.bean;

/**
 * 属性实体类
 */
public class AttributesBean {

    /**
     * 属性id
     */
    public int attrId;
    /**
     * 属性名称
     */
    public String attrName;
    /**
     * 属性排序
     */
    public int attrOrder;
    /**
     * 属性类型 1:兴趣爱好  2:刊例类型
     */
    public int attrType;
}

/*
 * Serializable service entry with a name, logo and int type code, plus creation and modification
 * timestamps kept as long.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class BaseServiceBean implements Serializable {

    private static final long serialVersionUID = 9004435091600048551L;

    public String id;
    public String name;
    public String logo;
    public int type;
    //类型 1：专业服务 2：商家logo展示
    public long gmtCreateTime;
    public long gmtModifyTime;
}

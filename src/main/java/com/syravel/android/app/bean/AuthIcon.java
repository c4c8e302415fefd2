/*
 * Serializable holder for one certification icon, pairing its display name with an image path.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

/**
 * 认证图标实体类
 */
public class AuthIcon implements Serializable {

    private static final long serialVersionUID = 6752853687614347052L;

    public String name;
    public String path;
}

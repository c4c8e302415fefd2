/*
 * Serializable item pairing an image path with an int sort position, identified by id.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class BaseServiceItemBean implements Serializable {

    private static final long serialVersionUID = -7925984309940342365L;

    public String id;
    public String path;
    public int sort;
}

/*
 * Serializable event entry holding only an activityId and its logo image.
 */
package com.syravel.android.app.bean;

import java.io.Serializable;

public class EventBean implements Serializable {

    private static final long serialVersionUID = 2412233761007217213L;

    public String activityId;
    public String logo;
}

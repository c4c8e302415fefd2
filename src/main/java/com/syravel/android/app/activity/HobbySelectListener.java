/*
 * Turns the hobby dialog's checked items into a comma-separated list of their attrOrder values,
 * stores it in userInfo.hobby, refreshes the hobby view from userInfo and changes the right title
 * text.
 */
package com.syravel.android.app.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class HobbySelectListener implements DialogInterface.OnClickListener {

    private final ArrayList items;
    final UserInfoDetailActivity activity;

    HobbySelectListener(UserInfoDetailActivity host, ArrayList list) {
        activity = host;
        items = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final StringBuffer sb = new StringBuffer();
        for (final HashMap<String, String> map : (ArrayList<HashMap<String, String>>) items) {
            // An item counts only if isSelected holds exactly "true"; selected items with
            // attrOrder 2 and 5 give "2,5", and with none selected the result is an empty string.
            if (map.containsKey("isSelected")
                    && TextUtils.equals(map.get("isSelected"), Boolean.TRUE.toString())) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(map.get("attrOrder"));
            }
        }
        activity.userInfo.hobby = sb.toString();
        activity.hobbyView.setText(activity.userInfo.getHobby());
        activity.rightTitleView.setText("完成");
    }
}

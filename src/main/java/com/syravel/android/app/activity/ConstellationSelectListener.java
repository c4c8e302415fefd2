/*
 * Applies a constellation choice: shows the sign name for the index, stores the index as a string
 * in userInfo, and changes the right title text.
 */
package com.syravel.android.app.activity;

import app.util2.AppConstants;

class ConstellationSelectListener implements UserInfoDetailActivity.ItemSelectListener {

    final UserInfoDetailActivity activity;

    ConstellationSelectListener(UserInfoDetailActivity host) {
        activity = host;
    }

    @Override
    public void onItemSelected(final int index) {
        activity.constellationView.setText(AppConstants.ZODIAC_SIGNS[index]);
        activity.userInfo.constellation = "" + index;
        activity.rightTitleView.setText("完成");
    }
}

/*
 * Handles the reply to the re-login request that NewMessageService sends. On a successful reply
 * with user data, it saves the refreshed user info and marks polling as running. It then resends
 * the new-message query with the saved begin time, and that query reports back to the same
 * service's onResult, so polling resumes without waiting for the next alarm.
 */
package com.syravel.android.app.service;

import app.util2.ResultParser;
import app.util2.RequestTask;

import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.UserInfoBean;

class LoginResponseListener extends AbStringHttpResponseListener {
    /**
     * The login reply carries no password, so the one used in the request is kept here and copied
     * into the saved user info.
     */
    private final UserInfoBean bean;
    final NewMessageService service;

    LoginResponseListener(NewMessageService service, UserInfoBean bean) {
        this.service = service;
        this.bean = bean;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            if (ResultParser.isSuccess(content)) {
                ResponseBean.UserLoginResponse userLoginResponse = new Gson().fromJson(content, ResponseBean.UserLoginResponse.class);
                if (userLoginResponse.data != null) {
                    // The token arrives at the top level of the response, so it is copied onto the
                    // user object before saving.
                    userLoginResponse.data.token = userLoginResponse.token;
                    userLoginResponse.data.password = this.bean.password;
                    MyApplication.saveUserInfo(userLoginResponse.data);
                    NewMessageService.isPolling = true;
                    // A missing "time" key yields 0, the same default onStartCommand uses.
                    long beginTime = service.getSharedPreferences("push" + MyApplication.getLoginUserId(), Context.MODE_PRIVATE).getLong("time", 0);
                    new RequestTask(String.format("http://api.host.example:80/mtp/queryNewMessageList.htm?beginTime=%s", beginTime), service).execute();
                }
            }
        } catch (Exception e) {
            // Parse or save failures are only printed, and super.onSuccess still runs afterwards.
            e.printStackTrace();
        }
        super.onSuccess(statusCode, content);
    }
}

package app.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.bean.ResponseBean;

import java.util.ArrayList;

import app.util2.RequestTask;

class MyGiftListCallback implements RequestTask.ResultCallback {
    final GiftFragment fragment;

    MyGiftListCallback(GiftFragment giftFragment) {
        fragment = giftFragment;
    }

    @Override
    public void onResult(String url, String result) {
        try {
            ResponseBean.ModelDetailGiftListResponse rsp = (ResponseBean.ModelDetailGiftListResponse)(new Gson()).fromJson(result, ResponseBean.ModelDetailGiftListResponse.class);
            fragment.giftAdapter.setItems((ArrayList) rsp.data);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        fragment.loadingView.setVisibility(View.GONE);
    }
}

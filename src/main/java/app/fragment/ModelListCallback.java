package app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.ResponseBean;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

/**
 * Delivers a model list reply to the fragment currently in the host's content container. A
 * successful reply is parsed into ModelListResponse and handed to that fragment only when it is a
 * ModelShowListFragment; any other fragment is left unchanged. A failed reply shows the server's
 * message. The shared loading view is hidden afterwards in every case, including parse errors.
 */
class ModelListCallback implements RequestTask.ResultCallback {
    final FilterMenuFragment owner;

    ModelListCallback(FilterMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, String content) {
        try {
            if (ResultParser.isSuccess(content)) {
                ResponseBean.ModelListResponse response = new Gson().fromJson(content, ResponseBean.ModelListResponse.class);
                Fragment contentFragment = owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
                if (contentFragment != null && contentFragment instanceof ModelShowListFragment)
                    ((ModelShowListFragment) contentFragment).setModels(response.data);
            } else
                UiUtils.showToast(ResultParser.getResultMessage(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.loadingView.setVisibility(View.GONE);
    }
}

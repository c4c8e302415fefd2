/*
 * Handles the reply to an appointment submission: on success it shows a fixed toast and closes the
 * host activity, otherwise it shows the server's message; the shared loading view is hidden
 * afterwards even when parsing throws, which re-enables submitting.
 */
package app.fragment;

import android.view.View;

import app.util2.RequestTask;
import app.util2.ResultParser;
import app.util2.UiUtils;

class AppointmentSubmitCallback implements RequestTask.ResultCallback {
    final BaseServiceFragment owner;

    AppointmentSubmitCallback(BaseServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, String content) {
        try {
            if (ResultParser.isSuccess(content)) {
                UiUtils.showToast("提交成功");
                owner.getActivity().finish();
            } else
                UiUtils.showToast(ResultParser.getResultMessage(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.loadingView.setVisibility(View.GONE);
    }
}

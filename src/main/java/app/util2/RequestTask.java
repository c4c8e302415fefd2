/*
 * Performs one HTTP GET off the main thread and passes the response body to a ResultCallback on
 * the main thread. With no network, the constructor shows a toast, calls the callback with an
 * empty string at once and cancels the task, so onPostExecute is skipped and the callback fires
 * only once. The callback receives "" for no network, a failed request and an empty body alike.
 */
package app.util2;

import android.os.AsyncTask;

import com.syravel.android.app.MyApplication;

public class RequestTask extends AsyncTask<Void, Void, String> {

    ResultCallback callback;
    String url;
    String[] extraArgs;

    public RequestTask(String url, ResultCallback callback) {
        super();
        if (!UiUtils.isNetworkAvailable(MyApplication.getInstance())) {
            UiUtils.showToast("请连接网络！");
            callback.onResult(url, "");
            cancel(false);
        } else {
            this.url = url;
            this.callback = callback;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = "";
        try {
            data = HttpUtils.httpGet(url);
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * A null result throws inside the try and only produces a toast; the callback is not called.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try {
            if (result.length() > 0) {
                callback.onResult(url, result);
            } else {
                callback.onResult(url, "");
            }
        } catch (Exception e) {
            UiUtils.showToast("无法连接到服务器");
        }
    }

    public interface ResultCallback {
        void onResult(String url, String result);
    }
}

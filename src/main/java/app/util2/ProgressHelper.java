/*
 * Shows one app-wide progress dialog at a time and closes it automatically after about 30 seconds.
 * showCancelable first dismisses any open dialog, stamps lastShowTime and starts the
 * TimeoutWatcher on first use. The watcher polls every second and posts MSG_DISMISS to
 * dismissHandler, whose handleMessage calls dismiss on the handler's thread. Two further helpers
 * add a progress bar or an inflated indicator to an activity's content frame and return the view
 * to the caller.
 */
package app.util2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syravel.android.app.R;

public class ProgressHelper {
    /**
     * The only dialog tracked. Showing a new one replaces it, and dismiss sets it to null.
     */
    private static ProgressDialog progressDialog;
    private static ProgressDialog backupDialog;
    /**
     * The running watcher. Its loop continues only while this field refers to it, so assigning
     * another value or null ends the loop within about a second.
     */
    public static TimeoutWatcher timeoutWatcher;
    public static final int MSG_DISMISS = 1;
    /**
     * Zero means no timeout is pending. The watcher resets it to 0 after posting, so each show
     * causes at most one timed dismiss.
     */
    public static long lastShowTime = 0;
    /**
     * Created when this class is initialised, so it is bound to the looper of the thread that
     * first uses ProgressHelper.
     */
    public static Handler dismissHandler = new DismissHandler();

    // 对话框显示超过30秒后发送关闭消息
    public static class TimeoutWatcher extends Thread {
        Handler handler;

        public TimeoutWatcher(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            while (timeoutWatcher == this) {
                // Example: with a dialog shown at t=0, the check that first finds more than 30000
                // ms elapsed comes at roughly 30 to 31 s, and the dialog closes then. Any
                // exception, including an interrupt during sleep, is swallowed and the loop goes
                // on.
                try {
                    if (progressDialog != null && progressDialog.isShowing()
                            && lastShowTime > 0) {
                        if (System.currentTimeMillis() - lastShowTime > 30000) {
                            Message msg = new Message();
                            msg.what = MSG_DISMISS;
                            handler.sendMessage(msg);
                            lastShowTime = 0;
                        }
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
            }
        }
    }

    public static void show(Context ctx, String msg) {
        showCancelable(ctx, msg, true);
    }

    /**
     * Dismisses first so that an earlier dialog does not stay open behind the new one. A new
     * lastShowTime restarts the 30 s count for the watcher, which is started only once and then
     * keeps running. A null or empty msg shows the default "请稍后" text. A failure while creating or
     * configuring the dialog is swallowed.
     */
    public static void showCancelable(Context ctx, String msg, boolean cancelable) {
        dismiss();

        lastShowTime = System.currentTimeMillis();
        if (timeoutWatcher == null) {
            timeoutWatcher = new TimeoutWatcher(dismissHandler);
            // TimeoutWatcher is itself a Thread, but here it is wrapped as the Runnable of a new
            // Thread, so its run executes on that new thread.
            new Thread(timeoutWatcher).start();
        }

        try {
            progressDialog = ProgressDialog.show(ctx, "", msg == null
                    || msg.length() == 0 ? "请稍后" : msg);
            progressDialog.setIndeterminateDrawable(ctx.getResources().getDrawable(R.drawable.progressbarbg));
            progressDialog.setCancelable(cancelable);
        } catch (Exception e) {

        }

    }

    /**
     * Hides the dialog if it is showing and then clears the reference; errors are ignored. Runs at
     * the start of every show and when the watcher's message reaches dismissHandler.
     */
    public static void dismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        } catch (Exception e) {

        }
    }

    /**
     * Adds a centred, wrap-content ProgressBar to the activity's content FrameLayout. It starts
     * GONE, so the caller must make it visible and later remove it. A null drawable keeps the
     * default indeterminate look.
     */
    public static ProgressBar addProgressBar(Activity activity, Drawable drawable) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;

        ProgressBar mProgressBar = new ProgressBar(activity);
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setLayoutParams(frameParams);
        if (drawable != null) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }

        frameLayout.addView(mProgressBar);

        return mProgressBar;
    }

    /**
     * Unlike addProgressBar, the indicator is visible at once. Inflating with a null parent drops
     * the layout's own params, so centred wrap-content params are set here. The caller removes the
     * returned view to hide it.
     */
    public static View showActivityIndicator(Activity activity) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;

        View activityIndicator = activity.getLayoutInflater().inflate(R.layout.indicator_layout, null);
        ProgressBar indicator = (ProgressBar) activityIndicator.findViewById(R.id.progressbar);

        activityIndicator.setLayoutParams(frameParams);

        indicator.setIndeterminateDrawable(activity.getResources().getDrawable(R.anim.activityindicator));

        frameLayout.addView(activityIndicator);
        return activityIndicator;
    }
}

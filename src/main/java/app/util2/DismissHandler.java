/*
 * Closes the shared progress dialog on this handler's thread when a MSG_DISMISS message arrives;
 * other message codes are ignored.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ProgressHelper.MSG_DISMISS:
                ProgressHelper.dismiss();
                break;
        }
    }
}

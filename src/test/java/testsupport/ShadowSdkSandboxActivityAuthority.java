package testsupport;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side of ActivityGroup under Robolectric SDK 35: no intent is an SDK-sandbox activity intent
 * (the real check needs system services Robolectric lacks, and LocalActivityManager.startActivity
 * fails in it).
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Always false, so every intent takes the ordinary activity path and no Context or system
        // service is touched.
        return false;
    }
}

package testsupport;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side of ActivityGroup under Robolectric: an activity hosted by LocalActivityManager has its
 * parent in the real mParent field, which Robolectric's getParent() does not read.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        // A parent Robolectric already knows is kept; mParent, which LocalActivityManager fills
        // in, is read only when that is null.
        Activity parent = super.getParent();
        if (parent == null) {
            parent = ReflectionHelpers.getField(realActivity, "mParent");
        }
        return parent;
    }
}

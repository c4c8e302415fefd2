/*
 * Exercises the customer-service screen's three tab fragments, each found by its tab title used as
 * the fragment tag. Feedback refuses empty text and otherwise hands the text to a send chooser.
 * About shows the version. Join opens the certification screen. Switching tabs hides fragments
 * instead of replacing them, so returning to a tab shows the same instance.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fragment.AboutFragment;
import app.fragment.FeedbackFragment;
import app.fragment.JoinFragment;

/** Customer service with its three tabs 意见反馈 / 关于我们 / 加盟我们. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceActivityTest {

    /**
     * Builds the activity through the full create, start and resume lifecycle with an explicit
     * intent, so the first tab is already in place when this returns.
     */
    static ContactServiceActivity open() {
        Intent intent = new Intent(MyApplication.getInstance(), ContactServiceActivity.class);
        return Robolectric.buildActivity(ContactServiceActivity.class, intent).setup().get();
    }

    /**
     * Pending fragment transactions are flushed first, because a tab click only commits
     * asynchronously and the lookup by tag would otherwise miss a just-added fragment.
     */
    static Fragment shown(ContactServiceActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void threeTabsFeedbackAboutJoin() {
        ContactServiceActivity activity = open();
        Fragment feedback = shown(activity, "意见反馈");
        assertTrue(feedback instanceof FeedbackFragment);

        // empty feedback is not sent
        feedback.getView().findViewById(R.id.submit_btn).performClick();
        // With an empty text box the submit only shows a toast, and nothing is started.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TextView) feedback.getView().findViewById(R.id.feedback_content)).setText("很好用");
        feedback.getView().findViewById(R.id.submit_btn).performClick();
        // A filled box starts a chooser whose wrapped ACTION_SEND intent carries the typed text as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.tab2).performClick();
        Fragment about = shown(activity, "关于我们");
        assertTrue(about instanceof AboutFragment);
        // The earlier fragment stays in the manager but is hidden, which is what allows the
        // assertSame check at the end.
        assertTrue(feedback.isHidden());
        assertEquals("版本 1.0", ((TextView) about.getView().findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.tab3).performClick();
        Fragment join = shown(activity, "加盟我们");
        assertTrue(join instanceof JoinFragment);
        join.getView().findViewById(R.id.submit_btn).performClick();
        // The join tab's submit button leads to AuthActivity.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back to the first tab: the same fragment is shown again
        activity.findViewById(R.id.tab1).performClick();
        assertSame(feedback, shown(activity, "意见反馈"));
        // Exactly one fragment is visible at a time, and it is the one for the tab last tapped.
        assertTrue(!feedback.isHidden() && about.isHidden() && join.isHidden());
    }
}

/*
 * Opens the events screen against a reset backend and checks its title, the adapter's event list
 * and that the loading view is hidden once loading completes.
 */
package com.syravel.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Async;
import testsupport.TestBackend;

/** The events tab lists the events and is ready to load again. */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void listsTheEvents() {
        Intent intent = new Intent(MyApplication.getInstance(), EventActivity.class);
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        Async.settle();
        assertEquals("活动", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());
        // The backend's seed data holds two events, and the first carries activityId "1".
        assertEquals(2, activity.eventAdapter.getCount());
        assertEquals("1", activity.eventAdapter.getItems().get(0).activityId);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }
}

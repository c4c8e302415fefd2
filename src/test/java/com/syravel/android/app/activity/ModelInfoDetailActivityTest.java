/*
 * Tests the model-card editor against TestBackend, with each test starting from a reset backend
 * and a logged-in user. `open` builds the activity and lets its load settle, and `text` reads a
 * field's shown text. `wheel` and `withText` drive the picker dialogs, and `card` reads the stored
 * card back after the save button is clicked. The first test edits almost every field, saves,
 * checks the stored values and reopens the screen. The second test checks that confirming the
 * address dialog untouched keeps the card's old address and region ids.
 */
package com.syravel.android.app.activity;

import static app.fragment.ScheduleFragmentTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;
import testsupport.Async;
import testsupport.TestBackend;

/** Editing the model card (我的 → 模特资料). */
@RunWith(RobolectricTestRunner.class)
public class ModelInfoDetailActivityTest {

    @Before
    public void setUp() {
        // The reset comes before the login so that `card()` can take entry 0 of "cards" as this
        // user's card.
        TestBackend.reset();
        // The saved user is read back later, for example its token in
        // `savingWithoutPickingKeepsTheRegion`.
        MyApplication.saveUserInfo(TestBackend.login("13900000001", "123456"));
    }

    private static ModelInfoDetailActivity open() {
        // `setup()` runs the activity to resumed, and `Async.settle()` follows so the loaded card
        // is on screen before any assertion reads it.
        ModelInfoDetailActivity a = Robolectric.buildActivity(ModelInfoDetailActivity.class).setup().get();
        Async.settle();
        return a;
    }

    private static String text(ModelInfoDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each entry in `items` is an index set on wheelview1, then wheelview2, in that order, before
     * OK is clicked. More than two entries would run past the `wheels` array.
     */
    private static void wheel(ModelInfoDetailActivity a, int field, int... items) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.wheelview1, R.id.wheelview2};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) d.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        d.findViewById(R.id.okBtn).performClick();
    }

    /**
     * A depth-first search that returns the first TextView, buttons included, whose text equals
     * `text`. It returns null when nothing matches, and the callers' `performClick` would then
     * throw.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject card() {
        return TestBackend.list("cards").get(0).getAsJsonObject();
    }

    @Test
    public void editSaveAndReopen() {
        ModelInfoDetailActivity a = open();
        assertEquals("170cm", text(a, R.id.auth_model_height));
        assertEquals("86cm", text(a, R.id.auth_model_b));
        assertEquals("37码", text(a, R.id.auth_model_shoesCode));
        assertEquals("兼职", text(a, R.id.auth_model_jobState));
        assertEquals("天", text(a, R.id.auth_model_unit));
        // The save button in the title stays hidden until a field changes, as the check after the
        // edits shows.
        assertEquals(View.GONE, a.rightTitle.getVisibility());

        // Each trailing comment adds the wheel's start value to the index, so 80 + 92 gives the
        // 172cm asserted below.
        wheel(a, R.id.auth_model_height, 92);          // 80 + 92
        wheel(a, R.id.auth_model_weight, 42);          // 10 + 42
        wheel(a, R.id.auth_model_shoesCode, 26);       // 12 + 26
        // Bust 60 + 28 = 88, waist 30 + 31 = 61 and hips 30 + 60 = 90 are saved together as
        // "88,61,90".
        wheel(a, R.id.auth_model_b, 28);               // 60 + 28
        wheel(a, R.id.auth_model_w, 31);               // 30 + 31
        wheel(a, R.id.auth_model_h, 60);               // 30 + 60
        wheel(a, R.id.auth_model_shoulderBreadth, 24); // 15 + 24
        // The cup picker has two wheels, set to 3 and 2, which the field shows as "85C".
        wheel(a, R.id.auth_model_cup, 3, 2);
        assertEquals("172cm", text(a, R.id.auth_model_height));
        assertEquals("85C", text(a, R.id.auth_model_cup));
        assertEquals(View.VISIBLE, a.rightTitle.getVisibility());

        a.findViewById(R.id.auth_model_jobState).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "全职");
        a.findViewById(R.id.auth_model_unit).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "小时");
        ((TextView) a.findViewById(R.id.auth_model_price)).setText("800");
        a.findViewById(R.id.auth_model_style).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        // The dialog's options are found by label rather than by id. The field then shows the
        // picked labels joined by a comma.
        withText(styles.getWindow().getDecorView(), "欧美").performClick();
        withText(styles.getWindow().getDecorView(), "甜美").performClick();
        clickButton(styles, "确定");
        assertEquals("欧美,甜美", text(a, R.id.auth_model_style));

        a.findViewById(R.id.auth_model_address).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        ((WheelView) address.findViewById(R.id.province)).setCurrentItem(2);
        ((WheelView) address.findViewById(R.id.city)).setCurrentItem(0);
        address.findViewById(R.id.okBtn).performClick();
        // The expected text is built from the activity's own province, city and district names, so
        // the assertion holds whatever row 2 of the region data is.
        String picked = a.provinceName + a.cityName + a.districtName;
        assertEquals(picked, text(a, R.id.auth_model_address));

        // Submitting runs a request, so the toast, the finish and the stored card are checked only
        // after settling.
        a.findViewById(R.id.right_title).performClick();
        Async.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject card = card();
        assertEquals(172, card.get("height").getAsInt());
        assertEquals("88,61,90", card.get("bwh").getAsString());
        assertEquals("85C", card.get("cup").getAsString());
        // Picking 全职 is stored as jobState 2.
        assertEquals(2, card.get("jobState").getAsInt());
        assertEquals("小时", card.get("unit").getAsString());
        assertEquals(800, card.get("price").getAsInt());
        assertEquals("欧美,甜美", card.get("style").getAsString());
        assertEquals(picked, card.get("address").getAsString());
        // The activity keeps the province id as a string, while the card stores it as a number.
        assertEquals(Integer.parseInt(a.provinceId), card.get("province").getAsInt());

        // A fresh activity reloads from the backend, so these values prove the save round-trips.
        // The price comes back formatted as "800.0".
        ModelInfoDetailActivity again = open();
        assertEquals("172cm", text(again, R.id.auth_model_height));
        // Weight is 10 + 42 = 52.
        assertEquals("52kg", text(again, R.id.auth_model_weight));
        assertEquals("88cm", text(again, R.id.auth_model_b));
        assertEquals("全职", text(again, R.id.auth_model_jobState));
        assertEquals("800.0", text(again, R.id.auth_model_price));
        assertEquals("小时", text(again, R.id.auth_model_unit));
        assertEquals(picked, text(again, R.id.auth_model_address));
    }

    @Test
    public void savingWithoutPickingKeepsTheRegion() {
        // Seeds the card with address "old" before the screen opens, so the region ids asserted at
        // the end are the ones the card already held.
        TestBackend.api(MyApplication.loadUserInfo().token, "setModelCard.htm?address=old");
        ModelInfoDetailActivity a = open();
        a.findViewById(R.id.auth_model_address).performClick();
        // OK is clicked without moving any wheel.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals("nothing picked, nothing changed", "old", text(a, R.id.auth_model_address));
        ((TextView) a.findViewById(R.id.auth_model_price)).setText("650");
        // Changing the price alone is enough to show the save button.
        assertEquals(View.VISIBLE, a.rightTitle.getVisibility());
        a.findViewById(R.id.right_title).performClick();
        Async.settle();
        JsonObject card = card();
        assertEquals(650, card.get("price").getAsInt());
        assertEquals("old", card.get("address").getAsString());
        // The province, city and district ids survive the save unchanged because no region was
        // picked.
        assertEquals(110000, card.get("province").getAsInt());
        assertEquals(110100, card.get("city").getAsInt());
        assertEquals(110101, card.get("district").getAsInt());
    }
}

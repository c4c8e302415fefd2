/*
 * Writes a check box's state into one item map under "isSelected" as the string "true" or "false",
 * which SelectableMapAdapter reads back when it binds the row.
 */
package adapter;

import android.widget.CompoundButton;

import java.util.HashMap;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final HashMap map;

    CheckChangeListener( HashMap map) {
        this.map = map;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.map.put("isSelected", isChecked ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
    }
}

/*
 * Shows a list of string maps as text rows with a check box, taking the text from "value" and the
 * checked state from "isSelected". CheckChangeListener writes check box changes back into the same
 * map, so the item list itself holds the selection.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syravel.android.app.R;

import java.util.HashMap;

public class SelectableMapAdapter extends ListBaseAdapter<HashMap<String, String>> {

    public SelectableMapAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> item = this.items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_single_text_with_check, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(android.R.id.text1);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the exact string "true" counts as selected. A missing key, a null value or any
        // other text, such as "TRUE", leaves the box unchecked.
        boolean isSelected = item.containsKey("isSelected") && TextUtils.equals(item.get("isSelected"), Boolean.TRUE.toString());

        // A map without "value" gives null, which setText shows as empty text.
        holder.text.setText(item.get("value"));
        // The listener is replaced before setChecked so a recycled view does not write into the previous item
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(item));
        holder.checkBox.setChecked(isSelected);

        return convertView;
    }

    static class ViewHolder {
        TextView text;
        CheckBox checkBox;
    }

}

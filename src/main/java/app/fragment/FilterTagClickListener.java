package app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syravel.android.app.R;

/**
 * Toggles one filter tag on each click, keeping its on/off state as a Boolean tag on toggleView
 * and restyling labelView to match. When the label reads the same as the last entry of labels, the
 * same state and style are pushed to every view in owner.styleViews, so that entry acts as a
 * switch for the whole group.
 */
class FilterTagClickListener implements View.OnClickListener {
    final FilterMenuFragment owner;

    private final View toggleView;
    private final String[] labels;
    private final TextView labelView;

    FilterTagClickListener(FilterMenuFragment owner, View view, TextView text, String[] labels) {
        this.owner = owner;
        toggleView = view;
        labelView = text;
        this.labels = labels;
    }

    @Override
    public void onClick(View view) {
        // A view with no tag yet counts as off, so the first click turns it on.
        Boolean enabled = true;
        if (toggleView.getTag() != null)
            enabled = !(Boolean) toggleView.getTag();
        toggleView.setTag(enabled);
        if (enabled) {
            labelView.setBackgroundColor(owner.getResources().getColor(R.color.main_color));
            labelView.setTextColor(owner.getResources().getColor(R.color.white));
        } else {
            labelView.setBackgroundResource(R.drawable.shape_gray_line);
            labelView.setTextColor(owner.getActivity().getResources().getColor(R.color.textcolor_2));
        }
        // Comparison is by displayed text, so any tag showing the same text as the last label
        // triggers this group update as well.
        if (TextUtils.equals(labelView.getText().toString(), labels[labels.length - 1])) {
            for (View itemView : owner.styleViews) {
                itemView.setTag(enabled);
                TextView valueView = (TextView) itemView.findViewById(R.id.property_value);
                if (enabled) {
                    valueView.setBackgroundColor(owner.getResources().getColor(R.color.main_color));
                    valueView.setTextColor(owner.getResources().getColor(R.color.white));
                } else {
                    valueView.setBackgroundResource(R.drawable.shape_gray_line);
                    valueView.setTextColor(owner.getResources().getColor(R.color.textcolor_2));
                }
            }
        }
    }
}

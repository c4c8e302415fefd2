/*
 * Toggles a style tag between selected and unselected on each click, keeping the state as a
 * Boolean tag on the holder view and restyling the text to match.
 */
package com.syravel.android.app.activity;

import android.view.View;
import android.widget.TextView;

import com.syravel.android.app.R;

class ModelInfoTagToggleListener implements View.OnClickListener {
	ModelInfoTagToggleListener(ModelInfoDetailActivity activity, View tagHolder,
			TextView textView) {
		this.activity = activity;
		this.tagHolder = tagHolder;
		this.textView = textView;
	}

	final ModelInfoDetailActivity activity;
	private final View tagHolder;
	private final TextView textView;

	@Override
	public void onClick(View v) {
		// A holder with no tag yet counts as unselected, so the first click selects it: null
		// becomes true, the next click turns true into false.
		Boolean selected = true;
		if (tagHolder.getTag() != null) {
			selected = !((Boolean) tagHolder.getTag());
		}
		tagHolder.setTag(selected);
		if (selected) {
			textView.setBackgroundResource(R.drawable.shape_main_round);
			textView.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			textView.setBackgroundResource(R.drawable.shape_gray_round);
			textView.setTextColor(activity.getResources().getColor(R.color.textcolor_1));
		}
	}
}

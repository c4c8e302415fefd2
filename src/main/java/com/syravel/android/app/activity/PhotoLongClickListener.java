/*
 * On a long press, asks for confirmation before deleting the photo at this path.
 */
package com.syravel.android.app.activity;

import android.view.View;

import app.util2.UiUtils;

class PhotoLongClickListener implements View.OnLongClickListener {

	final SubmitMiniBlogActivity activity;
	private final String path;

	PhotoLongClickListener(SubmitMiniBlogActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public boolean onLongClick(View v) {
		UiUtils.createDialog(activity, "提示", "确定删除图片？",  null, "确定", new DeletePhotoClickListener(this,path), "取消", null).show();
		// Returning false leaves the long press unconsumed, so other handling of the event still
		// runs.
		return false;
	}
}

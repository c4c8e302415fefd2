/*
 * Adds a new memo or edits an existing one, depending on the id, memo and recordDate extras.
 * Saving sends the text through RequestTask, and MemoSaveCallback handles the reply.
 */
package com.syravel.android.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.R;
import app.util2.RequestTask;
import app.util2.UiUtils;

/**
 * 写备忘录页
 */
public class MemoActivity extends BaseActivity{

	@ViewInject(R.id.right_title)
	private TextView doneButton;
	
	@ViewInject(R.id.memo_input)
	EditText memoInput;
	
	private String recordDate, memo;
	String memoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_memo);
		ViewUtils.inject(this);
		
		memoId = getIntent().getStringExtra("id");
		memo = getIntent().getStringExtra("memo");
		recordDate = getIntent().getStringExtra("recordDate");
		
		doneButton.setText("完成");
		
		// Runs MemoKeyboardRunnable on the UI thread 100 ms from now.
		memoInput.postDelayed(new MemoKeyboardRunnable(this), 100);
		
		// The title shows editing when either the id or the memo is given. For example, memo text
		// with no id shows 修改备忘录, yet saveMemo still calls the add endpoint, because that choice
		// depends on the id alone.
		if (TextUtils.isEmpty(memoId) && TextUtils.isEmpty(memo)) {
			setMiddleTitle("增加备忘录");
		} else {
			setMiddleTitle("修改备忘录");
			memoInput.setText(memo);
			// Places the cursor after the existing text.
			memoInput.setSelection(memo.length());
		}
	}
	
	@Override
	@OnClick({R.id.right_title, R.id.title_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_title:
			saveMemo();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void saveMemo() {
		String msg = memoInput.getText().toString();
		if (TextUtils.isEmpty(msg)) {
			UiUtils.showToast("请输入信息！");
		} else if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
			String url;
			if (TextUtils.isEmpty(memoId)) {
				// The memo text is Uri-encoded so spaces and symbols survive in the query string.
				url = String.format("http://service.example:80/api/addMemo.htm?recordDate=%s&memo=%s", recordDate, Uri.encode(msg));
			} else {
				url = String.format("http://service.example:80/api/updateMemo.htm?id=%s&memo=%s", memoId, Uri.encode(msg));
			}
			new RequestTask(url , new MemoSaveCallback(this)).execute();
		}
	}
	
}

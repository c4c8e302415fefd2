/*
 * Lists the logged-in user's conversation partners and black-listed users in one pull-to-refresh
 * list, swapping adapters by tab. On create it requests both lists from the server and fills the
 * conversation tab from the per-login user database. selectedTab (1 for conversations, 2 for the
 * black list) decides which adapter is attached, what a row tap opens, and whether onResume
 * reloads the black list. A tapped conversation opens MyPrivateMessageActivity. Its result then
 * updates that row or appends a new one, with the request code carrying the row position.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import adapter.BlackUserAdapter;
import adapter.MessageUserAdapter;
import com.syravel.android.app.bean.BlackUser;
import com.syravel.android.app.bean.MessageUser;
import app.util2.RequestTask;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateMessageUserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	@ViewInject(R.id.tab1)
	private TextView messageTab;

	@ViewInject(R.id.tab2)
	private TextView blackTab;

	private MessageUserAdapter messageAdapter;

	private BlackUserAdapter blackAdapter;

	private List<MessageUser> messageUsers;

	List<BlackUser> blackUsers;

	boolean refreshing;

	DbUtils db;

	private int messagePageIndex = 1;

	/**
	 * 1 means the conversation tab and 2 means the black list tab; no other value is assigned.
	 */
	private int selectedTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_private_message_user);

		ViewUtils.inject(this);

		setMiddleTitle("我的私信");

		messageAdapter = new MessageUserAdapter(this);
		blackAdapter = new BlackUserAdapter(this);

		listView.setOnItemClickListener(this);

		// Uses the same database name that MyPrivateMessageActivity opens as userDb, so both
		// screens read the same BlackUser table.
		db = DbUtils.create(getApplicationContext(), "userDb_" + MyApplication.getLoginUserId());
		selectedTab = 1;

		// The fetch starts before the local load, so cached rows show while the request runs.
		fetchMessageUsers();
		loadMessageUsers();
		fetchBlackList();
	}

	final void loadMessageUsers() {
		try {
			// The descending flag is true, so the most recent conversation comes first.
			messageUsers = db.findAll(Selector.from(MessageUser.class).orderBy("gmtCreateTime", true));
			if (messageUsers != null) {
				messageAdapter.setItems(new ArrayList<MessageUser>(messageUsers));
			}

			// The adapter is attached even when the query returns null, so switching to this tab
			// always shows this adapter.
			listView.setAdapter(messageAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadBlackUsers() {
		try {
			blackUsers = db.findAll(BlackUser.class);
			if (blackUsers != null) {
				blackAdapter.setItems(new ArrayList<BlackUser>(blackUsers));
			}

			listView.setAdapter(blackAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchBlackList() {
		// Has no loadingView guard. It must not have one, because fetchMessageUsers has just shown
		// the loading view and a guarded call would be skipped.
		new RequestTask(String.format("http://service.example:80/api/queryBlackList.htm?pageIndex=%s&pageSize=%s", 1, 1000), new BlackUserListCallback(this)).execute();
	}

	private void fetchMessageUsers() {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);

			new RequestTask(String.format("http://service.example:80/api/getMessageUserList.htm?pageIndex=%s&pageSize=%s", messagePageIndex, 1000),
					new MessageUserListCallback(this)).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rows opened from the black list tab use request code -1, so their results are ignored
		// here.
		if (resultCode == RESULT_OK && requestCode >= 0) {
			MessageUser messageUser = (MessageUser)data.getSerializableExtra("bean");
			if (messageUser != null) {
				// request code 0 is a new conversation, otherwise it is the clicked list position
				if (requestCode > 0) {
					// The request code is the tapped list position. Positions start at 1 on this
					// list, so code 3 updates item index 2 with the latest message and time.
					MessageUser privateMessage = messageAdapter.getItems().get(requestCode - 1);
					privateMessage.content = messageUser.content;
					privateMessage.gmtCreateTime = messageUser.gmtCreateTime;
				} else {
					// Code 0 comes from the new-message button. The returned partner is appended,
					// creating the list if the adapter had none.
					ArrayList<MessageUser> messageUsers = messageAdapter.getItems();
					if (messageUsers == null) {
						messageUsers = new ArrayList<MessageUser>();
					}
					messageUsers.add(messageUser);
					messageAdapter.setItems(messageUsers);
				}
				messageAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Reloads from the database on return, so black list changes made in the conversation
		// screen show up.
		if (selectedTab == 2) {
			loadBlackUsers();
		}

		super.onResume();
	}

	@Override
	@OnClick({R.id.title_left, R.id.right_title, R.id.tab1, R.id.tab2})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.tab1:
				selectedTab = 1;
				messageTab.setBackgroundColor(getResources().getColor(R.color.main_color));
				blackTab.setBackgroundColor(getResources().getColor(R.color.crop_background));
				loadMessageUsers();
				break;
			case R.id.tab2:
				selectedTab = 2;
				blackTab.setBackgroundColor(getResources().getColor(R.color.main_color));
				messageTab.setBackgroundColor(getResources().getColor(R.color.crop_background));
				loadBlackUsers();
				break;
			case R.id.right_title:
				// Request code 0 marks a new conversation in onActivityResult.
				startActivityForResult(new Intent(this, MyPrivateMessageActivity.class), 0);
				break;

		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap whose position is 0 makes get(-1) throw. The exception is caught here, and the tap
		// does nothing.
		try {
			Intent intent = new Intent(this, MyPrivateMessageActivity.class);
			MessageUser user;
			if (selectedTab == 1) {
				// position - 1 maps the list position to the adapter index.
				user = messageAdapter.getItems().get(position - 1);
			} else {
				BlackUser blackUser = blackAdapter.getItems().get(position - 1);
				// Black list rows are converted to a MessageUser carrying only the id and name,
				// which the conversation screen reads.
				user = new MessageUser();
				user.userId = blackUser.toUserId;
				user.userName = blackUser.toUserName;
			}

			intent.putExtra("bean", user);
			// Conversation rows pass their position so the result can update that row; black list
			// rows pass -1 so the result is ignored.
			startActivityForResult(intent, selectedTab == 1 ? position : -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

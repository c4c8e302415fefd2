/*
 * Shows one private-message conversation and sends new messages in it. When opened with a
 * MessageUser extra, it starts a server request for that user's messages and at once fills the
 * list from a per-login local database. It also looks the user up in a per-login user database to
 * choose whether the right title button adds them to the black list or removes them. When opened
 * without one, it shows a contact search box, and picking a friend through FriendsActivity sets
 * the partner the same way. Each request method only starts while loadingView is hidden and then
 * shows it, so taps during a running request are ignored.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import adapter.PrivateMessageAdapter;
import com.syravel.android.app.bean.BaseFriend;
import com.syravel.android.app.bean.BlackUser;
import com.syravel.android.app.bean.MessageUser;
import com.syravel.android.app.bean.MyPrivateMessageBean;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateMessageActivity extends BaseActivity {

	/**
	 * Conversation partner. It is null when the activity is opened for a new message, and then
	 * sendMessage takes the recipient id from toContactId instead.
	 */
	MessageUser messageUser;

	@ViewInject(R.id.right_title)
	TextView rightTitle;

	@ViewInject(R.id.search_box)
	private View searchBox;

	@ViewInject(R.id.message_user_avatar)
	private ImageView messageUserAvatar;

	@ViewInject(R.id.message_user_input)
	EditText messageInput;

	@ViewInject(R.id.to_contact_id)
	private EditText toContactId;

	private DisplayImageOptions avatarOptions;

	@ViewInject(R.id.mListView)
	private PullToRefreshListView listView;

	PrivateMessageAdapter adapter;

	/**
	 * Opened under a name that includes the login user id, so each account on the device keeps its
	 * own message store.
	 */
	DbUtils messageDb;

	private DbUtils cacheDb;

	/**
	 * Page number sent with the message list request; it is reset to 1 whenever a new partner is
	 * picked.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_private_message);

		ViewUtils.inject(this);

		// Uses the default avatar for the stub, empty-URI and failure cases, and rounds it with a
		// radius of 360 so it shows as a circle.
		avatarOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultavatar).showImageForEmptyUri(R.drawable.defaultavatar).showImageOnFail(R.drawable.defaultavatar)
				.displayer(new RoundedBitmapDisplayer(360)).cacheOnDisc().build();
		// The avatar shown here is the logged-in user's own, taken from the saved user info, not
		// the partner's.
		imageLoader.displayImage(MyApplication.loadUserInfo().avatar, messageUserAvatar, avatarOptions);

		messageUser = (MessageUser)getIntent().getSerializableExtra("bean");
		messageDb = DbUtils.create(getApplicationContext(), "myPrivateMessage_" + MyApplication.getLoginUserId());
		userDb = DbUtils.create(getApplicationContext(), "userDb_" + MyApplication.getLoginUserId());

		adapter = new PrivateMessageAdapter(this);
		listView.setAdapter(adapter);

		if (messageUser == null) {
			setMiddleTitle("新消息");
			rightTitle.setVisibility(View.GONE);
		} else {
			setMiddleTitle(messageUser.userName);
			searchBox.setVisibility(View.GONE);
			rightTitle.setVisibility(View.VISIBLE);

			// The request starts first, so the locally stored messages appear while the server
			// call is still running.
			requestMessages(messageUser.userId);
			loadMessages(messageUser.userId);

			try {
				// A BlackUser row keyed by the partner id means the partner is black-listed. The
				// field set here also decides in onClick whether the button adds or removes.
				blackUser = userDb.findById(BlackUser.class, messageUser.userId);
				if (blackUser != null) {
					rightTitle.setBackgroundResource(R.drawable.remove4blacklist);
				} else {
					rightTitle.setBackgroundResource(R.drawable.add2blacklist);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void loadMessages(String userId) {
		try {
			// In xUtils the second orderBy argument is the descending flag, so false lists
			// messages oldest first.
			List<MyPrivateMessageBean> messages = messageDb.findAll(Selector.from(MyPrivateMessageBean.class).where("conversationId", "=", userId).orderBy("gmtCreateTime", false));
			// If the query returns null, the adapter keeps whatever items it already had.
			if (messages != null) {
				adapter.setItems(new ArrayList<MyPrivateMessageBean>(messages));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestMessages(String userId) {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);

			// A page size of 1000 lets one request return the whole conversation in practice.
			new RequestTask(String.format("http://service.example:80/api/getMyPrivateMessageList.htm?userId=%s&pageIndex=%s&pageSize=%s", userId, pageIndex, 1000),
					new PrivateMessageListCallback(this)).execute();
		}
	}

	BlackUser blackUser;

	DbUtils userDb;

	private void addToBlackList() {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);

			// The right title button is only made visible in the branch where messageUser was
			// passed in, so userId is available here.
			new RequestTask(String.format("http://service.example:80/api/addToBlackList.htm?toUserId=%s", messageUser.userId), new AddBlackListCallback(this)).execute();
		}
	}

	private void removeFromBlackList() {
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);

			new RequestTask(String.format("http://service.example:80/api/removeBlackList.htm?toUserId=%s&id=%s", messageUser.userId, ""),
					new RemoveBlackListCallback(this)).execute();
		}
	}

	@Override
	@OnClick({R.id.title_left, R.id.to_contact, R.id.right_title, R.id.message_user_send})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.right_title:
				// The choice follows the blackUser field read in onCreate.
				if (blackUser == null) {
					addToBlackList();
				} else {
					removeFromBlackList();
				}
				break;
			case R.id.to_contact:
				Intent intent = new Intent(this, FriendsActivity.class);
				intent.putExtra("isSelect", true);
				// Request code 0 matches the only case handled in onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.message_user_send:
				sendMessage();
				break;
		}
		super.onClick(v);
	}

	private void sendMessage() {
		if (loadingView.getVisibility() == View.GONE) {
			// Content is trimmed, so a message of only spaces is dropped without any toast.
			String content = messageInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				// A known partner wins over the typed contact id; the typed id is used only on the
				// new-message screen.
				String toUserId = messageUser != null ? messageUser.userId : toContactId.getText().toString().trim();
				if (TextUtils.isEmpty(toUserId)) {
					UiUtils.showToast("请选择用户");
				} else {
					// Only the content is URI-encoded. The user id is inserted as typed, and the
					// callback receives both so it can act on what was sent.
					new RequestTask(String.format("http://service.example:80/api/submitPrivateMessage.htm?toUserId=%s&content=%s", toUserId, Uri.encode(content)), new SendMessageCallback(this, content,
							toUserId)).execute();
					// Unlike the other request methods, the loading view is shown after the task
					// starts.
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// A friend may carry its id in userId or toUserId. For example, userId "" and
					// toUserId "42" opens a conversation with 42; the same fallback applies to the
					// name.
					BaseFriend friend = (BaseFriend)data.getSerializableExtra("bean");
					messageUser = new MessageUser();
					messageUser.userId = TextUtils.isEmpty(friend.userId) ? friend.toUserId : friend.userId;
					messageUser.userName = TextUtils.isEmpty(friend.userName) ? friend.toUserName : friend.userName;
					messageUser.avatar = friend.avatar;
					setMiddleTitle(messageUser.userName);
					// Only the search box is hidden here. The right title button stays hidden and
					// blackUser is not looked up for the picked friend.
					searchBox.setVisibility(View.GONE);

					pageIndex = 1;
					requestMessages(messageUser.userId);
					loadMessages(messageUser.userId);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, and still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}

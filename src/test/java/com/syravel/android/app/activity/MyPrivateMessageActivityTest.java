/*
 * Tests the private-message screens against TestBackend. `setUp` gives `me` conversations with ann
 * and bob, plus a blacklisted cat. `follow` and `returnResult` stand in for the system: `follow`
 * builds the activity the last one started for a result without removing it from the queue, and
 * `returnResult` removes that entry and delivers the finished activity's result. The tests check
 * contact order and tabs, sending and blacklisting inside a conversation, starting a message to a
 * friend, and sends that are refused.
 */
package com.syravel.android.app.activity;

import static com.syravel.android.app.activity.NotifyCenterActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.bean.MessageUser;
import com.syravel.android.app.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Async;
import testsupport.TestBackend;

/** Private-message contacts and blacklist, a conversation, a new message to a friend. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivateMessageActivityTest {

    UserInfoBean me;
    UserInfoBean ann;
    UserInfoBean bob;
    UserInfoBean cat;

    @Before
    public void setUp() throws InterruptedException {
        TestBackend.reset();
        me = TestBackend.register("13800003501", "123456");
        ann = TestBackend.register("13800003502", "123456");
        bob = TestBackend.register("13800003503", "123456");
        cat = TestBackend.register("13800003504", "123456");
        MyApplication.saveUserInfo(me);
        // Ann's reply is sent after bob's message, so ann's conversation is the newer one, and
        // cat's message lands only on the blacklist tab.
        send(me, ann, "hello");
        send(me, bob, "hi bob");
        send(ann, me, "hi there");
        send(cat, me, "spam");
        TestBackend.api(me.token, "addToBlackList.htm?toUserId=" + cat.userId);
    }

    static void send(UserInfoBean from, UserInfoBean to, String content) throws InterruptedException {
        // Spaces are encoded as %20 because the content goes into the query string.
        TestBackend.api(from.token, "submitPrivateMessage.htm?toUserId=" + to.userId + "&content=" + content.replace(" ", "%20"));
        // The short pause keeps each message's send time apart from the next, so newest-first
        // ordering never meets a tie.
        Thread.sleep(5);
    }

    static MyPrivateMessageUserActivity openContacts() {
        MyPrivateMessageUserActivity activity = Robolectric.buildActivity(MyPrivateMessageUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPrivateMessageUserActivity.class)).setup().get();
        Async.settle();
        return activity;
    }

    /** Starts the activity the given one asked for a result with, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // `peek` leaves the entry queued, so `returnResult` can later take the same intent, or a
        // second `follow` can rebuild the same screen.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Async.settle();
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        // Removes the queued start and replays its intent with the finished activity's code and
        // data.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Async.settle();
    }

    static String name(ListView list, int index) {
        // Adapter positions count the header, so contact `index` is at position index + 1.
        return ((TextView) list.getAdapter().getView(index + 1, null, list).findViewById(R.id.user_name)).getText().toString();
    }

    static int count(ListView list) {
        // The count comes from the wrapped adapter, so the header is not counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static MessageUser contact(ListView list, int index) {
        return (MessageUser) list.getAdapter().getItem(index + 1);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.middle_title)).getText().toString();
    }

    static void type(MyPrivateMessageActivity activity, String text) {
        activity.messageInput.setText(text);
        activity.findViewById(R.id.message_user_send).performClick();
        Async.settle();
    }

    @Test
    public void contactsNewestFirstAndBlacklistTab() {
        MyPrivateMessageUserActivity contacts = openContacts();
        ListView list = list(contacts);
        // Only ann and bob have conversations, with ann first because her reply is the newest
        // message.
        assertEquals(2, count(list));
        assertEquals(ann.nickName, name(list, 0));
        assertEquals(bob.nickName, name(list, 1));

        contacts.findViewById(R.id.tab2).performClick();
        // The blacklist tab reuses the same ListView, which now holds only cat.
        assertEquals(1, count(list));
        assertEquals(cat.nickName, name(list, 0));
    }

    @Test
    public void conversationShowsBothSidesSendsAndBlocks() {
        MyPrivateMessageUserActivity contacts = openContacts();
        // Position 1 is the first contact, ann, whose conversation holds "hello" and "hi there".
        list(contacts).performItemClick(null, 1, 1);
        MyPrivateMessageActivity chat = follow(contacts, MyPrivateMessageActivity.class);
        assertEquals(ann.nickName, title(chat));
        assertEquals(2, chat.adapter.getCount());
        assertEquals("hello", chat.adapter.getItems().get(0).content);

        type(chat, "你好 world");
        assertEquals(3, chat.adapter.getCount());
        JsonArray sent = TestBackend.list("privateMessages");
        assertEquals("你好 world", sent.get(sent.size() - 1).getAsJsonObject().get("content").getAsString());
        // opening the conversation again stores nothing twice, the message just sent included
        assertEquals(3, follow(contacts, MyPrivateMessageActivity.class).adapter.getCount());
        returnResult(contacts, chat);
        // Returning from the chat updates the contact's last message in place.
        assertEquals("你好 world", contact(list(contacts), 0).content);

        chat.findViewById(R.id.right_title).performClick();
        Async.settle();
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());
        // Blocking swaps the title background to the remove icon. The blacklist then holds cat and
        // ann, and a second click removes ann again.
        assertEquals(R.drawable.remove4blacklist, shadowOf(chat.rightTitle.getBackground()).getCreatedFromResId());
        assertEquals(2, TestBackend.list("blackList").size());
        chat.findViewById(R.id.right_title).performClick();
        Async.settle();
        assertEquals("移出黑名单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestBackend.list("blackList").size());
    }

    @Test
    public void newMessageToFriendPickedFromFollowing() {
        // `me` follows user 2, who then appears in the friends list as Mia.
        TestBackend.api(me.token, "submitConcerns.htm?toUserId=2");
        MyPrivateMessageUserActivity contacts = openContacts();
        contacts.findViewById(R.id.right_title).performClick();
        MyPrivateMessageActivity chat = follow(contacts, MyPrivateMessageActivity.class);
        assertEquals("新消息", title(chat));
        type(chat, "hi");
        // A new message with no recipient is refused locally with a prompt to pick a user.
        assertEquals("请选择用户", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.to_contact).performClick();
        FriendsActivity friends = follow(chat, FriendsActivity.class);
        // Picking the first friend finishes the friends screen, and its result sets the chat's
        // recipient and title.
        list(friends).performItemClick(null, 1, 1);
        assertTrue(friends.isFinishing());
        returnResult(chat, friends);
        assertEquals("Mia", title(chat));

        type(chat, "hi");
        // The new conversation shows only the message just sent.
        assertEquals(1, chat.adapter.getCount());
        returnResult(contacts, chat);
        // Mia joins as a third contact and is asserted at index 2.
        assertEquals(3, count(list(contacts)));
        assertEquals("Mia", contact(list(contacts), 2).userName);
    }

    @Test
    public void refusedSendAndBlacklistedConversationLeaveListsAlone() throws InterruptedException {
        // Ann blocks `me`, so the reply to ann is refused. `me` blocks bob, so the blacklist tab
        // holds cat and bob.
        TestBackend.api(ann.token, "addToBlackList.htm?toUserId=" + me.userId);
        TestBackend.api(me.token, "addToBlackList.htm?toUserId=" + bob.userId);
        MyPrivateMessageUserActivity contacts = openContacts();
        list(contacts).performItemClick(null, 1, 1);
        MyPrivateMessageActivity chat = follow(contacts, MyPrivateMessageActivity.class);
        type(chat, "still there?");
        assertEquals("对方已将你加入黑名单", ShadowToast.getTextOfLatestToast());
        // The refused message is not added to the conversation.
        assertEquals(2, chat.adapter.getCount());
        // Removes the first chat's queued start, since `follow` only peeks and would otherwise
        // return that stale intent again.
        shadowOf(contacts).getNextStartedActivityForResult();

        // a message to a blocked user opened from the blacklist tab, which is longer than the conversations list
        contacts.findViewById(R.id.tab2).performClick();
        // Position 2 is the second blacklist row, which does not exist in the one-row conversation
        // list.
        list(contacts).performItemClick(null, 2, 2);
        chat = follow(contacts, MyPrivateMessageActivity.class);
        type(chat, "go away");
        assertEquals(2, chat.adapter.getCount());
        returnResult(contacts, chat);
        // After returning from the blocked chat, the blacklist tab still shows two contacts.
        assertEquals(2, count(list(contacts)));
    }
}

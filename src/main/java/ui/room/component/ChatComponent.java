/*
 * Turns room events from the default EventBus into rows of a vertical chat list, floating bullet
 * messages and a chat input panel. SpannedItem events arrive on the main thread in onEvent, which
 * picks a path by itemType. Most types add a user or system row to the RoomChatAdapter, chat-type
 * events go through handleChat, and one type opens the send fragment. The adapter and a scroll
 * listener together drive the unread badge: resting on the last row clears the count, resting
 * elsewhere marks the list as mid-list, and added rows only show the badge in that state.
 */
package ui.room.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.util.PixValue;

import entity.RoomUserInfo;
import entity.SocketInfo;
import entity.UserInfo;

import app.item.SpannedItem;

import global.UserDetailManager;
import global.ToastUtil;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ui.list.WrapContentLinearLayoutManager;
import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.room.floatview.DanMu;
import ui.room.fragment.RoomChatSendFragment;
import ui.room.list.RoomChatAdapter;

/**
 * 聊天消息
 */
public class ChatComponent extends BaseRoomComponent {
    private RecyclerView recyclerView;
    private RoomChatAdapter chatAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Created on the first chatType 3 message and cleared and dropped in onRelease.
     */
    private DanMu danMu;
    private TextView unreadView;
    private RoomChatSendFragment sendFragment;
    private LinearLayout chatContent;

    public ChatComponent(FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
        super(activity, container, fragmentManager);
        recyclerView = container.findViewById(R.id.room_chat);
        unreadView = container.findViewById(R.id.msg_unread);
        chatContent = container.findViewById(R.id.chat_content_rl);
        setupChatList();
    }

    /**
     * Chat types below 3 become user rows: type 2 gets row style 5, and types 0, 1 or any negative
     * value get style 4. Type 3 goes to the bullet overlay, and types above 3 are dropped. For
     * example, chatType 2 calls addUserMsg(5, message, fromUser).
     */
    private void handleChat(@NonNull SocketInfo.ChatInfo chatInfo) {
        RoomChatAdapter adapter = chatAdapter;
        if (adapter == null) {
            return;
        }
        if (chatInfo.chatType < 3) {
            adapter.addUserMsg(chatInfo.chatType == 2 ? 5 : 4, chatInfo.chatMessage, chatInfo.fromUser);
        } else if (chatInfo.chatType == 3) {
            if (danMu == null) {
                danMu = new DanMu(activity, R.id.ly_danmu);
            }
            danMu.addItem(chatInfo);
        }
    }

    /**
     * Runs once from the constructor, so the layout manager, 2dp row spacing, adapter, scroll
     * listener and adapter callbacks are all in place before any event adds rows.
     */
    private void setupChatList() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(PixValue.dip.valueOf(2.0F)));
        chatAdapter = new RoomChatAdapter(activity);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Locks on the adapter so that the item count read here and the badge change
                    // happen as one step, together with the badge click handler, which locks the
                    // same object.
                    synchronized (chatAdapter) {
                        int endCount = chatAdapter.getItemCount() - 1;
                        Logger.error(tag, "lvChat onScrollStateChanged view.getLastVisiblePosition(): " + layoutManager.findLastVisibleItemPosition());
                        Logger.error(tag, "lvChat onScrollStateChanged endCount : " + endCount);
                        // When the last visible item is the last index, the badge is cleared. Otherwise the
                        // adapter is flagged as mid-list. updateUnreadBadge needs that flag before
                        // it will show the badge.
                        if (layoutManager.findLastVisibleItemPosition() == endCount) {
                            updateUnreadBadge(false);
                        } else {
                            chatAdapter.setChatMiddle(true);
                        }
                    }
                }
            }
        });
        // The adapter calls back here. Its add flag goes straight to updateUnreadBadge, and its
        // scroll requests become smooth scrolls of the list.
        chatAdapter.setChatListener(new RoomChatAdapter.ChatListener() {
            @Override
            public void onChatCountChanged(boolean isAddFlag) {
                updateUnreadBadge(isAddFlag);
            }

            @Override
            public void onScrollToPosition(int position) {
                recyclerView.smoothScrollToPosition(position);
            }
        });

        // Tapping the badge clears the count and smooth-scrolls to the last row under the same
        // adapter lock as the scroll listener.
        unreadView.setOnClickListener(view -> {
            synchronized (chatAdapter) {
                updateUnreadBadge(false);
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * With false, the adapter's count flag is always cleared and the badge hidden. With true, the
     * badge shows only when the adapter is marked mid-list and has unread rows, and the count is
     * filled into unread_msg. With true at the bottom of the list nothing changes, so a hidden
     * badge stays hidden.
     */
    private void updateUnreadBadge(boolean isAddFlag) {
        if (!isAddFlag) {
            chatAdapter.clearChatCountFlag();
            unreadView.setVisibility(View.INVISIBLE);
        } else if (chatAdapter.isChatMiddle() && chatAdapter.getUnreadNum() > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(activity.getString(R.string.unread_msg, chatAdapter.getUnreadNum()));
        }
    }

    @Override
    public void onRelease() {
        if (danMu != null) {
            danMu.clear();
            danMu = null;
        }
    }

    /**
     * The send fragment and its callback are made once and reused, and each call only updates the
     * target idx, name and private flag before showing it. While the input is up the whole
     * container is shifted up by the reported height: 600px gives translationY -600, and dismiss
     * sets it back to 0.
     */
    public void showChatSend(int chatTargetIdx, String chatTargetName, boolean isPrivate) {
        if (sendFragment == null) {
            sendFragment = new RoomChatSendFragment();
            sendFragment.setCallback(new RoomChatSendFragment.InputCallback() {
                @Override
                public void onInputShown(int inputHeight) {
                    Logger.error(tag, "highPixel: " + inputHeight);
                    container.setTranslationY(-inputHeight);
                }

                @Override
                public void dismiss() {
                    container.setTranslationY(0);
                }
            });
        }
        sendFragment.setChatTarget(chatTargetIdx, chatTargetName, isPrivate);
        sendFragment.showIfNotShowing(fragmentManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpannedItem event) {
        if (event == null) {
            return;
        }
        Logger.info(tag, "onEvent ChatEvent " + Integer.toHexString(event.itemType));
        String msg;
        RoomChatAdapter adapter;
        switch (event.itemType) {
            case 518:
                // 518 needs at least three payloads: an int target idx, a String name and a
                // Boolean. Shorter arrays are ignored.
                if (event.payloads != null && event.payloads.length > 2) {
                    showChatSend((int) event.payloads[0],
                            (String) event.payloads[1], (Boolean) event.payloads[2]);
                }
                break;
            // GiftComponent also posts this type after a full-screen gift animation, with the
            // formatted gift text as the only payload.
            case 531:
                msg = (String) event.payloads[0];
                adapter = chatAdapter;
                if (adapter != null) {
                    adapter.addSystemMsg(2, activity.getString(R.string.system_message), msg);
                }
                break;
            // These four types share one path: the first payload is shown as a system row under
            // the system_message title.
            case 534:
            case 973209602:
            case 974131217:
            case 976420866:
                adapter = chatAdapter;
                if (adapter != null) {
                    adapter.addSystemMsg(2, activity.getString(R.string.system_message),
                            (String) event.payloads[0]);
                }
                break;
            // Consume level below 2 uses row style 0, otherwise style 1. The text is the nickname,
            // a space, then the welcome message. GiftComponent handles the same itemType value to
            // play an entry animation.
            case 973079092: {
                RoomUserInfo userInfo = (RoomUserInfo) event.payloads[0];
                if (userInfo != null) {
                    adapter = chatAdapter;
                    if (adapter != null) {
                        adapter.addUserMsg(userInfo.consumeLevel < 2 ? 0 : 1,
                                userInfo.nickname + " " + userInfo.welcomMessage, userInfo);
                    }
                }
                break;
            }
            case 974135328:
                handleChat((SocketInfo.ChatInfo) event.payloads[0]);
                break;
            case 976224512: {
                UserInfo userInfo = (UserInfo) event.payloads[0];
                if (userInfo != null) {
                    adapter = chatAdapter;
                    if (adapter != null) {
                        adapter.addUserMsg(4,
                                userInfo.nickname + activity.getString(R.string.follow_me), userInfo);
                    }
                }
                break;
            }
            // spanSize 3 picks be_forbidden, and any other value picks the cancel message.
            // UserComponent has its own handler for the same itemType value.
            case 977273857:
                ToastUtil.showToastResource(event.spanSize == 3 ? R.string.be_forbidden : R.string.be_forbidden_cancel);
                break;
            // The payload is a JSON string whose title and noticeInfo fields fill a system row.
            // optString yields an empty string for a missing field, and text that is not valid
            // JSON only prints a stack trace.
            case 980447344:
                if (chatAdapter != null) {
                    String notice = (String) event.payloads[0];
                    try {
                        JSONObject object = new JSONObject(notice);
                        chatAdapter.addSystemMsg(2, object.optString("title"), object.optString("noticeInfo"));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            // Only the gift's oddsMessage is shown, as a style-3 system row with no title.
            case 982515968: {
                SocketInfo.GiftReceiveInfo giftReceiveInfo = (SocketInfo.GiftReceiveInfo) event.payloads[0];
                adapter = chatAdapter;
                if (adapter != null) {
                    msg = giftReceiveInfo.oddsMessage;
                    adapter.addSystemMsg(3, null, msg);
                }
                break;
            }
            case 982516531: {
                SocketInfo.CaiShenInfo info = (SocketInfo.CaiShenInfo) event.payloads[0];
                // When the event's idx equals the logged-in user's idx, the second-person form 您
                // replaces userName in the tip.
                String userName = info.idx == UserDetailManager.getInstance().idx ? "您" : info.userName;
                msg = activity.getString(R.string.odds_chat_tip0, userName, info.itemName, info.oddsCount);
                adapter = chatAdapter;
                if (adapter != null) {
                    adapter.addSystemMsg(3, null, msg);
                }
                break;
            }
            default:
                break;
        }
    }
}

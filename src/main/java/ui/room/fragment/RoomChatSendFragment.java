/*
 * One-line chat input dialog for a live room. It keeps a chat mode, a target user and that user's
 * name, and each time it is shown it rebuilds the hint, clears the box, focuses it and asks for
 * the keyboard. On send, the text is wrapped in a SocketInfo.ChatSocketInfo, turned into JSON with
 * Gson and posted on the default EventBus inside a SpanItem. setChatTarget should run before
 * showIfNotShowing, because the hint is built from the mode and target at show time. An optional
 * InputCallback hears about keyboard requests and dismissals.
 */
package ui.room.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.item.BaseItem;
import app.item.SpanItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;
import common.util.ScreenUtil;

import entity.SocketInfo;

import global.BaseConfig;
import global.UserDetailManager;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;

public class RoomChatSendFragment extends BaseDialogFragment
{
    @BindView(R.id.chat_icon)
    ImageView vIcon;
    @BindView(R.id.chat_edit)
    EditText vEdit;

    Unbinder unbinder;

    int screenWidth;
    /**
     * Also sent as chatType. setChatTarget sets 1 or 2 (2 when private), changeDanmu toggles 3,
     * and 4 and 5 pick the small and large horn hints. The initial 0 matches no case in
     * updateHint, so the hint is empty.
     */
    int chatMode = 0;
    String targetName;
    // defaults to the anchor
    int toUserId = RoomGlobals.anchorIdx;
    Gson gson = new Gson();

    /**
     * Optional; every use checks it for null.
     */
    InputCallback callback;

    private void updateHint()
    {
        if (vEdit == null)
            return;
        String hint = "";
        switch (chatMode)
        {
            case 1:
            case 2:
                // Talking to the anchor, or to a target without a name, gives the generic prompt.
                // Otherwise the hint is @ followed by the nickname, and mode 2 appends the
                // private-chat suffix.
                if (toUserId == RoomGlobals.anchorIdx || TextUtils.isEmpty(targetName))
                    hint = "快来聊两句吧";
                else
                    hint = "@" + targetName;
                if (chatMode == 2)
                    hint += getString(R.string.chat_private_hint);
                break;
            case 3:
                // Modes 3 to 5 read their hint from BaseConfig's config object, with an empty hint
                // when the key is missing.
                hint = BaseConfig.getConfig().optString("danMuPlaceholder", "");
                break;
            case 4:
                hint = BaseConfig.getConfig().optString("smallHornPlaceholder", "");
                break;
            case 5:
                hint = BaseConfig.getConfig().optString("largeHornPlaceholder", "");
                break;
        }
        vEdit.setHint(hint);
        // Any half-typed text is dropped each time the hint is rebuilt, which happens on every
        // show.
        vEdit.setText("");
    }

    private void focusAndShowKeyboard()
    {
        if (vEdit == null)
        {
            return;
        }

        // Deferred by 100 ms, so the focus request and the keyboard request run after the show
        // call has returned.
        vEdit.postDelayed(() ->
        {
            vEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                // make sure that the IME editor is active
                if (imm.isActive() && getDialog().getWindow() != null && getDialog().getWindow().getCurrentFocus() != null)
                {
                    imm.showSoftInput(vEdit, 0);
                }
            }

            // Reports half the screen width as the width the input takes, e.g. 540 on a screen
            // 1080 pixels wide.
            if (callback != null)
                callback.onInputShown(screenWidth / 2);
        }, 100L);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.room_chat_send;
    }

    @NonNull
    @Override
    protected void initViews(View view)
    {
        unbinder = ButterKnife.bind(this, view);

        height = PixValue.dip.valueOf(56.0F);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        // The keyboard's send action takes the same path as the send button; returning true
        // consumes the action.
        vEdit.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_SEND)
            {
                sendChat();
                return true;
            }
            return false;
        });

        updateHint();
        focusAndShowKeyboard();
    }

    @Override
    public void showIfNotShowing(FragmentManager manager)
    {
        super.showIfNotShowing(manager);
        // On a first show the views may not exist yet, and both helpers return early on a null
        // vEdit. In that case initViews does the same two steps once the view is created.
        updateHint();
        focusAndShowKeyboard();
    }

    public void setCallback(InputCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Only stores the target; the hint changes on the next show.
     */
    public void setChatTarget(int userId, String userNickname, boolean isPrivate)
    {
        // 私聊或者聊单麦
        this.chatMode = isPrivate ? 2 : 1;
        this.toUserId = userId;
        this.targetName = userNickname;
    }

    @OnClick(R.id.chat_icon)
    public void changeDanmu()
    {
        // Toggles between mode 3 and mode 1 whatever the previous mode was. So a private mode 2
        // becomes 3 after one tap and 1 after a second tap.
        if (chatMode != 3)
        {
            chatMode = 3;
            vIcon.setImageResource(R.mipmap.danmu_on);
        } else
        {
            chatMode = 1;
            vIcon.setImageResource(R.mipmap.danmu_off);
        }
    }

    private SocketInfo.ChatSocketInfo buildChatInfo(String message)
    {
        SocketInfo.ChatSocketInfo chatSocketInfo = new SocketInfo.ChatSocketInfo();
        // The sender id comes from UserDetailManager, the anchor, room and hide flag from
        // RoomGlobals, and the recipient and mode from this dialog.
        chatSocketInfo.idx = UserDetailManager.getInstance().idx;
        chatSocketInfo.anchorIdx = RoomGlobals.anchorIdx;
        chatSocketInfo.toIdx = toUserId;
        chatSocketInfo.roomId = RoomGlobals.roomId;
        chatSocketInfo.chatType = chatMode;
        chatSocketInfo.chatMessage = message;
        chatSocketInfo.isHide = RoomGlobals.isHide;
        return chatSocketInfo;
    }

    @OnClick(R.id.chat_send)
    public void sendChat()
    {
        String message = vEdit.getText().toString();
        // Nothing typed: nothing to send.
        if (TextUtils.isEmpty(message))
            return;

        // 私聊或聊单麦
        if (chatMode < 3)
        {
            // Only modes 1 and 2 get a spoken prefix; modes 3 to 5 send the raw text. For sender
            // A, typing hi in mode 1 to the anchor gives A：hi, in mode 1 to user B gives A对B说：hi,
            // and in mode 2 to B gives A悄悄地对B说：hi.
            StringBuilder chatBuilder = new StringBuilder();
            // While RoomGlobals.isMuted is set, the sender is shown as 神秘人 instead of their own
            // nickname.
            chatBuilder.append(RoomGlobals.isMuted ? "神秘人" : UserDetailManager.getInstance().nickname);
            if (chatMode == 1 && toUserId == RoomGlobals.anchorIdx)
            {
                chatBuilder.append("：");
            } else
            {
                if (chatMode == 2)
                    chatBuilder.append("悄悄地");
                chatBuilder.append("对");
                // A mode 2 message to the anchor names 主播 rather than the stored targetName.
                chatBuilder.append(toUserId == RoomGlobals.anchorIdx ? "主播" : targetName);
                chatBuilder.append("说：");
            }
            chatBuilder.append(message);
            message = chatBuilder.toString();
        }

        SocketInfo.ChatSocketInfo chatInfo = buildChatInfo(message);
        // The posted item carries the JSON text as its payload, not the object.
        String chatJson = gson.toJson(chatInfo);
        BaseItem chatItem = new SpanItem(512, 974131216);
        chatItem.setPayloads(chatJson);
        EventBus.getDefault().post(chatItem);
        // The box is cleared and the dialog closed only after a non-empty send; an empty send
        // leaves the dialog open.
        vEdit.setText("");
        dismiss();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // The callback is told on every dismissal, whether or not a message was sent.
        if (callback != null)
            callback.dismiss();
    }

    /*
     * 抽象回调接口
     */
    public interface InputCallback
    {
        /**
         * Called from onDismiss each time the dialog goes away.
         */
        void dismiss();

        /**
         * Receives half the screen width in pixels, 100 ms after each show request.
         */
        void onInputShown(int consumedWidth);
    }
}

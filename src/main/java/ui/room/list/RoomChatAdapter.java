/*
 * Keeps the capped chat list of a live room and renders each message as one TextView row, with
 * colors, level badges and tappable nicknames. Messages enter through addSystemMsg or addUserMsg,
 * which build a ChatContentBean and pass it to addChat. addChat merges the bean into chatList
 * through addContent under the adapter's lock, then either counts it as unread or asks the
 * listener to scroll to the end, depending on isChatMiddle. ChatHolder.bind turns a bean into
 * styled text, rewriting bean.content in place the first time so later binds reuse it.
 */
package ui.room.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.util.PixValue;
import common.util.ObjectUtil;

import entity.ChatContentBean;
import entity.UserInfo;

import app.item.FullSpanItem;

import image.BadgeDrawables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.image.GlideUtilsKt;
import ui.room.tool.CenteredImageSpan;

public class RoomChatAdapter extends RecyclerView.Adapter<RoomChatAdapter.ChatHolder>{
    /**
     * Paddings and badge height are converted from dp to pixels once, when the class loads.
     */
    private static final int PAD_2=PixValue.dip.valueOf(2.0F);
    private static final int PAD_5=PixValue.dip.valueOf(5.0F);
    private static final int ICON_HEIGHT=PixValue.dip.valueOf(15.0F);

    private final String TAG=RoomChatAdapter.class.getSimpleName();

    /**
     * Event codes double as indexes into content_colors, so their values and that array's order
     * must stay in step.
     */
    public static final int EVENT_GUEST_ENTER_ROOM = 0;
    public static final int EVENT_USER_NORMAL = 1;
    public static final int EVENT_SYSTEM_NOTICE = 2;
    public static final int EVENT_ODDS = 3;
    public static final int EVENT_CHAT_PUBLIC = 4;
    public static final int EVENT_CHAT_PRIVATE = 5;
    public static final int EVENT_USER_FOLLOW = 6;

    private int COLOR_NORMAL=0xFFFFFFFF;
    private int COLOR_NICKNAME=0xFFCCCCCC;
    private int COLOR_PRIVATE=0xFF2CBFED;
    private int COLOR_SYSTEM_NOTICE=0xFFFF5C93;
    private int COLOR_WARNING=0xFFDF5959;
    private int COLOR_ODDS=0xFFF3C003;
    private int COLOR_AT=0xFFF3C003;

    /**
     * Text color per event code. E.g. EVENT_ODDS (3) picks COLOR_ODDS, while an event of 7 or more
     * falls back to COLOR_NORMAL in bind.
     */
    private int[] content_colors=new int[]{
            COLOR_NORMAL,
            COLOR_NORMAL,
            COLOR_SYSTEM_NOTICE,
            COLOR_ODDS,
            COLOR_NORMAL,//EVENT_CHAT_PUBLIC
            COLOR_PRIVATE,//EVENT_CHAT_PRIVATE
            COLOR_NORMAL
    };

    private ChatListener mChatListener;
    private FragmentActivity activity;

    private boolean isChatMiddle=false;//是否正在查看聊天记录，不收到新消息通知

    /**
     * Counts messages that arrived while isChatMiddle was true, not counting guest entries.
     * clearChatCountFlag and clearChatList reset it.
     */
    private int unreadNum;

    private List<ChatContentBean> chatList=new ArrayList<>();
    private boolean isGuestEndLine;//是否游客进入最后一条

    public RoomChatAdapter(FragmentActivity activity){
        this.activity=activity;
    }

    /**
     * A guest-entry row only lasts until the next message: while isGuestEndLine is set, any new
     * event overwrites the last row instead of being appended. E.g. [A, G1] plus guest G2 gives
     * [A, G2]; then chat B gives [A, B] and the flag clears. The list never holds more than 200
     * rows, and the oldest row drops first.
     */
    private void addContent(ChatContentBean content){
        if(content.event == RoomChatAdapter.EVENT_GUEST_ENTER_ROOM) {//游客入场，只显示最后一条
            if(isGuestEndLine){//正在替换最后一条
                chatList.set(chatList.size()-1,content);
            }else{
                chatList.add(content);
                isGuestEndLine = true;
            }
        }else{
            if(isGuestEndLine){//正在替换最后一条
                chatList.set(chatList.size()-1,content);
            }else{
                chatList.add(content);
            }
            isGuestEndLine = false;
        }
        //超出200，清理旧消息
        if(chatList.size()>200){
            chatList.remove(0);
            // Only an unread row leaving lowers the count: the unread rows are the newest ones.
            if(isChatMiddle&&unreadNum>=chatList.size())unreadNum--;
        }
        // The whole list is refreshed because one call may append, replace in place and remove the
        // head all at once.
        notifyDataSetChanged();
    }

    /**
     * Locks on the adapter so additions and clearChatList do not interleave; addContent relies on
     * this lock and takes none itself.
     */
    public void addChat(ChatContentBean chat){
        synchronized(this){
            addContent(chat);
            if(isChatMiddle){
                // Guest entries never count as unread, since the next message replaces them.
                if(chat.event!=RoomChatAdapter.EVENT_GUEST_ENTER_ROOM)unreadNum++;
                if(mChatListener!=null)mChatListener.onChatCountChanged(true);
            }else{
                // Not reading history, so the listener is asked to follow the newest row.
                if(mChatListener!=null)mChatListener.onScrollToPosition(getItemCount()-1);
            }
        }
    }


    public void addSystemMsg(int type,String title,String content){
        if(ObjectUtil.isEmpty(content))return;
        ChatContentBean bean=new ChatContentBean(title, content);
        bean.event=type;
        addChat(bean);
    }

    /**
     * Each listed user with a positive idx who is not hidden gets a UserClickSpan tinted by
     * consume level. It is stored at that user's index so setUserSpan can find it. Empty content
     * adds nothing.
     */
    public void addUserMsg(int type,String content,UserInfo ...users){
        if(ObjectUtil.isEmpty(content))return;
        ChatContentBean bean=new ChatContentBean(content, users);
        bean.event=type;
        if(bean.users!=null&&bean.users.length>0)for(int i=0;i<bean.users.length;i++){
            if(bean.users[i].idx>0&&bean.users[i].hide<=0)bean.addClickSpan(i, new UserClickSpan(bean.users[i].idx, BadgeDrawables.getLevelColor(bean.users[i].consumeLevel)));
        }
        addChat(bean);
    }

    /**
     * Called when the reader is back at the live end; later messages scroll again instead of
     * counting as unread.
     */
    public void clearChatCountFlag(){
        isChatMiddle=false;
        unreadNum=0;
    }

    /**
     * Tells the listener nothing is unread before emptying the list. It resets isGuestEndLine so
     * the next message is appended rather than written over a row that no longer exists.
     */
    public void clearChatList(){
        synchronized(this){
            if(mChatListener!=null)mChatListener.onChatCountChanged(false);
            unreadNum=0;
            chatList.clear();
            isGuestEndLine=false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public boolean isChatMiddle() {
        return isChatMiddle;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        holder.bind(chatList.get(position));
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes of the row's root are not applied.
        View view= LayoutInflater.from(activity).inflate(R.layout.room_chat_item,null);
        return new ChatHolder(view);
    }

    class ChatHolder extends RecyclerView.ViewHolder {
        ChatContentBean bean;
        TextView contentView;
        LinearLayout iconsLayout;
        LinearLayout chatLayout;

        /**
         * The padding set here replaces whatever padding the layout gives the row root.
         */
        public ChatHolder(View view) {
            super(view);
            view.setPadding(PAD_5,PAD_2,PAD_5,PAD_2);
            contentView = view.findViewById(R.id.chat_content);
            iconsLayout= (LinearLayout) view.findViewById(R.id.chat_dynamic_icons);
            chatLayout= (LinearLayout) view.findViewById(R.id.chat_layout);
            view.setTag(this);
        }

        /**
         * Rewrites bean.content so each visible user's nickname is preceded by a marker, which
         * setIconSpan later covers with the level badge. Only the first user gets a "nickname："
         * prefix, and only when the text lacks the name. E.g. content "hi" with user 0 named Bo at
         * level 2: the prefix gives "Bo：hi"; the nickname then sits at 0, so the marker goes in
         * front, giving "<spend>0 Bo：hi". Hidden users, and users whose idx is 0 or below, get no
         * marker.
         */
        private String decorateUser(int index,UserInfo info){
            if(index==0&&!bean.content.contains(info.nickname))bean.content=info.nickname + "："+ bean.content;
            if(info.hide>0||info.idx<=0)return bean.content;
            int pos=bean.content.indexOf(info.nickname);
            // When the nickname is at index 0 or missing, the whole text counts as the tail, so
            // the marker goes at the very start.
            String head=pos>0?bean.content.substring(0, pos):"";
            String end=pos>0?bean.content.substring(pos):bean.content;
            if(info.consumeLevel>=0)head=head+ "<spend>"+index+" ";
            bean.content=head+ end;
            return bean.content;
        }

        /**
         * Covers the first occurrence of marker with the badge image; with no badge, the marker
         * text stays visible. The badge keeps its aspect ratio at ICON_HEIGHT tall, e.g. a 40x20
         * drawable becomes twice ICON_HEIGHT wide.
         */
        private void setIconSpan(SpannableString ss,String content,String marker,Drawable badge){
            if(content.contains(marker)){
                int pos=content.indexOf(marker);
                int end=pos+marker.length();
                if(badge!=null){
                    badge.setBounds(0, 0, (int) (badge.getMinimumWidth()/(float) badge.getMinimumHeight()*ICON_HEIGHT), ICON_HEIGHT);
                    // The span ends before the space that follows the marker, so that space stays
                    // as a gap between the badge and the name.
                    ss.setSpan(new CenteredImageSpan(badge), pos, end, ImageSpan.ALIGN_BASELINE);
                }
            }
        }

        /**
         * Callers pass only users whose nickname occurs in content, so pos is never -1 here; only
         * the first occurrence is styled.
         */
        private void setUserSpan(SpannableString ss,String content,UserInfo info,int index){
            setIconSpan(ss, content, "<spend>"+index, BadgeDrawables.getLevelDrawable(activity, info.consumeLevel, false));
            int pos=content.indexOf(info.nickname);
            int end=pos+info.nickname.length();
            // A stored click span makes the name tappable, and LinkMovementMethod is what lets the
            // TextView deliver taps to it. Otherwise the name is only tinted, with a level color
            // of 0 meaning COLOR_NICKNAME.
            if(info.hide<=0&&bean.clickSpans!=null&&bean.clickSpans[index]!=null){
                ss.setSpan(bean.clickSpans[index], pos, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                int color=BadgeDrawables.getLevelColor(info.consumeLevel);
                ss.setSpan(new ForegroundColorSpan(color==0?COLOR_NICKNAME:color), pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Clears the row before a new bean is drawn. It stops animated WebP playback on each icon
         * child, and every child must be an ImageView, then removes them.
         */
        public void recycle(){
            contentView.setOnClickListener(null);
            contentView.setText("");
            bean=null;
            if(iconsLayout!=null&&iconsLayout.getChildCount()>0){
                for(int i=0;i<iconsLayout.getChildCount();i++){
                    GlideUtilsKt.stopWebp(((ImageView) iconsLayout.getChildAt(i)));
                }
                iconsLayout.removeAllViews();
                iconsLayout.invalidate();
            }
        }

        public void bind(ChatContentBean bean) {
            // Rebinding the same bean, as notifyDataSetChanged does for unchanged rows, keeps the
            // text already built.
            if (bean == this.bean) {
                return;
            }
            recycle();//垃圾转收
            this.bean = bean;
            contentView.setTextColor(bean.event < content_colors.length ? content_colors[bean.event] : COLOR_NORMAL);
            switch (bean.type){
                case 1:
                    // The bracketed title is written back into content, so this contains check
                    // stops another holder binding the same bean from adding the title again.
                    if (!TextUtils.isEmpty(bean.title)&&!bean.content.contains(bean.title)) {
                        bean.content = "【" + bean.title + "】" + bean.content;
                    }
                    contentView.setText(bean.content);
                    break;
                case 2:
                    if (bean.users==null||bean.users[0]==null){
                        if(!TextUtils.isEmpty(bean.content)){
                            bean.type=1;
                            bind(bean);
                        }return;
                    }
                    // isSetImage makes the markers go in only once per bean, even when another
                    // holder binds the bean again.
                    if(!bean.isSetImage){//img
                        for(int i = 0; i< bean.users.length; i++) decorateUser(i, bean.users[i]);
                        bean.isSetImage = true;
                    }
                    // Every user whose nickname appears gets badge and name spans. Beans of any
                    // type other than 1 and 2 leave the row empty after recycle.
                    SpannableString ss=new SpannableString(bean.content);
                    for(int i=0;i<bean.users.length;i++){
                        if(bean.content.contains(bean.users[i].nickname)){
                            setUserSpan(ss, bean.content, bean.users[i], i);
                        }
                    }
                    contentView.setText(ss);
                    break;
            }
        }
    }

    /**
     * onChatCountChanged(true) fires for each message that arrives while history is being read,
     * and (false) when the list is cleared. In all other cases onScrollToPosition receives the
     * last index.
     */
    public interface ChatListener{
        public void onChatCountChanged(boolean haveUnRead);
        public void onScrollToPosition(int position);
    }

    /**
     * A tappable nickname drawn in the user's level color. A tap on a positive id posts a
     * FullSpanItem with that id on the default EventBus.
     */
    class UserClickSpan extends ClickableSpan {
        int userId;
        int color;
        public UserClickSpan(int userId,int userColor) {
            this.userId=userId;
            color=userColor;
        }

        /**
         * Makes the tap highlight transparent so the name is not left tinted after the click.
         */
        private void clearHighlight(View widget){
            if (widget instanceof TextView) ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }

        @Override
        public void onClick(View widget) {
            if (userId>0){
                EventBus.getDefault().post(new FullSpanItem(517, userId));
                clearHighlight(widget);
            }
        }

        /**
         * A color of 0 falls back to COLOR_NICKNAME, and the link underline is turned off.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(color==0?COLOR_NICKNAME:color);
            paint.setUnderlineText(false);
        }
    }

    /**
     * True while the user reads older messages; addChat then counts unread rows instead of
     * scrolling.
     */
    public void setChatMiddle(boolean chatMiddle) {
        isChatMiddle = chatMiddle;
    }

    public void setChatListener(ChatListener mChatListener) {
        this.mChatListener = mChatListener;
    }
}

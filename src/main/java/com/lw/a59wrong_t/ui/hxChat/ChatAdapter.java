/*
 * Renders a list of EMMessage objects as chat rows. Each row uses a send or a receive layout,
 * chosen by the message's direction. getView fills a cached ViewHolder with an optional timestamp,
 * an avatar, the message body (image, voice or text) and the send status. Copy and resend actions
 * first show a dialog, then hand the message to the OnClickAdapterItemView callback. Image taps go
 * to the PhotoViewHelper and voice taps go to the RecorderHelper, both given to the constructor.
 * setData keeps the caller's list by reference, so the owner can change that list and then call
 * notifyDataSetChanged.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.media.RecorderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊消息列表的 Adapter：发出的消息在右边，收到的在左边；文字、图片（点击看大图）、语音（点击播放）；
 * 长按文字可复制，发送失败的消息点击红色图标重新发送。
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Types are 0 and 1 because BaseAdapter needs view types in the range 0 to getViewTypeCount()
     * - 1, and getViewTypeCount returns 2.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;
    /**
     * 与上一条消息相隔超过这个时间才显示时间
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    private Context context;
    private PhotoViewHelper photoViewHelper;
    private RecorderHelper recorderHelper;
    /**
     * Starts as an empty list so getCount works before setData is called.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * teacherPicPath is shown on sent rows and studentPicPath on received rows, as chosen in
     * getView.
     */
    private String teacherPicPath;
    private String studentPicPath;
    /**
     * May stay null; both dialog handlers check it before calling, so without it the dialog still
     * opens but the chosen action does nothing.
     */
    private OnClickAdapterItemView onClickAdapterItemView;
    /**
     * Formats the row time to the minute; one instance is shared by all rows.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public interface OnClickAdapterItemView {
        //复制文字消息
        void onCopyMessageContent(EMMessage emMessage);

        //重新发送失败的消息
        void onReSendMessageContent(EMMessage emMessage);
    }

    /**
     * Either helper may be null; the image click and playVoice check for that and then do nothing.
     */
    public ChatAdapter(Context context, PhotoViewHelper photoViewHelper, RecorderHelper recorderHelper) {
        this.context = context;
        this.photoViewHelper = photoViewHelper;
        this.recorderHelper = recorderHelper;
    }

    /**
     * The list itself is kept, not copied, and must not be null because getCount calls size() on
     * it.
     */
    public void setData(List<EMMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Notifies the list so that every visible row reloads its avatar.
     */
    public void setPhoto(String teacherPicPath, String studentPicPath) {
        this.teacherPicPath = teacherPicPath;
        this.studentPicPath = studentPicPath;
        notifyDataSetChanged();
    }

    public void setOnClickAdapterItemView(OnClickAdapterItemView onClickAdapterItemView) {
        this.onClickAdapterItemView = onClickAdapterItemView;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when older messages are inserted at the front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only SEND direction gives type 0; every other direction is drawn as received.
        return messages.get(position).direct() == EMMessage.Direct.SEND ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view type also picks the layout, and ListView only hands back a convertView of the
        // same type, so a recycled holder always matches the layout.
        boolean isSend = getItemViewType(position) == VIEW_TYPE_SEND;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(isSend ? R.layout.adapter_chat_send : R.layout.adapter_chat_receive, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.imgContent = (ImageView) convertView.findViewById(R.id.imgContent);
            // progressBar and imgFail are looked up in both layouts; the status block below runs
            // only when both were found.
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.imgFail = (ImageView) convertView.findViewById(R.id.imgFail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below can capture this row's message.
        final EMMessage message = messages.get(position);

        // 时间
        if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > SHOW_TIME_INTERVAL) {
            // The time is shown on the first row and on any row more than 300000 ms after the row
            // above. For example, rows at t and t+301000 ms both show it, while rows at t and
            // t+120000 ms show it only on the first.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(timeFormat.format(new Date(message.getMsgTime())));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        // 头像
        ImageLoader.displayPhotoImage(holder.imgPhoto, isSend ? teacherPicPath : studentPicPath);

        // 内容
        holder.tvContent.setOnClickListener(null);
        // Listeners left by a recycled row are cleared first; otherwise a text row reused from a
        // voice row would still play audio when tapped.
        holder.tvContent.setOnLongClickListener(null);
        holder.imgContent.setOnClickListener(null);
        // TXT and any unlisted type fall through to the text branch, which casts the body to
        // EMTextMessageBody.
        switch (message.getType()) {
            case IMAGE:
                holder.tvContent.setVisibility(View.GONE);
                holder.imgContent.setVisibility(View.VISIBLE);
                // The image is shown from the body's local path, and the same path is passed to
                // the viewer on tap.
                final String imgUrl = ((EMImageMessageBody) message.getBody()).getLocalUrl();
                ImageLoader.displayImage(holder.imgContent, imgUrl);
                holder.imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoViewHelper != null) {
                            photoViewHelper.show(imgUrl, v);
                        }
                    }
                });
                break;
            case VOICE:
                holder.imgContent.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                // Shows the length the body reports; for example, a length of 7 renders as "[语音]
                // 7''".
                holder.tvContent.setText("[语音] " + voiceBody.getLength() + "''");
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local path is read at tap time and handed to playVoice, which
                        // toggles playback.
                        playVoice(voiceBody.getLocalUrl());
                    }
                });
                break;
            case TXT:
            default:
                holder.imgContent.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
                // Returning true consumes the long press so the list does not also handle it.
                holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyMenu(message);
                        return true;
                    }
                });
                break;
        }

        // 发送状态
        if (holder.progressBar != null && holder.imgFail != null) {
            EMMessage.Status status = message.status();
            // The spinner shows while the status is CREATE or INPROGRESS. The failure icon shows
            // only on FAIL, and its resend listener is attached in every case but can only be
            // tapped while the icon is visible.
            holder.progressBar.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE ? View.VISIBLE : View.GONE);
            holder.imgFail.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            holder.imgFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(message);
                }
            });
        }
        return convertView;
    }

    /**
     * 播放语音；正在播放这条时再点击则停止
     */
    private void playVoice(String localUrl) {
        if (recorderHelper == null) {
            return;
        }
        if (recorderHelper.isPlaying()) {
            // same is false when localUrl is null, so a null path never counts as the one already
            // playing. The current playback is stopped either way, and only a tap on the row that
            // is playing ends without starting again.
            boolean same = localUrl != null && localUrl.equals(recorderHelper.getPlayingSourceFileOrUrl());
            recorderHelper.stopPlay();
            if (same) {
                return;
            }
        }
        recorderHelper.startPlay(localUrl);
    }

    /**
     * A one-item list dialog; choosing it only passes the message to onCopyMessageContent, and the
     * listener does the copying.
     */
    private void showCopyMenu(final EMMessage message) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickAdapterItemView != null) {
                            onClickAdapterItemView.onCopyMessageContent(message);
                        }
                    }
                })
                .show();
    }

    /**
     * Cancel just closes the dialog; the resend button passes the message to
     * onReSendMessageContent, which must do the resending.
     */
    private void showResendDialog(final EMMessage message) {
        new AlertDialog.Builder(context)
                .setMessage("重新发送这条消息?")
                .setNegativeButton("取消", null)
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickAdapterItemView != null) {
                            onClickAdapterItemView.onReSendMessageContent(message);
                        }
                    }
                })
                .show();
    }

    /**
     * Stored as the row's tag so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {
        TextView tvTime;
        ImageView imgPhoto;
        TextView tvContent;
        ImageView imgContent;
        ProgressBar progressBar;
        ImageView imgFail;
    }
}

/*
 * Builds the single-chat screen and turns the user's input into calls on
 * HxChatActivityViewListener. Pulling down asks for older messages, the send button or the
 * keyboard's send action passes the typed text, the picture button picks one image, and the
 * hold-to-talk button reports when recording starts and stops. Messages come back through addData,
 * which merges them into the messages list. The ChatAdapter holds that same list, so calling
 * notifyDataSetChanged is enough to redraw. Every call to the listener is null-checked, and a
 * pull-down with no listener is ended at once. Clearing the input after a send is left to the
 * caller through clearInput.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.chat.EMMessage;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 单聊页面-view类：标题、消息列表（下拉加载更早的消息）、输入栏（文字 / 按住说话、图片、发送）
 */
public class HxChatActivityView implements View.OnClickListener {

    private HxChatActivity activity;
    /**
     * A shared picker; each tap on the picture button sets it to one picture and replaces its
     * callback.
     */
    private PicImgHelper picImgHelper;
    /**
     * Inflated with no parent, so the caller has to attach it through getRootView.
     */
    private View rootView;

    private HeaderTitleLayout headerTitleLayout;
    private CustomPullToRefreshListView listView;
    private ImageView imgVoiceMode;
    private EditText etInput;
    private TextView tvHoldToTalk;
    private ImageView imgPic;
    private Button btnSend;

    private ChatAdapter chatAdapter;
    /**
     * 显示的消息，旧的在前
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Switches between the text input with its send button and the hold-to-talk button.
     */
    private boolean isVoiceMode = false;
    /**
     * True only from ACTION_DOWN to the first UP or CANCEL, so a stray UP after that does not call
     * onStopRecord a second time.
     */
    private boolean isRecording = false;

    private HxChatActivityViewListener hxChatActivityViewListener;

    public interface HxChatActivityViewListener {
        //下拉加载更早的消息
        void onLoadMore(HxChatActivityView hxChatActivityView, CustomPullToRefreshListView adapterView);

        /**
         * Gets the raw text, which may be empty; nothing here trims it or checks it.
         */
        void onSendTxt(String msg);

        /**
         * Called once for each path the picker returns.
         */
        void onSendImg(String localPath);

        void onStartRecord();

        //isCancel 为 true 时不发送
        void onStopRecord(boolean isCancel);
    }

    /**
     * The order matters: the views must be found before the adapter is set up, and the adapter
     * must get the shared messages list before initListView attaches it.
     */
    public HxChatActivityView(HxChatActivity activity, PhotoViewHelper photoViewHelper, PicImgHelper picImgHelper, RecorderHelper recorderHelper) {
        this.activity = activity;
        this.picImgHelper = picImgHelper;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_hx_chat, null);
        headerTitleLayout = (HeaderTitleLayout) rootView.findViewById(R.id.headerTitleLayout);
        listView = (CustomPullToRefreshListView) rootView.findViewById(R.id.listView);
        imgVoiceMode = (ImageView) rootView.findViewById(R.id.imgVoiceMode);
        etInput = (EditText) rootView.findViewById(R.id.etInput);
        tvHoldToTalk = (TextView) rootView.findViewById(R.id.tvHoldToTalk);
        imgPic = (ImageView) rootView.findViewById(R.id.imgPic);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);

        chatAdapter = new ChatAdapter(activity, photoViewHelper, recorderHelper);
        chatAdapter.setData(messages);
        initTitle();
        initListView();
        initInput();
    }

    private void initTitle() {
        headerTitleLayout.setRightBtnVisible(false);
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initListView() {
        listView.setAdapter(chatAdapter);
        listView.setOnRefreshListener(new CustomRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hxChatActivityViewListener != null) {
                    hxChatActivityViewListener.onLoadMore(HxChatActivityView.this, listView);
                } else {
                    // With no listener nothing else would end the pull, so the header is closed
                    // right away.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Loading from the bottom is not supported, so any pull-up is closed at once.
                listView.onRefreshComplete();
            }
        });
    }

    private void initInput() {
        imgVoiceMode.setOnClickListener(this);
        imgPic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the send action is consumed; other actions return false so the keyboard
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTxt();
                    return true;
                }
                return false;
            }
        });
        tvHoldToTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchHoldToTalk(v, event);
            }
        });
        // Starts in text mode and sets the first icon, label and visibility.
        setVoiceMode(false);
    }

    /**
     * 按住说话：按下开始录音，松开发送；手指移出按钮上方后松开则取消
     */
    private boolean onTouchHoldToTalk(View v, MotionEvent event) {
        // event.getY() is measured from the button's top, so a negative Y means the finger is
        // above it. For example, moving to Y=-30 shows the cancel hint, and releasing there sends
        // onStopRecord(true).
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isRecording = true;
                tvHoldToTalk.setText("松开 结束");
                if (hxChatActivityViewListener != null) {
                    hxChatActivityViewListener.onStartRecord();
                }
                // Returning true on DOWN is what keeps the MOVE and UP events for this gesture
                // coming to this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    tvHoldToTalk.setText(event.getY() < 0 ? "松开手指，取消发送" : "松开 结束");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    isRecording = false;
                    tvHoldToTalk.setText("按住 说话");
                    // A CANCEL from the system counts as cancelled whatever the Y position.
                    boolean isCancel = event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0;
                    if (hxChatActivityViewListener != null) {
                        hxChatActivityViewListener.onStopRecord(isCancel);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void setVoiceMode(boolean voiceMode) {
        isVoiceMode = voiceMode;
        // The label is reset on every switch so a leftover cancel hint does not remain.
        tvHoldToTalk.setText("按住 说话");
        tvHoldToTalk.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
        etInput.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        btnSend.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        // The icon shows the mode you switch to: the edit icon while in voice mode, the speak icon
        // while in text mode.
        imgVoiceMode.setImageResource(voiceMode ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_btn_speak_now);
    }

    /**
     * Sends the text as it is; the input is not cleared here.
     */
    private void sendTxt() {
        if (hxChatActivityViewListener != null) {
            hxChatActivityViewListener.onSendTxt(etInput.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVoiceMode:
                setVoiceMode(!isVoiceMode);
                break;
            case R.id.btnSend:
                sendTxt();
                break;
            case R.id.imgPic:
                // Limited to one picture, but the loop still turns each returned path into its own
                // onSendImg call.
                picImgHelper.setMaxPicCount(1);
                picImgHelper.setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> paths, int type) {
                        if (paths != null && hxChatActivityViewListener != null) {
                            for (String path : paths) {
                                hxChatActivityViewListener.onSendImg(path);
                            }
                        }
                    }

                    // Crop results are ignored; only onGetPics sends images.
                    @Override
                    public void onCropPics(ArrayList<String> paths, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                    }
                });
                picImgHelper.getPicFromTakeAndPhoto();
                break;
            default:
                break;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        headerTitleLayout.setTitle(title);
    }

    /**
     * 头像：老师（发出的消息）和对方（收到的消息）
     */
    public void setPhoto(String teacherPicPath, String studentPicPath) {
        // Passes the paths through to the adapter, which redraws every row.
        chatAdapter.setPhoto(teacherPicPath, studentPicPath);
    }

    /**
     * @param msgs             消息，旧的在前
     * @param isRefresh        true：用 msgs 替换全部消息
     * @param isLoadMore       true：msgs 是更早的消息，加在前面（已有的不重复加），并结束下拉加载
     * @param isScrollToBottom 是否滚动到最后一条
     */
    public void addData(List<EMMessage> msgs, boolean isRefresh, boolean isLoadMore, boolean isScrollToBottom) {
        int added = 0;
        // Refresh replaces everything without any duplicate check, and added stays 0.
        if (isRefresh) {
            messages.clear();
            if (msgs != null) {
                messages.addAll(msgs);
            }
        } else if (msgs != null && !msgs.isEmpty()) {
            // Messages already shown are skipped by getMsgId in both prepend and append mode, so
            // repeated delivery does not add a row twice.
            HashSet<String> ids = new HashSet<>();
            for (EMMessage message : messages) {
                ids.add(message.getMsgId());
            }
            ArrayList<EMMessage> newMsgs = new ArrayList<>();
            for (EMMessage message : msgs) {
                if (!ids.contains(message.getMsgId())) {
                    newMsgs.add(message);
                }
            }
            // For example, with [C,D] shown and a load-more of [A,B,C], the ids are {C,D}, newMsgs
            // is [A,B], added is 2 and the list becomes [A,B,C,D].
            added = newMsgs.size();
            if (isLoadMore) {
                messages.addAll(0, newMsgs);
            } else {
                messages.addAll(newMsgs);
            }
        }
        chatAdapter.notifyDataSetChanged();
        ListView refreshableView = listView.getRefreshableView();
        if (isLoadMore) {
            listView.onRefreshComplete();
            // 保持加载前第一条消息的位置（列表有一个下拉头）
            refreshableView.setSelection(added + refreshableView.getHeaderViewsCount());
        }
        // This runs after the load-more positioning, so when both flags are true the bottom wins.
        if (isScrollToBottom && !messages.isEmpty()) {
            // getCount includes the header rows, so count minus 1 is the last message row.
            refreshableView.setSelection(refreshableView.getCount() - 1);
        }
    }

    /**
     * 已加载的最早一条消息，用于加载更早的消息；没有消息时为 null
     */
    public EMMessage getLastMessage() {
        // Index 0, because the list keeps the oldest first; "last" here means the oldest loaded
        // message, the anchor for fetching older ones.
        return messages.isEmpty() ? null : messages.get(0);
    }

    public void clearInput() {
        etInput.setText("");
    }

    public void setHxChatActivityViewListener(HxChatActivityViewListener hxChatActivityViewListener) {
        // May be set after construction; until then pulls end at once and input events are
        // dropped.
        this.hxChatActivityViewListener = hxChatActivityViewListener;
    }

    public void setOnClickAdapterItemView(ChatAdapter.OnClickAdapterItemView onClickAdapterItemView) {
        // Forwarded to the adapter created in the constructor, so it can be called at any time
        // after construction.
        chatAdapter.setOnClickAdapterItemView(onClickAdapterItemView);
    }
}

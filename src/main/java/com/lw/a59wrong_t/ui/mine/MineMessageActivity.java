/*
 * Loads the current user's messages in a single request, shows them with an unread dot, and then
 * asks the server to mark every unread one as read. When that finishes, or when there is nothing
 * to mark, it posts MessageChangeEvent(2) on EventBus. A long press asks for confirmation, deletes
 * the message on the server, and removes it from the list only after success. Each Http object is
 * created on first use, registered with autoCancelHttp, and reused with a new callback for each
 * request. The list, the adapter and the empty label all read the shared mList and are refreshed
 * through showList.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpDeleteMessage;
import com.lw.a59wrong_t.customHttp.HttpMessageList;
import com.lw.a59wrong_t.customHttp.HttpUpdateMessageRead;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.model.Message_Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.eventbus.events.MessageChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的  --消息：列出消息，打开后未读的消息标为已读，长按删除
 */
public class MineMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only page "1" is requested, so at most this many messages are loaded.
     */
    private static final String PAGE_SIZE = "100";

    private TextView title_ll;
    private ImageView title_back;
    private ListView mListView;
    private TextView tv_empty;

    private List<Message_Info.MessageBean> mList = new ArrayList<>();
    private MessageAdapter adapter;

    private String user_id;
    private HttpMessageList httpMessageList;
    private HttpUpdateMessageRead httpUpdateMessageRead;
    private HttpDeleteMessage httpDeleteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        // Needs a logged-in user; the numeric id is turned into a string for the request
        // parameters.
        user_id = UserDao.getCurrentUser().getUser_id() + "";
        initView();
        getMessageList();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("消息");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        tv_empty = (TextView) findViewById(R.id.my_message_tv_empty);
        mListView = (ListView) findViewById(R.id.my_message_lv);
        adapter = new MessageAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly because this ListView has no header rows.
                confirmDelete(mList.get(position));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getMessageList() {
        if (httpMessageList == null) {
            httpMessageList = new HttpMessageList();
            autoCancelHttp(httpMessageList);
        }
        loadingView.show("正在加载数据");
        httpMessageList.setHttpCallback(new SimpleHttpCallback<Message_Info>() {
            @Override
            public void onSuccess(Message_Info message_info) {
                super.onSuccess(message_info);
                loadingView.dismiss();
                // isSuccess checks the server's result in the response body; otherwise the
                // server's message is shown as a toast.
                if (HttpHelper.isSuccess(message_info)) {
                    mList.clear();
                    if (message_info.getData() != null) {
                        mList.addAll(message_info.getData());
                    }
                    // Marking as read runs only after the fresh list is shown, and it uses that
                    // same list to find the unread ids.
                    showList();
                    setMessagesRead();
                } else {
                    HttpHelper.toast(message_info);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpMessageList.setParams(user_id, "1", PAGE_SIZE);
        httpMessageList.request();
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 未读的消息全部标为已读，成功后通知“我的”去掉消息提醒
     */
    private void setMessagesRead() {
        // Joins the unread ids with commas; for example, unread ids 3 and 7 give "3,7".
        StringBuilder ids = new StringBuilder();
        for (Message_Info.MessageBean message : mList) {
            if (message.getIs_read() == 0) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(message.getMessage_id());
            }
        }
        // With nothing unread, the event is still posted so any unread indicator elsewhere gets
        // cleared.
        if (ids.length() == 0) {
            EventBus.getDefault().post(new MessageChangeEvent(2));
            return;
        }
        if (httpUpdateMessageRead == null) {
            httpUpdateMessageRead = new HttpUpdateMessageRead();
            autoCancelHttp(httpUpdateMessageRead);
        }
        // No failure handler is set here, so when the call fails no event is posted.
        httpUpdateMessageRead.setHttpCallback(new SimpleHttpCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                super.onSuccess(info);
                if (HttpHelper.isSuccess(info)) {
                    EventBus.getDefault().post(new MessageChangeEvent(2));
                }
            }
        });
        httpUpdateMessageRead.setParams(ids.toString());
        httpUpdateMessageRead.request();
    }

    private void confirmDelete(final Message_Info.MessageBean message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMsg("确定删除这条消息吗?");
        confirmDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(message);
            }
        });
        confirmDialog.show();
    }

    private void deleteMessage(final Message_Info.MessageBean message) {
        if (httpDeleteMessage == null) {
            httpDeleteMessage = new HttpDeleteMessage();
            autoCancelHttp(httpDeleteMessage);
        }
        loadingView.show("正在删除...");
        httpDeleteMessage.setHttpCallback(new SimpleHttpCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                super.onSuccess(info);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(info)) {
                    // Removes the same object that was long-pressed, and only after the server
                    // reports success.
                    mList.remove(message);
                    showList();
                } else {
                    HttpHelper.toast(info);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        // The id is sent as a decimal string.
        httpDeleteMessage.setParams(message.getMessage_id() + "");
        httpDeleteMessage.request();
    }

    /**
     * Reads mList from the activity directly; showList is what tells it to redraw.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MineMessageActivity.this).inflate(R.layout.my_message_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.my_message_item_tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.my_message_item_tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.my_message_item_tv_time);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.my_message_item_iv_dot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Message_Info.MessageBean message = mList.get(position);
            // TextUtils.isEmpty treats null and "" alike, so either one shows the default title
            // "消息".
            holder.tv_title.setText(TextUtils.isEmpty(message.getTitle()) ? "消息" : message.getTitle());
            holder.tv_content.setText(message.getContent());
            holder.tv_time.setText(message.getCreate_time());
            // The dot shows only when is_read is 0; any other value counts as read.
            holder.iv_dot.setVisibility(message.getIs_read() == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        ImageView iv_dot;
    }
}

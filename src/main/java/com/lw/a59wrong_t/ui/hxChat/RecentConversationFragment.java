package com.lw.a59wrong_t.ui.hxChat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuLayout;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.hx.HxConversation;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.model.CustomServiceModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.date.DateUtils;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.EMMessageEvent;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the recent chat conversations, minus the customer-service one, with keyword search and
 * swipe-to-delete. Student details come from studentInfos, matched by user name.
 */
public class RecentConversationFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.pullToRefreshListView)
    CustomPullToRefreshSwipeListView pullToRefreshListView;

    @BindView(R.id.layoutSearch)
    FrameLayout layoutSearch;

    @BindView(R.id.layoutSearchBg)
    LinearLayout layoutSearchBg;

    @BindView(R.id.etKeywords)
    EditText etKeywords;

    @BindView(R.id.tvCancelSearch)
    TextView tvCancelSearch;

    private View rootView;
    private SwipeMenuListView swipeMenuListView;//listview
    private RecentConversationListAdapter recentConversationListAdapter;//adapter
    private List<StudentInfo> studentInfos;//原生数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recent_conversation, null);
        ButterKnife.bind(this, rootView);
        // Must run before addEvent. The text watcher calls the adapter this creates, and
        // changeSearchMode's setText fires that watcher.
        initPulltoRefreshListView();
        // Paired with unReg in onDestroyView, so each created view registers once.
        EventBusHelper.reg(this);
        addEvent();
        return rootView;
    }

    //设置监听事件
    private void addEvent() {
        layoutSearch.setOnClickListener(this);
        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke reloads all conversations and filters them again. The list
                // updates when publishResults runs, not when this returns.
                recentConversationListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancelSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSearch:
                // The tag holds the Boolean set by changeSearchMode. Null means it was never
                // toggled, which counts as not in input mode.
                boolean isInputMode = layoutSearch.getTag() != null && layoutSearch.getTag().equals(true);
                changeSearchMode(!isInputMode);
                break;
            case R.id.tvCancelSearch:
                changeSearchMode(false);
                break;
        }
    }

    //改变搜索状态
    private void changeSearchMode(boolean show) {
        layoutSearch.setTag(show);
        if (show) {
            layoutSearchBg.setVisibility(View.GONE);
            etKeywords.setVisibility(View.VISIBLE);
            tvCancelSearch.setVisibility(View.VISIBLE);
            // setText fires onTextChanged, which resets the filter to "" so the full list shows
            // again.
            etKeywords.setText("");
            SimpleTools.showKeyboard(etKeywords);
        } else {
            // Cleared before hiding for the same reason, so leaving search always restores the
            // unfiltered list.
            etKeywords.setText("");

            layoutSearchBg.setVisibility(View.VISIBLE);
            etKeywords.setVisibility(View.GONE);
            tvCancelSearch.setVisibility(View.GONE);
            SimpleTools.closeKeyboard(etKeywords);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unReg(this);
    }

    private void initPulltoRefreshListView() {
        pullToRefreshListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                freshData();
                // The refresh header is dismissed 100 ms later whether or not the filter has
                // published yet.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
            }
        });

        swipeMenuListView = pullToRefreshListView.getRefreshableView();
        //item点击事件
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The swipe list wraps each row in a SwipeMenuLayout. The Holder tag sits on the
                // inner content view, not on the row itself.
                if (view != null && view instanceof SwipeMenuLayout) {
                    View v = ((SwipeMenuLayout) view).getContentView();
                    if (v != null && v.getTag() != null) {
                        Holder holder = (Holder) v.getTag();
                        // studentInfo is null when no student matched. The chat is then opened
                        // with only the user name.
                        HxChatActivity.startSelf(getActivity(), holder.studentInfo, holder.conversation.getUserName());
                    }
                }
            }
        });
        // step 1. create a MenuCreator左滑菜单项
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setId(0);
                deleteItem.setBackground(R.color.txt_red);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(15);
                deleteItem.setWidth(SimpleTools.dip2px(72));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        // step 2. listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                SwipeMenuItem item = menu.getMenuItem(index);
                switch (item.getId()) {
                    case 0:
                        swipeMenuListView.smoothCloseMenu();
                        // position indexes the list as currently shown, which is the filtered one
                        // while a search is active. Deleting reloads and reapplies the keyword.
                        recentConversationListAdapter.deleteConversation(position);
                        break;
                }
            }
        });

        recentConversationListAdapter = new RecentConversationListAdapter();
        swipeMenuListView.setAdapter(recentConversationListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while the screen was hidden appear.
        freshData();
    }

    public void setStudentInfos(List<StudentInfo> studentInfos) {
        // Reruns the filter so names and keyword matching use the new student list.
        this.studentInfos = studentInfos;
        freshData();
    }

    private void freshData() {
        if (recentConversationListAdapter != null) {
            recentConversationListAdapter.freshData();
        }
    }


    /**
     * Runs on the main thread, so every filter request starts from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChanged(EMMessageEvent emMessageEvent) {
        freshData();
    }


    public class RecentConversationListAdapter extends BaseAdapter implements Filterable {
        /**
         * Replaced by the full list in getAllConversations and by the filtered list in
         * publishResults. getCount and getView read whichever is current.
         */
        private ArrayList<EMConversation> allconversations;//listview源数据
        /**
         * Last keyword, reapplied by freshData so a data refresh keeps the search.
         */
        private String filter = "";

        public RecentConversationListAdapter() {
            getAllConversations();
        }

        private void getAllConversations() {
            allconversations = HxConversation.getAllConversations();
            // 删除掉客服的会话
            synchronized (allconversations) {
                String customServiceHXUserName = CustomServiceModel.getInstance().getUserId();
                if (allconversations != null) {
                    // Walks backward so remove(index) doesn't shift unvisited items. It stops at
                    // the first match, so at most one conversation is removed.
                    for (int index = allconversations.size() - 1; index >= 0; index--) {
                        EMConversation emConversation = allconversations.get(index);
                        if (customServiceHXUserName.equals(emConversation.getUserName())) {
                            allconversations.remove(index);
                            break;
                        }
                    }
                }
            }
        }


        public void freshData() {
            // Reapplies the stored keyword; an empty keyword yields every conversation.
            filter(filter);
        }


        public void filter(String filter) {
            this.filter = filter;
            getFilter().filter(filter);
        }


        public void deleteConversation(int position) {
            EMConversation emConversation = allconversations.get(position);
            HxConversation.deleteConversation(emConversation.getUserName());
            freshData();
        }

        @Override
        public int getCount() {
            return allconversations == null ? 0 : allconversations.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the conversation.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private StudentInfo getStudentInfo(String hx_account) {
            if (studentInfos != null) {
                for (StudentInfo studentInfo : studentInfos) {
                    // A student matches when its id as a string equals the user name. For example,
                    // student id 1024 matches user name "1024".
                    if (hx_account.equals(studentInfo.getStudent_id() + "")) {
                        return studentInfo;
                    }
                }
            }
            // Null when no student list is set or none matches. Callers then fall back to the user
            // name.
            return null;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.adapter_recent_conversation, viewGroup, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else
                holder = (Holder) convertView.getTag();
            holder.bindData(i, allconversations.get(i), getStudentInfo(allconversations.get(i).getUserName()));
            return holder.itemView;
        }

        private Filter conversationFilter;

        @Override
        public Filter getFilter() {
            if (conversationFilter == null) conversationFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Reloads the source on each pass, so results include deletions and new
                    // messages.
                    getAllConversations();
                    ArrayList<EMConversation> sourceData = allconversations;

                    ArrayList<EMConversation> currentConversations = new ArrayList<>();
                    //按照关键词过滤
                    if (sourceData != null) {
                        if (TextUtils.isEmpty(constraint)) {
                            currentConversations.addAll(sourceData);
                        } else {
                            for (EMConversation emConversation : sourceData) {
                                StudentInfo stu = getStudentInfo(emConversation.getUserName());
                                // A matched conversation is searched by student name, otherwise by
                                // user name. The substring match is case-sensitive; "12" matches
                                // user name "1203".
                                if (stu != null) {
                                    if (stu.getStudent_name().contains(constraint)) {
                                        currentConversations.add(emConversation);
                                    }
                                } else {
                                    if (emConversation.getUserName().contains(constraint)) {
                                        currentConversations.add(emConversation);
                                    }
                                }
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = currentConversations.size();
                    results.values = currentConversations;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the filtered list shown by getCount and getView.
                    allconversations = (ArrayList<EMConversation>) results.values;
                    notifyDataSetChanged();
                }
            };
            return conversationFilter;
        }
    }

    /**
     * Row views plus the conversation and student last bound. The item click handler reads these.
     */
    public class Holder extends SimpleAdapterHolder {
        ImageView imgPhoto = (ImageView) getView(R.id.imgPhoto);
        TextView tvName = (TextView) getView(R.id.tvName);
        ImageView imgSex = (ImageView) getView(R.id.imgSex);
        TextView tvTime = (TextView) getView(R.id.tvTime);
        TextView tvLastMsg = (TextView) getView(R.id.tvLastMsg);
        TextView tvUnReadCount = (TextView) getView(R.id.tvUnReadCount);

        private int position;
        private EMConversation conversation;
        private StudentInfo studentInfo;

        public Holder(View itemView) {
            super(itemView);
        }

        public void bindData(int position, EMConversation conversation, StudentInfo studentInfo) {
            this.position = position;
            this.conversation = conversation;
            this.studentInfo = studentInfo;

            // Rows are recycled, so both branches set the photo, name and sex icon, and no value
            // is left from an earlier row.
            if (studentInfo != null) {
                ImageLoader.displayPhotoImage(imgPhoto, studentInfo.getPic_path());
                tvName.setText(studentInfo.getStudent_name());
                imgSex.setVisibility(View.VISIBLE);
                // Sex 1 shows the boy icon; any other value shows the girl icon.
                imgSex.setImageResource(studentInfo.getSex() == 1 ? R.mipmap.student_sex_boy_ico : R.mipmap.student_sex_gril_ico);
            } else {//这个地方如果没有匹配到对应的学生id就就显示成id号
                ImageLoader.displayPhotoImage(imgPhoto, null);
                tvName.setText(conversation.getUserName());
                imgSex.setVisibility(View.GONE);
            }
            EMMessage emMessage = conversation.getLastMessage();
            if (emMessage != null) {
                // Month-day, an AM/PM marker and 24-hour time.
                tvTime.setText(DateUtils.format("MM-dd a HH:mm", new Date(emMessage.getMsgTime())));
                tvLastMsg.setText(HxHelper.getMsgDesc(emMessage));
            } else {
                // Cleared so a recycled row shows no earlier message.
                tvTime.setText("");
                tvLastMsg.setText("");
            }
            //未读消息数
            int unreadCount = conversation.getUnreadMsgCount();
            // Zero or negative hides the badge.
            if (unreadCount <= 0) {
                tvUnReadCount.setVisibility(View.GONE);
            } else {
                tvUnReadCount.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows as "99+".
                if (unreadCount > 99)
                    tvUnReadCount.setText("99+");
                else
                    tvUnReadCount.setText(unreadCount + "");
            }
        }
    }
}

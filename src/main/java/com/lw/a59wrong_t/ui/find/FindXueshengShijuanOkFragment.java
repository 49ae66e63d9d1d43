/*
 * Shows the logged-in teacher's papers in a pull-to-refresh list whose rows have a swipe delete
 * menu. onCreateView reads teacher, subject and grade ids from the current user, builds the reload
 * listener and the views, shows the loading view and asks GetPaperList for page 1. Each response
 * either replaces or extends mList and rebuilds the adapter through ongetPaperList, or goes to
 * setStatus for the no-data and error views. Pull-down, the reload button, a successful swipe
 * delete and an OK result from the detail screen all reset pageIndex to 1, while pull-up advances
 * it.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpDeletePaper;
import com.lw.a59wrong_t.customHttp.HttpGetPaperList;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.GetPaperList;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.ui.search.SearchView;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @use    发现 学    生 搜索试卷界面:
 */

public class FindXueshengShijuanOkFragment extends Fragment implements View.OnClickListener {

    private View view;

    private TextView search_tv, search_content;

    private ImageView search_img;

    private RelativeLayout rl, search_rl;

    private List<String> listAll = new ArrayList<>();//自动补全List
    private List<String> list = new ArrayList<>();//自动补全List

    private String teacherid, subjectid, gradeid;

    private int pageIndex = 1;
    private int pageSize = 10;
    private ArrayList<String> searchList = new ArrayList<>();

    private ArrayAdapter<String> arrayAdapter;

    private FindXueshengShijuanOkAda findPanjuanAda;

    private CustomPullToRefreshSwipeListView mListView;
    private SwipeMenuListView swipeMenuListView;

    private ErrorInfoView errorInfoView;
    private FrameLayout errorFl;
    private SearchView searchView;
    private String paper_name;

    public LoadingView loadingView;

    private Intent intent;
    private Bundle bundle;
    /**
     * Null until the first successful response, then replaced by a first page's list and extended
     * by each later page's list. Row clicks, swipe deletes and search all index into it.
     */
    private List<GetPaperList.testinfo> mList;
    private View.OnClickListener clickReloadDataListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both response handlers return early when loadingView is null, so a request that finishes
        // after the fragment is destroyed does not touch its views.
        loadingView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(getActivity(), null);
        view = inflater.inflate(R.layout.fragment_find_xueshengshijuan, container, false);
        // Concatenating with an empty string turns each id into a String for the request
        // parameters, whatever its type on the user object.
        teacherid = "" + UserDao.getCurrentUser().getUser_id();//数据，登录的老师。用户id
        subjectid = "" + UserDao.getCurrentUser().getSubject_id();//数据，登录的老师。学科id
        gradeid = "" + UserDao.getCurrentUser().getGrade();//数据，登录的老师。年级id

        // initEvent runs first so clickReloadDataListener exists before any response can reach
        // setStatus, and initView runs before the request so mListView and errorInfoView are ready
        // for its callbacks.
        initEvent();
        initView();
        loadingView.show("正在获取最新数据.......");
        GetPaperList();

        return view;

    }

    //控件初始化
    private void initView() {
        //提示无网页面和加载中。。页面：
        rl = (RelativeLayout) view.findViewById(R.id.layoutContentView);
        errorInfoView = new ErrorInfoView(getActivity(), rl);
        //ListView
        mListView = (CustomPullToRefreshSwipeListView) view.findViewById(R.id.main_lv_search_results);
        //search：
        search_rl = (RelativeLayout) view.findViewById(R.id.sel_stu_search_rl);
        search_rl.setOnClickListener(this);
        search_img = (ImageView) view.findViewById(R.id.sel_stu_search_img);
        search_tv = (TextView) view.findViewById(R.id.sel_stu_search_tv);
        search_content = (TextView) view.findViewById(R.id.sel_stu_search_content);
        //ListView条目点击事件。。进入下一个界面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //跳转下一个界面。带数据
                intent = new Intent(getActivity(), FindText2Activity.class);
                bundle = new Bundle();
                //数据源是序列化的，需要传
                bundle.putSerializable("bundle", (Serializable) (mList.get(position - 1)));
                intent.putExtra("bundle", bundle);
                // Request code 71 is the one onActivityResult answers by reloading page 1.
                startActivityForResult(intent, 71);

            }
        });

        mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Starting over from page 1 makes the next response replace mList instead of
                // appending to it.
                pageIndex = 1;
                GetPaperList();
            }

            @Override
            public void onLoadMore(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageIndex++;
                GetPaperList();
            }
        });

        //创建SwipeMenuListView，侧滑条目
        createSwipMenuListView();
    }


    /**
     * Requests page pageIndex. A null data block or an empty list goes to setStatus. Otherwise the
     * list replaces mList for page 1, is appended for later pages, and the adapter is rebuilt.
     */
    private void GetPaperList() {
        final HttpGetPaperList httpGetPaperList = new HttpGetPaperList();
        httpGetPaperList.setHttpCallback(new SimpleHttpCallback<GetPaperList>() {
            @Override
            public void onSuccess(GetPaperList getPaperList) {
                super.onSuccess(getPaperList);
                // With no data block the adapter is left untouched, and setStatus picks between
                // the no-data view and the error view from the result's status.
                if (getPaperList.getData() == null) {
                    setStatus(getPaperList, pageIndex);
                    return;
                }
                // Later pages extend the existing list, for example 10 loaded papers plus a second
                // page of 10 gives 20; a later page arriving while mList is still null is taken as
                // the whole list.
                if (pageIndex > 1 && mList != null) {
                    mList.addAll(getPaperList.getData().getList());
                } else {
                    // mList now refers to the response's own list object, which later pages add to
                    // directly.
                    mList = getPaperList.getData().getList();
                }
                ongetPaperList(getPaperList);
                // The adapter has already been rebuilt here; an empty list also reaches setStatus,
                // which shows the no-data view when page 1 was requested and the status is
                // successful.
                if (mList.size() == 0) {
                    setStatus(getPaperList, pageIndex);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                setStatus(status, pageIndex);
                ongetPaperList(null);
            }
        });

        // The request carries the ids gathered in onCreateView together with the current pageIndex
        // and pageSize; paper_name is sent as it stands.
        httpGetPaperList.setParams(teacherid, "", subjectid, gradeid, 1, paper_name, pageIndex, pageSize);
        httpGetPaperList.request();
    }

    /**
     * Ends the loading state for a paper-list response: a failed result only produces a toast,
     * while a successful one builds a fresh adapter over mList, attaches it to both the
     * pull-to-refresh wrapper and its inner SwipeMenuListView, and refreshes listAll. It returns
     * at once when loadingView is null, which onDestroy sets.
     */
    private void ongetPaperList(GetPaperList status) {

        if (loadingView == null) {
            return;
        }
        loadingView.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            mListView.onRefreshComplete(false);
            findPanjuanAda = new FindXueshengShijuanOkAda(getActivity(), mList);
            mListView.setAdapter(findPanjuanAda);
            swipeMenuListView.setAdapter(findPanjuanAda);
            findPanjuanAda.notifyDataSetChanged();
            setListALL();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //跳转到搜索界面
            case R.id.sel_stu_search_rl:
                // searchList is rebuilt just before the search screen starts so it holds the name
                // of every paper loaded so far; if nothing has loaded, a toast is shown and an
                // empty list is passed.
                getSearchDatas();
                intent = new Intent(getActivity(), SearchAllActivity.class);
                intent.putExtra("strList", searchList);
                // onActivityResult has no case for request code 10, so whatever the search screen
                // returns falls to its default branch.
                startActivityForResult(intent, 10);
                break;

        }
    }

    //Search_data:
    private void getSearchDatas() {
        searchList.clear();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                searchList.add(mList.get(i).getPaper_name());
            }
        } else {
            T.tOnTop("搜索不到数据，请检查您的网络！");
        }
    }

    /**
     * Copies each paper name from mList into listAll in the same order; it reads mList without a
     * null check, so it expects a loaded list.
     */
    public void setListALL() {
        listAll.clear();
        for (int i = 0; i < mList.size(); i++) {
            listAll.add(mList.get(i).getPaper_name());
        }
    }

    //自动补全中详情的获取
    public void getAutoCompleteData(String str) {
        list.clear();
        int count = 0;
        for (int i = 0; i < listAll.size(); i++) {
            if ((listAll.get(i)).contains(str.trim())) {
                list.add(listAll.get(i));
                count++;
            }
        }
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除试卷
     *
     * @param paper_id
     */

    private void DeletePaper(String paper_id) {
        final HttpDeletePaper httpdeletePaper = new HttpDeletePaper();
        httpdeletePaper.setHttpCallback(new SimpleHttpCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                super.onSuccess(info);
                onDeletePaper(info);

            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onDeletePaper(null);
            }
        });
        httpdeletePaper.setParams(paper_id);
        httpdeletePaper.request();
    }

    private void onDeletePaper(Info status) {
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            // After a successful delete the list is fetched again from page 1, replacing mList so
            // the deleted paper drops out and any pages loaded past the first are discarded.
            pageIndex = 1;
            GetPaperList();
        }
    }

    //SwipeMenuListView:
    private void createSwipMenuListView() {
        //SwipeMenuListView
        swipeMenuListView = mListView.getRefreshableView();
        //侧滑菜单点击：删除该试卷
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position is used on mList directly, with no offset, and the paper id is
                // turned into a String; nothing is removed locally until the reload after a
                // successful delete.
                DeletePaper("" + mList.get(position).getPaper_id());

                //删除
            }
        });
        SwipeMenuCreator creator = getSwipeMenuCreator();
        //给mListView设置menu（侧滑）
        swipeMenuListView.setMenuCreator(creator);
    }

    //当从别的界面回来，刷新一下数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-null Intent is acted on, and of the request codes used here
        // only 71, from the detail screen, reloads page 1.
        if (resultCode == getActivity().RESULT_OK && data != null) {
            switch (requestCode) {
                case 71:
                    pageIndex = 1;
                    GetPaperList();
                    break;
                default:
                    break;
            }
        }
    }

    //popMenu（侧滑的条目）：
    @NonNull
    private SwipeMenuCreator getSwipeMenuCreator() {
        // Each row gets a single delete item whose title and red background come from resources,
        // so the menu holds exactly one action.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                //创建一个条目
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                //条目的背景
                deleteItem.setBackground(R.color.red_main);
                // set item width
                deleteItem.setWidth(150);//宽度
                deleteItem.setTitle(R.string.back_delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(19);
                menu.addMenuItem(deleteItem);

            }
        };
        return creator;
    }

    /**
     * Ends loading and the refresh for cases that do not rebuild the adapter. A successful result
     * shows the no-data view only when page 1 was requested and mList is null or empty, so an
     * empty later page just stops the refresh; a failed result shows the error view with the
     * reload listener and a toast. IHttpResult2 lets both a GetPaperList response and a failure
     * Status come through here.
     */
    private void setStatus(IHttpResult2 object, int requestPage) {
        if (loadingView == null) {
            return;
        }
        loadingView.dismiss();
        mListView.onRefreshComplete(false);

        if (HttpHelper.isSuccess(object)) {
            if (requestPage == 1 && (mList == null || mList.size() == 0)) {
                errorInfoView.showNoData(clickReloadDataListener);
            }
        } else {
            errorInfoView.show(object, clickReloadDataListener);
            HttpHelper.toast(object);
        }
    }

    /**
     * Builds the listener behind the reload button of the error and no-data views, which resets to
     * page 1 and requests again.
     */
    private void initEvent() {
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                GetPaperList();
            }
        };
    }


}

/*
 * Fetches the current user's papers one page at a time and shows them in a pull-to-refresh list,
 * where a swipe reveals a delete item and a tap opens a detail screen. A pull-down refresh, the
 * error view's reload tap, a successful delete and an OK result from the detail screen each reset
 * the shared pageIndex to 1 before calling GetPaperList. A pull-up load-more increments pageIndex
 * first. Responses accumulate in mList, which the adapter, item taps, swipe deletion and the
 * search name lists all read. The paper-list callbacks return early once onDestroy has cleared
 * loadingView.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Activity;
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

public class FindXueshengShijuanFragment extends Fragment implements View.OnClickListener{
    /**
     * Filled in onCreateView from the current user's id, subject and grade, turned into strings
     * for the request parameters.
     */
    private String teacherid;
    private String subjectid;
    private String gradeid;
    /**
     * Passed as the paper-name argument of every list request.
     */
    private String paper_name;
    private Bundle bundle;
    private Intent intent;
    private View view;
    private CustomPullToRefreshSwipeListView mListView;
    private SearchView searchView;
    /**
     * Papers behind the rows: replaced by a page-1 response and extended by later pages, so its
     * order matches the adapter's rows.
     */
    private List<GetPaperList.testinfo> mList;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * listAll holds every loaded paper name for getAutoCompleteData, list holds that method's
     * matches, and searchList is rebuilt from mList just before the search screen opens.
     */
    private List<String> listAll = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private ArrayList<String> searchList = new ArrayList<>();
    private FindXueshengShijuanAda findPanjuanAda;
    /**
     * Page number of the next request, starting at 1; each page asks for pageSize (10) rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private RelativeLayout search_rl;
    private TextView search_tv;
    private TextView search_content;
    private ImageView search_img;
    /**
     * Set to null in onDestroy, and the paper-list callbacks use that to skip work after the
     * fragment is destroyed.
     */
    public LoadingView loadingView;
    private FrameLayout errorFl;//错误异常布局
    private RelativeLayout rl;
    private ErrorInfoView errorInfoView;//错误异常布局
    private View.OnClickListener clickReloadDataListener;//回调
    private SwipeMenuListView swipeMenuListView;
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(getActivity(),null);
        view = inflater.inflate(R.layout.fragment_find_xueshengshijuan, container, false);
        // String concatenation turns the user's numeric fields into request strings.
        teacherid = ""+ UserDao.getCurrentUser().getUser_id();
        subjectid = ""+UserDao.getCurrentUser().getSubject_id();
        gradeid = ""+ UserDao.getCurrentUser().getGrade();
        // initEvent runs first so that clickReloadDataListener exists before any response reaches
        // setStatus.
        initEvent();
        initView();
        loadingView.show("正在获取最新数据.......");
        GetPaperList();
        return view;
    }

    private void initView(){
        rl = (RelativeLayout) view.findViewById(R.id.layoutContentView);
        errorInfoView = new ErrorInfoView(getActivity(),rl);
        mListView = (CustomPullToRefreshSwipeListView) view.findViewById(R.id.main_lv_search_results);
        search_rl = (RelativeLayout) view.findViewById(R.id.sel_stu_search_rl);
        search_rl.setOnClickListener(this);
        search_img = (ImageView) view.findViewById(R.id.sel_stu_search_img);
        search_tv = (TextView) view.findViewById(R.id.sel_stu_search_tv);
        search_content = (TextView) view.findViewById(R.id.sel_stu_search_content);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), FindText2Activity.class);
                bundle = new Bundle();
                // The list's positions sit one above mList's indexes, so tapping the first paper
                // gives position 1 and sends mList.get(0); request code 71 is the one
                // onActivityResult handles.
                bundle.putSerializable("bundle",(Serializable) mList.get(position -1));
                intent.putExtra("bundle",bundle);
                startActivityForResult(intent,71);
            }
        });
        mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageIndex = 1;
                GetPaperList();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Load-more asks for the next page, and onSuccess appends it to mList because
                // pageIndex is no longer 1.
                pageIndex++;
                GetPaperList();
            }
        });
        createSwipMenuListView();

    }

    /**
     * 获取学生上传的试卷列表
     */
    private void GetPaperList(){
        HttpGetPaperList httpGetPaperList = new HttpGetPaperList();
        httpGetPaperList.setHttpCallback(new SimpleHttpCallback<GetPaperList>() {
            @Override
            public void onSuccess(GetPaperList getPaperList) {
                super.onSuccess(getPaperList);
                if (loadingView == null) return;
                // With no data object, the spinner stops and setStatus picks the error or no-data
                // view for the current page.
                if (getPaperList.getData() == null){
                    mListView.onRefreshComplete(false);
                    setStatus(getPaperList,pageIndex);
                    return;
                }
                // On page 1 mList is replaced by the list from this response; later pages are appended.
                if (pageIndex == 1 || mList == null) {
                    // The null check also covers a later-page response that arrives before any
                    // list exists, which then starts mList.
                    mList = getPaperList.getData().getList();
                } else {
                    mList.addAll(getPaperList.getData().getList());
                }
                ongetPaperList(getPaperList);
                // Checked after merging, so a later page that comes back empty shows nothing new;
                // setStatus shows the no-data view only on page 1.
                if (mList.size() == 0){
                    setStatus(getPaperList,pageIndex);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (loadingView == null) return;
                // Shows the error view and a toast, then runs ongetPaperList with null to dismiss
                // the loading view and stop the refresh.
                setStatus(status,pageIndex);
                ongetPaperList(null);
            }
        });
        // Sends whatever pageIndex the caller set just before, so every caller must update
        // pageIndex before calling this method.
        httpGetPaperList.setParams(teacherid,"",subjectid,gradeid,0,paper_name,pageIndex,pageSize);
        httpGetPaperList.request();
    }
    /**
     * 获取试卷列表后
     */
    private void ongetPaperList(final GetPaperList status) {
        // Every successful page builds a new adapter over the whole of mList and sets it on both
        // the wrapper and the inner swipe list, rather than updating the old adapter.
        loadingView.dismiss();
        mListView.onRefreshComplete(false);
        if(!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        }
        else{
            findPanjuanAda= new FindXueshengShijuanAda(getActivity(), mList);
            mListView.setAdapter(findPanjuanAda);
            swipeMenuListView.setAdapter(findPanjuanAda);
            findPanjuanAda.notifyDataSetChanged();
            // Rebuilds listAll, the list that getAutoCompleteData filters, from the names in mList.
            listAll.clear();
            setListALL();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sel_stu_search_rl:
                // searchList is refreshed from mList first, so the search screen gets the names
                // currently loaded.
                getSearchDatas();
                intent = new Intent(getActivity(), SearchAllActivity.class);
                intent.putExtra("strList",searchList);
                startActivityForResult(intent,10);
                break;

        }
    }

    private void getSearchDatas() {
        searchList.clear();
        if (mList != null) {
            // Copies names in mList order; when mList is null, searchList stays empty and the
            // search screen still opens.
            for (int i = 0; i < mList.size(); i++) {
                searchList.add(mList.get(i).getPaper_name());
            }
        }else {
            T.tOnTop("搜索不到数据，请检查您的网络！");
        }
    }
    /**
     * 全部试卷信息
     */
    public void setListALL() {
        // Appends without clearing; ongetPaperList clears listAll just before calling this, and
        // any other caller would add duplicate names.
        for (int i = 0; i < mList.size(); i++) {
            listAll.add(mList.get(i).getPaper_name());
        }
    }
    /**
     * 按输入文字筛选试卷名称
     */
    public void getAutoCompleteData(String text) {
        // Keeps every loaded name that contains the trimmed text, e.g. " unit 3 " matches "Math
        // unit 3 test"; an empty text matches all names.
        list.clear();
        int count = 0;
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).contains(text.trim())) {
                list.add(listAll.get(i));
                count++;
            }
        }
        // Notifies the adapter only if one has been set.
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 删除试卷
     */
    private void DeletePaper(String paper_id) {
        HttpDeletePaper httpdeletePaper=new HttpDeletePaper();
        httpdeletePaper.setHttpCallback(new SimpleHttpCallback<Info>() {

            @Override
            public void onSuccess(Info response) {
                super.onSuccess(response);
                // Both success and failure go to onDeletePaper, and failure passes null.
                onDeletePaper(response);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure( status);
                onDeletePaper(null);
            }
        });
        httpdeletePaper.setParams(paper_id);
        httpdeletePaper.request();
    }

    /**
     * After a successful delete the list reloads from page 1.
     */
    private void onDeletePaper(Info status) {
        if(!HttpHelper.isSuccess(status)){
            HttpHelper.toast(status);
        }else{
            // A successful delete reloads from page 1, so appended pages drop away until the user
            // loads more again.
            pageIndex = 1;
            GetPaperList();
        }
    }

    private void createSwipMenuListView() {
        //侧滑菜单
        swipeMenuListView = this.mListView.getRefreshableView();
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe menu's position is used directly as the mList index; index picks the
                // menu item and is ignored because each menu has one delete item.
                DeletePaper(mList.get(position).getPaper_id()+"");
            }
        });
        com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator creator = getSwipeMenuCreator();
        // set creator
        swipeMenuListView.setMenuCreator(creator);
    }

    @NonNull
    private com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator getSwipeMenuCreator() {
        // The list calls the creator for each row's menu, and each menu gets one red delete item
        // with width 150, white title and title size 19.
        return new com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator() {
                        @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.color.red_main);
                // set item width
                deleteItem.setWidth((150));
                deleteItem.setTitle(R.string.back_delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(19);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for RESULT_OK on request 71 with a non-null result Intent; any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 71:
                    if (data != null) {//刷新信息
                        pageIndex = 1;
                        GetPaperList();
                    }
                    break;
            }
        }
    }

    /**
     * On success it shows the no-data view only for an empty page 1, so an empty load-more keeps
     * the rows already shown; on failure it shows the error view with the reload listener and a
     * toast.
     */
    private void setStatus(IHttpResult2 status, int pageIndex) {
        loadingView.dismiss();
        if (HttpHelper.isSuccess(status)) {
            if (pageIndex == 1 && (mList == null || mList.size() == 0)) {
                errorInfoView.showNoData(clickReloadDataListener);
            }
        } else {
            errorInfoView.show(status, clickReloadDataListener);
            HttpHelper.toast(status);
        }
    }
    private void initEvent() {
        // The reload tap restarts from page 1, like pull-down refresh.
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                GetPaperList();
            }
        };
    }
}

/*
 * Shows the current teacher's papers for grading in a pull-to-refresh swipe list, loaded one page
 * at a time through HttpGetPaperList. onCreate reads the teacher, subject and grade ids from the
 * current user, builds the reload listener, requests page 1 and wires up the views. Refresh,
 * reload, a search result, a delete, or a return from FindTextActivity each reset pageIndex to 1
 * and call GetPaperList again, while load-more increments it. Each response lands in mList, which
 * feeds a fresh FindPanJuanAda, the search screen's name list and the autocomplete list. Empty or
 * failed loads go through setStatus, which shows errorInfoView wired to the same reload listener.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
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
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.ui.search.SearchView;
import com.lw.a59wrong_t.widget.ToastCommon;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class FindPanJuanActivity extends BaseActivity implements View.OnClickListener,SearchView.SearchViewListener {
    private TextView title_ll;
    /**
     * Papers loaded so far across pages. Page 1 replaces this list and later pages append to it,
     * and both click handlers index into it.
     */
    private List<GetPaperList.testinfo> mList = new ArrayList<>();
    private ImageView title_back;
    private FindPanJuanAda findPanjuanAda;
    public ToastCommon toastCommon;
    private View view;
    private Intent intent;
    private TextView search_content;
    private Bundle bundle= null;
    private RelativeLayout search_rl;
    private String subjectid,gradeid;
    private TextView search_tv;
    private ImageView search_img;
    /**
     * Name filter returned by the search screen. It stays null until a search result comes back
     * and is then sent with every later page request.
     */
    private String paper_name;
    /**
     * All loaded paper names, rebuilt after each successful load, used as the source for
     * autocomplete matching.
     */
    private List<String> listAll = new ArrayList<>();
    /**
     * Current autocomplete matches. It is the backing list of arrayAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<String> list= new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    private CustomPullToRefreshSwipeListView mListView;
    private SwipeMenuListView swipeMenuListView;
    /**
     * Page number sent with each request, starting at 1, and reset to 1 before any full reload.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String teacherid;
    private GetPaperList.testinfo info;
    private ArrayList<String> searchList = new ArrayList<>();
    private ErrorInfoView errorInfoView;
    private View.OnClickListener clickReloadDataListener;
    private FrameLayout errorFl;
    private boolean hasMoreData = false;
    private RelativeLayout rl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_panjuan);
        // The user ids are turned into strings here and passed to every list request.
        teacherid = "" + UserDao.getCurrentUser().getUser_id();
        subjectid = "" + UserDao.getCurrentUser().getSubject_id();
        gradeid = "" + UserDao.getCurrentUser().getGrade();
        // initEvent runs before the first request so clickReloadDataListener is already set when
        // setStatus hands it to errorInfoView.
        initEvent();
        GetPaperList();
            initView();
    }

    /*初始化布局*/
    public void initView(){
        rl = ((RelativeLayout) findViewById(R.id.layoutContentView));
        // Error and no-data states are drawn over the content layout rl.
        errorInfoView = new ErrorInfoView(this, rl);
        //标题
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("判卷-试卷列表");
        //返回键
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        mListView = (CustomPullToRefreshSwipeListView) findViewById(R.id.main_lv_search_results);
        search_rl = ((RelativeLayout)findViewById(R.id.sel_stu_search_rl));
        search_rl.setOnClickListener(this);
        //search-img
        search_img = ((ImageView)findViewById(R.id.sel_stu_search_img));
        search_tv = ((TextView)findViewById(R.id.sel_stu_search_tv));
        search_content = ((TextView)findViewById(R.id.sel_stu_search_content));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chosen paper, wrapped in a Bundle under "bundle". Request code 71
                // makes onActivityResult reload page 1 when the screen returns RESULT_OK.
                intent = new Intent(FindPanJuanActivity.this,FindTextActivity.class);
                bundle = new Bundle();
                // The click position is one higher than the mList index here, so position 1 reads
                // mList.get(0).
                bundle.putSerializable("bundle",mList.get(position-1));
                intent.putExtra("bundle",bundle);
                startActivityForResult(intent,71);
            }
        });
        /*刷新*/
        mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // A pull-down refresh asks for page 1, whose response replaces mList.
                pageIndex = 1;
                GetPaperList();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Load-more asks for the next page, whose entries are appended after the existing
                // ones.
                pageIndex++;
                GetPaperList();
            }
        });
        // This needs mListView, so it runs after the findViewById call above.
        createSwipMenuListView();
        // arrayAdapter wraps list, so the in-place changes made by getAutoCompleteData appear
        // after notifyDataSetChanged.
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img_back:
                //返回键
                finish();
                break;
            case R.id.sel_stu_search_rl:
                // searchList is rebuilt from mList just before launching, so the search screen
                // gets the names currently loaded.
                getSearchDatas();
                intent = new Intent(FindPanJuanActivity.this,SearchAllActivity.class);
                intent.putExtra("strList", searchList);
                // Request code 10 returns the chosen text as "searchContent", which
                // onActivityResult handles.
                startActivityForResult(intent, 10);
                break;
        }
    }

    private void getSearchDatas(){
        // Cleared first so repeated taps don't duplicate names.
        searchList.clear();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                searchList.add(mList.get(i).getPaper_name());
            }
        }else {
            toastCommon.ToastShowSHORT(FindPanJuanActivity.this,"搜索不到数据，请检查您的网络！");
        }
    }

    public void setData(){
    }


    /*获取试卷列表*/
    private void GetPaperList() {
        // The loading indicator is dismissed either in ongetPaperList or in setStatus, depending
        // on which path the response takes.
        loadingView.show("正在获取最新数据.......");
        HttpGetPaperList httpGetPaperList = new HttpGetPaperList();
        httpGetPaperList.setHttpCallback(new SimpleHttpCallback<GetPaperList>() {
            @Override
            public void onSuccess(GetPaperList getPaperList) {
                super.onSuccess(getPaperList);
                // With no data block, mList is left unchanged and setStatus chooses between the
                // no-data view and the error view based on the result status.
                if(getPaperList.getData()==null){
                    setStatus(getPaperList,pageIndex);
                    return;
                }
                // Page 1 replaces mList with this response's list; later pages are appended.
                if (pageIndex == 1) {
                    mList = getPaperList.getData().getList();
                } else {
                    mList.addAll(getPaperList.getData().getList());
                }
                // This runs before the empty check, so its errorInfoView.dismiss cannot hide the
                // no-data view that setStatus shows below.
                ongetPaperList(getPaperList);
                if(mList.size()==0){
                    setStatus(getPaperList,pageIndex);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // Both steps run on failure. setStatus shows the error view with the reload hook,
                // then the refresh indicator is closed.
                setStatus(status,pageIndex);
                mListView.onRefreshComplete(hasMoreData);
            }
        });

        // paper_name is null here until a search has been made.
        httpGetPaperList.setParams(teacherid,"",subjectid,gradeid,2,paper_name,pageIndex,pageSize);
        httpGetPaperList.request();

    }

    private void ongetPaperList(GetPaperList status) {
        loadingView.dismiss();
        // A result that is not a success only shows a toast, and the list and adapter keep their
        // previous state.
        if(!HttpHelper.isSuccess(status)){
            HttpHelper.toast(status);
        }else {
            errorInfoView.dismiss();//上次的“暂无数据”不再盖住新结果
            mListView.onRefreshComplete(hasMoreData);
            // A new adapter is built on each success because FindPanJuanAda copies the list in its
            // constructor, so an older adapter would keep showing its own copy. It is set on both
            // the pull-to-refresh wrapper and the inner swipeMenuListView.
            findPanjuanAda = new FindPanJuanAda(this, mList);
            mListView.setAdapter(findPanjuanAda);
            swipeMenuListView.setAdapter(findPanjuanAda);
            findPanjuanAda.notifyDataSetChanged();
            // listAll is refreshed from the same mList, so autocomplete matches what is shown.
            setListALL();
        }

    }

    @Override
    public void onRefreshAutoComplete(String text) {
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {

    }
    public void setListALL(){
        listAll.clear();
        for (int i = 0;i<mList.size();i++){
            listAll.add(mList.get(i).getPaper_name());
        }
    }
    // 获取自动补全和对应结果列表的数据
    public void getAutoCompleteData(String text) {
        list.clear();
        int count = 0;
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).contains(text.trim())) {
                list.add(listAll.get(i));
                count++;
            }

        }
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or results with null data, are ignored even for known
        // request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 71:
                    pageIndex = 1;
                    GetPaperList();
                    break;
                case 10://搜索结果
                    // The chosen name becomes the filter for this reload and for every later page
                    // request.
                    paper_name = data.getStringExtra("searchContent");
                    search_content.setText(paper_name);
                    search_content.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    GetPaperList();
                    break;
                default:
                    break;
            }
        }
    }


    /*删除试卷*/
    private void DeletePaper(String paper_id){
        HttpDeletePaper httpdeletePaper = new HttpDeletePaper();
        httpdeletePaper.setHttpCallback(new SimpleHttpCallback<Info>(){
            @Override
            public void onSuccess(Info info) {
                super.onSuccess(info);
                onDeletePaper(info);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // A failure passes null instead of the Status into the same handler as a success.
                onDeletePaper(null);
            }
        });
        httpdeletePaper.setParams(paper_id);
        httpdeletePaper.request();
    }

    private void onDeletePaper(Info status) {
        // A failed delete only shows a toast and leaves the list as it is.
        if(!HttpHelper.isSuccess(status)){
            HttpHelper.toast(status);
        }else {
            // Reloads from page 1, since later pages are appended.
            pageIndex = 1;
            GetPaperList();
        }
    }

    /*侧滑删除*/
    private  void createSwipMenuListView(){
        swipeMenuListView = mListView.getRefreshableView();

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The tapped row's paper_id is sent to the delete request. index is not checked
                // because the creator adds a single item.
                DeletePaper(""+mList.get(position).getPaper_id());
            }
        });

        SwipeMenuCreator creator = getSwipeMenuCreator();
            swipeMenuListView.setMenuCreator(creator);
    }

    @NonNull
    private SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row's menu gets one delete item with a red background, width 150, a white
                // title and title size 19.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.red_main);
                // set item width
                deleteItem.setWidth(150);
                deleteItem.setTitle(R.string.back_delete);
                deleteItem.setTitleColor(Color.WHITE);
                // set item title fontsize
                deleteItem.setTitleSize(19);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
    }
    private void setStatus(IHttpResult2 httpResult2, int requestPage) {
        loadingView.dismiss();

        // A success on page 1 with an empty mList shows the no-data view, while an empty success
        // on a later page shows nothing and leaves the current rows. A failure shows the error
        // view and a toast whatever the page.
        if (HttpHelper.isSuccess(httpResult2)) {
            if (requestPage == 1 && mList.size() == 0) {
                errorInfoView.showNoData(clickReloadDataListener);
            }
        } else {
            errorInfoView.show(httpResult2, clickReloadDataListener);
            HttpHelper.toast(httpResult2);

        }
    }

    private void initEvent() {
        // Used as the reload button of the error and no-data views, so it always restarts from
        // page 1.
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
               GetPaperList();
            }
        };

    }
}

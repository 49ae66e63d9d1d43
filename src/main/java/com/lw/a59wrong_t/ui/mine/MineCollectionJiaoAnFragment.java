/*
 * Shows the current user's collected lesson plans as a paged pull-to-refresh list, and deletes an
 * entry when its swipe menu item is tapped. onCreateView reads the user and subject ids, builds
 * the reload listener, wires the views, then requests page 1 through GetJiaoAnList. pageIndex is
 * shared by every load path: refresh, reload and delete set it to 1, load-more increments it, and
 * the callbacks step it back when a later page is empty or fails. Each successful load rebuilds
 * the adapter over mList, which holds every loaded page, and a successful delete reloads from page
 * 1.
 */
package com.lw.a59wrong_t.ui.mine;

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
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpDeleteCollect;
import com.lw.a59wrong_t.customHttp.HttpJiaoAnList;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.CollectionJiaoAnList;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.search.SearchView;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectionJiaoAnFragment extends Fragment implements View.OnClickListener{
	private View view;
	private SearchView searchView;
	private SwipeMenuListView swipeMenuListView;
	private CustomPullToRefreshSwipeListView mListView;
	private MineColleationJiaoAnAda myJiaoAnAda;
	private ArrayAdapter<String> arrayAdapter;
	private List<String> listAll=new ArrayList<>();
	private List<String> list=new ArrayList<>();
	/**
	 * Every item loaded so far, across pages; null until the first successful response, and swipe
	 * menu positions index into it.
	 */
	private List<CollectionJiaoAnList.info> mList;
	private Intent intent;
	private String paper_name;
	private String userid;
	private String subjectid;
	private String gradeid;
	private RelativeLayout rl;
	/**
	 * 1-based number of the most recently requested page.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	private ErrorInfoView errorInfoView;
	/**
	 * Handed to errorInfoView so that tapping the error or empty view reloads from page 1.
	 */
	private View.OnClickListener clickReloadDataListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_my_jiaoan,container,false);
		userid=""+UserDao.getCurrentUser().getUser_id();
		subjectid=""+UserDao.getCurrentUser().getSubject_id();
		// Runs before initView and the first request, so clickReloadDataListener is already set
		// whenever setStatus passes it to errorInfoView.
		initEvent();
		initView();
		GetJiaoAnList();
		return view;
	}

	private void initView(){
		rl = (RelativeLayout) view.findViewById(R.id.layoutContentView);
		errorInfoView = new ErrorInfoView(getActivity(), rl);
		mListView = (CustomPullToRefreshSwipeListView) view.findViewById(R.id.main_lv_search_results);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});
		mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				pageIndex = 1;
				GetJiaoAnList();
			}

			@Override
			public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// If this page comes back empty or fails, the callbacks decrement pageIndex again,
				// so the next load-more asks for the same page.
				pageIndex++;
				GetJiaoAnList();
			}

		});
		//创建滑动菜单
		createSwipMenuListView();}
    /*
   得到教案列表数据
    */
	private void GetJiaoAnList(){
		HttpJiaoAnList httpJiaoAnList = new HttpJiaoAnList();
		httpJiaoAnList.setHttpCallback(new SimpleHttpCallback<CollectionJiaoAnList>(){
			@Override
			public void onSuccess(CollectionJiaoAnList jiaoanListCollection) {
				super.onSuccess(jiaoanListCollection);
				// Starts as an empty list, so a response without data still goes through the merge
				// below and leaves mList empty on page 1.
				List<CollectionJiaoAnList.info> page = new ArrayList<>();
				if (jiaoanListCollection.getData() != null) {
					page = jiaoanListCollection.getData().getList();
				}
				// Page 1 replaces mList; later pages are appended to it.
				if (pageIndex == 1 || mList == null) {
					mList = new ArrayList<>(page);
				} else {
					mList.addAll(page);
				}
				// Example: pages 1 and 2 are loaded, load-more asks for page 3, and it returns
				// nothing; pageIndex drops back to 2.
				if (page.size() == 0 && pageIndex > 1) {
					pageIndex--;
				}
				// Stops the refresh indicator and, on success, rebuilds the adapter over the
				// merged mList.
				onGetJiaoAnList(jiaoanListCollection);
				// setStatus runs here only when nothing is loaded at all, and it then shows the
				// no-data view for page 1.
				if (mList.size() == 0) {
					setStatus(jiaoanListCollection, pageIndex);
				}
			}

			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				// mList keeps the items loaded so far; only the page counter steps back before the
				// error view and toast are shown.
				if (pageIndex > 1) {
					pageIndex--;
				}
				setStatus(status, pageIndex);
				onGetJiaoAnList(null);
			}
		});
		// The page number and page size go out with each request, so the server returns one page
		// of pageSize items.
		httpJiaoAnList.setParams(userid,subjectid,pageIndex,pageSize);
		httpJiaoAnList.request();
	}

	/**
	 * 处理获取
	 * @param status
	 */
	private void onGetJiaoAnList(CollectionJiaoAnList status){
		// The refresh indicator is stopped first, whatever the outcome.
		mListView.onRefreshComplete(false);
		if (!HttpHelper.isSuccess(status)) {
			HttpHelper.toast(status);
			return;
		}
		// A new adapter is built over mList on each load and set on both the pull-to-refresh
		// wrapper and its inner swipe list.
		myJiaoAnAda = new MineColleationJiaoAnAda(getActivity(),mList);
		mListView.setAdapter(myJiaoAnAda);
		swipeMenuListView.setAdapter(myJiaoAnAda);
		myJiaoAnAda.notifyDataSetChanged();
	}
	@Override
	public void onClick(View view) {
		int id=view.getId();
	}
	/**
	 * 删除收藏
	 * @param origin_id
	 */
	private void DeletePaper(String origin_id){
		HttpDeleteCollect httpDeleteCollect=new HttpDeleteCollect();
		httpDeleteCollect.setHttpCallback(new SimpleHttpCallback<Info>(){
			@Override
			public void onSuccess(Info info) {
				super.onSuccess(info);
				onDeleteCollect(info);
			}

			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				onDeleteCollect(null);
			}

		});
		httpDeleteCollect.setParams(userid,origin_id,subjectid,"4");
		httpDeleteCollect.request();
	}

	private void onDeleteCollect(Info info){
		if (!HttpHelper.isSuccess(info)) {
			HttpHelper.toast(info);
			return;
		}
		// Reloads from page 1, so the list shows the first page again.
		pageIndex = 1;
		GetJiaoAnList();
	}

	/**
	 * 创建滑动控件
	 */
	private void createSwipMenuListView(){
		// The inner list owns the swipe menus, so this must run after initView has found
		// mListView.
		swipeMenuListView=mListView.getRefreshableView();
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes mList, the loaded items, and the course id is used as the
				// id to delete.
				String paperID=mList.get(position).getCourse_id()+"";
				DeletePaper(paperID);
			}
		});
		SwipeMenuCreator creator=getSwipeMenuCreator();
		// set creator
		swipeMenuListView.setMenuCreator(creator);
	}
	@NonNull
	private SwipeMenuCreator getSwipeMenuCreator() {
		// Each row gets one red delete item, 150 wide, with a white title.
		return new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(R.color.red_main);
				// set item width
				deleteItem.setWidth(150);
				deleteItem.setTitle(R.string.back_delete);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(19);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
	}

	/**
	 * On success only an empty first page shows the no-data view; on failure the error view with
	 * the reload listener is shown and a toast is raised. mList must be non-null on the success
	 * path.
	 */
	private void setStatus(IHttpResult2 status, int pageIndex) {
		if (HttpHelper.isSuccess(status)) {
			if (pageIndex == 1 && mList.size() == 0) {
				errorInfoView.showNoData(clickReloadDataListener);
			}
		} else {
			errorInfoView.show(status, clickReloadDataListener);
			//提示错误信息
			HttpHelper.toast(status);
		}
	}

    /**
     * 加载失败重新加载
     */
    private void initEvent() {
        // Tapping the error or empty view starts again from the first page.
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                GetJiaoAnList();
            }
        };
    }


}

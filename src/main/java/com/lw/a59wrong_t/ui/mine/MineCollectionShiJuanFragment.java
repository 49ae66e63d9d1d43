/*
 * Shows the current user's collected questions as a paged pull-to-refresh list and deletes an
 * entry when its swipe menu item is tapped. GetLWShiTiList fetches a page with HttpLWShiTiList and
 * appends the raw entries to mList. It turns the first question of each new entry into a
 * LwProblemModel in the List field, so List and mList advance together. LwErrorsWebViewAdapter
 * renders List, and a tapped row opens LwErrorsDetailsActivity. pageIndex is shared by refresh,
 * load-more, reload and delete the same way in each path, and a successful delete reloads from
 * page 1.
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
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.customHttp.HttpDeleteCollect;
import com.lw.a59wrong_t.customHttp.HttpLWShiTiList;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.CollectionLWShiTiList;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsDetailsActivity;
import com.lw.a59wrong_t.ui.search.SearchView;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class MineCollectionShiJuanFragment extends Fragment implements View.OnClickListener{
	private View view;
	private SearchView searchView;
	private SwipeMenuListView swipeMenuListView;
	private CustomPullToRefreshSwipeListView mListView;
	private LwErrorsWebViewAdapter myLWTiKuAda;

	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Raw collected entries for all loaded pages; swipe deletion reads the subject and origin ids
	 * from here by position.
	 */
	private List<CollectionLWShiTiList.info> mList;
	private Intent intent;
	private String paper_name;
	private String userid;
	private String subjectid;
	private String gradeid;

	private RelativeLayout rl;
	private int pageIndex=1;
	private int pageSize=10;
	private ErrorInfoView errorInfoView;
	private View.OnClickListener clickReloadDataListener;
	/**
	 * Scratch reference to the model most recently built in the conversion loop.
	 */
	private LwProblemModel lwProblemModel;
	/**
	 * Display models, one per mList entry and in the same order. Because the field is named List,
	 * that name means this field in expressions, while in type positions it still resolves to
	 * java.util.List.
	 */
	private ArrayList<LwProblemModel> List=new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_my_jiaoan,container,false);
		userid=""+UserDao.getCurrentUser().getUser_id();
		subjectid=""+UserDao.getCurrentUser().getUser_id();
		initEvent();
		initView();
		// The first load, with pageIndex still 1.
		GetLWShiTiList();
		return view;

	}

	private void initView(){
		rl = (RelativeLayout) view.findViewById(R.id.layoutContentView);
		errorInfoView = new ErrorInfoView(getActivity(), rl);
		mListView = (CustomPullToRefreshSwipeListView) view.findViewById(R.id.main_lv_search_results);
		//触发刷新
		mListView.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Pull-down refresh restarts from page 1, which clears List and replaces mList.
				pageIndex = 1;
				GetLWShiTiList();
			}

			@Override
			public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// An empty or failed page makes the callbacks decrement pageIndex, so the next
				// load-more retries the same page.
				pageIndex++;
				GetLWShiTiList();
			}

		});
		//创建滑动菜单
		createSwipMenuListView();
	}
	/**
	 * 得到收藏试题列表
	 */
	private void GetLWShiTiList(){
		// Cleared when the first page is requested, so later pages are appended to it.
		if (pageIndex == 1) {
			List.clear();
		}
		HttpLWShiTiList httpLWShiTiList=new HttpLWShiTiList();
		httpLWShiTiList.setHttpCallback(new SimpleHttpCallback<CollectionLWShiTiList>(){
			@Override
			public void onSuccess(CollectionLWShiTiList collectionLWShiTiList) {
				super.onSuccess(collectionLWShiTiList);
				// Without data, the spinner is stopped and the status reported; mList and
				// pageIndex are left unchanged.
				if (collectionLWShiTiList.getData() == null) {
					mListView.onRefreshComplete(false);
					setStatus(collectionLWShiTiList, pageIndex);
					return;
				}
				// Page 1 replaces mList; later pages are appended to it, in step with List.
				if (pageIndex == 1 || mList == null) {
					mList = new ArrayList<>();
				}
				// Records the count before appending, so only the newly added entries are
				// converted. Example: 10 entries loaded and page 2 returns 4, so the loop runs for
				// i = 10 to 13 and adds 4 models to List.
				int loaded = mList.size();
				mList.addAll(collectionLWShiTiList.getData().getList());
				// Nothing new on a later page steps the counter back.
				if (mList.size() == loaded && pageIndex > 1) {
					pageIndex--;
				}
				if (mList.size() == 0) {
					setStatus(collectionLWShiTiList, pageIndex);
				}
				// Only the first element of each entry's vos is copied, so every entry needs a
				// non-empty vos.
				for (int i = loaded; i < mList.size(); i++) {
					lwProblemModel=new LwProblemModel();
					lwProblemModel.setSubject_id(mList.get(i).getSubject_id());
					lwProblemModel.setQtype_name(mList.get(i).getVos().get(0).getQtype());
					lwProblemModel.setYear(mList.get(i).getVos().get(0).getYear());
					lwProblemModel.setKnowledges(mList.get(i).getVos().get(0).getKnowledges());
					lwProblemModel.setTitle(mList.get(i).getVos().get(0).getTitle());
					lwProblemModel.setAnswer2(mList.get(i).getVos().get(0).getAnswer2());
					lwProblemModel.setParse(mList.get(i).getVos().get(0).getParse());
					lwProblemModel.setOption_a(mList.get(i).getVos().get(0).getOption_a());
					lwProblemModel.setOption_b(mList.get(i).getVos().get(0).getOption_b());
					lwProblemModel.setOption_c(mList.get(i).getVos().get(0).getOption_c());
					lwProblemModel.setOption_d(mList.get(i).getVos().get(0).getOption_d());
					lwProblemModel.setOption_e(mList.get(i).getVos().get(0).getOption_e());
					List.add(lwProblemModel);
				}
				// Rebuilds the adapter over List and stops the refresh indicator.
				onGetJiaoAnList(collectionLWShiTiList);


			}

			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				// On failure the adapter is not rebuilt; the page steps back, and the error view
				// and toast are shown.
				mListView.onRefreshComplete(false);
				if (pageIndex > 1) {
					pageIndex--;
				}
				setStatus(status, pageIndex);

			}
		});
		httpLWShiTiList.setParams(userid, subjectid,pageIndex, pageSize);
		httpLWShiTiList.request();
	}
	private void onGetJiaoAnList(CollectionLWShiTiList status){
		mListView.onRefreshComplete(false);
		if (!HttpHelper.isSuccess(status)) {
			HttpHelper.toast(status);
			return;
		}
		// A new adapter is built over List on each load; its own item click is disabled, so the
		// list view listener below handles taps.
		myLWTiKuAda=new LwErrorsWebViewAdapter(List,false,getActivity(),false,null,null);
		myLWTiKuAda.setHasCollect(false);
		myLWTiKuAda.setDisableOnItemClick(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The model at position - 1 in the adapter's list is opened in the
								// detail screen.
								LwErrorsDetailsActivity.startSelf(getActivity(), myLWTiKuAda.getLwProblemModels().get(position - 1).model);
							}
						});
		mListView.setAdapter(myLWTiKuAda);
		swipeMenuListView.setAdapter(myLWTiKuAda);
		myLWTiKuAda.notifyDataSetChanged();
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
		// The user id, the entry's origin id and the current subjectid are sent with the delete
		// request.
		httpDeleteCollect.setParams(userid,origin_id,subjectid,"3");
		httpDeleteCollect.request();
	}

	private void onDeleteCollect(Info info){
		if (!HttpHelper.isSuccess(info)) {
			HttpHelper.toast(info);
			return;
		}
		// Reloads from page 1 after a delete.
		pageIndex = 1;
		GetLWShiTiList();
	}

	/**
	 * 创建滑动控件
	 */
	private void createSwipMenuListView(){
		swipeMenuListView=mListView.getRefreshableView();
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// subjectid is overwritten with the swiped entry's subject id, and that value is
				// used for later list requests too.
				subjectid=mList.get(position).getSubject_id()+"";
				// The entry's origin id is the id that gets deleted.
				String paperID=mList.get(position).getOrigin_id()+"";
				DeletePaper(paperID);
			}
		});
		SwipeMenuCreator creator=getSwipeMenuCreator();
		// set creator
		swipeMenuListView.setMenuCreator(creator);
	}
	@NonNull
	private SwipeMenuCreator getSwipeMenuCreator() {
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

	private void setStatus(IHttpResult2 status, int pageIndex) {
		if (HttpHelper.isSuccess(status)) {
			// The null check covers a first response that ended before mList was ever created.
			if (pageIndex == 1 && (mList == null || mList.size() == 0)) {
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
        // Tapping the error or empty view reloads from page 1, which clears List first.
        clickReloadDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                GetLWShiTiList();
            }
        };
    }




}

/*
 * Shows a selectable three-level tree of knowledge points fetched from the server. onCreate wires
 * the title bar and builds two adapters, then loadData shows a loading view and fires a query. On
 * a successful response, the result is converted into knowList and initExp copies it into
 * SuperTreeViewAdapter nodes, which are attached to the ExpandableListView. Any failed or rejected
 * response closes the activity.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.knowAdapter.SuperTreeViewAdapter;
import com.lw.a59wrong_t.adapter.knowAdapter.TreeViewAdapter;
import com.lw.a59wrong_t.customHttp.HttpQueryKnowledges;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.prepareErrors.KnowLedgeInfo;
import com.lw.a59wrong_t.model.prepareErrors.Knowledge;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeListActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView elv;
    private TreeViewAdapter adapter;
    //自定义Adapter
    private SuperTreeViewAdapter superAdapter;
    private LoadingView loadingView;
    private List<Knowledge> knowList = new ArrayList<>();//服务端获取的知识点列表（三层结构集合）
    private Knowledge knowledge = new Knowledge();//用于上述知识点转换的工具

    private TextView title_center_tv, title_right_tv;
    private ImageView title_left_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_list);

        initView();
        loadData();
    }

    private void initView() {

        title_center_tv= (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.selet_knowledge);

        title_left_iv= (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        title_right_tv= (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.ok_text);
        title_right_tv.setOnClickListener(this);


        elv = (ExpandableListView) findViewById(R.id.knowledge_elv);
        // Removing the group indicator leaves expand/collapse feedback to the adapter's own row
        // views.
        elv.setGroupIndicator(null);

        adapter = new TreeViewAdapter(KnowledgeListActivity.this, 38, KnowledgeListActivity.this);
        //自定义Adapter
        superAdapter = new SuperTreeViewAdapter(KnowledgeListActivity.this, stvClickEvent, KnowledgeListActivity.this);
    }

    /**
     * Shows the clicked group and child positions in a toast. Returning false leaves the click
     * unconsumed, so other handling of it still runs.
     */
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            String msg = "parent_id = " + groupPosition + " child_id = " + childPosition;
            Toast.makeText(KnowledgeListActivity.this, msg, Toast.LENGTH_SHORT).show();
            return false;
        }
    };


    /**
     * Rebuilds the whole tree from knowList, so repeated loads replace the old nodes instead of
     * appending to them.
     */
    private void initExp() {
        adapter.removeAll();
        adapter.notifyDataSetChanged();
        //自定义Adapter
        superAdapter.RemoveAll();
        superAdapter.notifyDataSetChanged();
        // The node list is taken after RemoveAll, is filled below, and is then passed back through
        // UpdateTreeNode.
        List<SuperTreeViewAdapter.SuperTreeNode> superNodeTree = superAdapter.GetTreeNode();
        for (int i = 0; i < knowList.size(); i++) {
            SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
            superNode.parent = knowList.get(i);
            // A top-level entry that is null or has no children still gets a group row, just one
            // with no sub-nodes.
            if (knowList.get(i) == null || knowList.get(i).getChildren() == null ||knowList.get(i).getChildren().size() == 0) {
                //不做处理
            } else {
                for (int j = 0; j < knowList.get(i).getChildren().size(); j++) {
                    TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                    node.parent = knowList.get(i).getChildren().get(j);
                    // A second-level entry that is null or has a null child list is dropped
                    // entirely. An empty but non-null list still yields a TreeNode with no leaves.
                    // For example, a top entry with children A (null list) and B (two leaves) ends
                    // up with one TreeNode, B's, holding two leaves.
                    if (knowList.get(i).getChildren().get(j) == null || knowList.get(i).getChildren().get(j).getChildren() == null) {
                        //不做处理
                    } else {
                        for (int k = 0; k < knowList.get(i).getChildren().get(j).getChildren().size(); k++) {
                            node.childs.add(knowList.get(i).getChildren().get(j).getChildren().get(k));
                        }
                        superNode.childs.add(node);
                    }
                }
            }
            superNodeTree.add(superNode);
        }

        superAdapter.UpdateTreeNode(superNodeTree);
        elv.setAdapter(superAdapter);
    }


    /**
     * Created once by loadData and reused, so the callback is registered only on the first load.
     */
    private HttpQueryKnowledges httpQueryKnowledges;

    /**
     * 加载知识点数据,准备题
     */
    private void loadData() {
        // The loading view is created lazily and kept, so later loads reuse the same instance.
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
        }
        loadingView.show();
        if (httpQueryKnowledges == null) {
            httpQueryKnowledges = new HttpQueryKnowledges();
            // The two arguments select the prepare-question category of knowledge points.
            httpQueryKnowledges.setParams(2, 2);//准备题类的知识点
            httpQueryKnowledges.setHttpCallback(new SimpleHttpCallback<KnowLedgeInfo>() {
                @Override
                public void onSuccess(KnowLedgeInfo knowLedgeInfo) {
                    super.onSuccess(knowLedgeInfo);
                    loadingView.dismiss();
                    // Only the code "+1000" counts as success. A null body or any other code shows
                    // a toast and leaves the screen.
                    if (knowLedgeInfo != null && knowLedgeInfo.getCode().equals("+1000")) {
                        Log.e("知识点返回值", String.valueOf(knowLedgeInfo));
                        knowList = knowledge.uploadKnowledgeToShow(knowLedgeInfo);
                        initExp();//自定义TreeViewAdapter
                    } else {
                        T.t("获取数据失败~");
                        finish();
                    }
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                    // A transport failure closes the screen without any message of its own, beyond
                    // whatever the base callback does.
                    finish();
                }
            });
        }
        // Runs on every call to loadData, including the first one after the callback is set up.
        httpQueryKnowledges.request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                // Must follow finish() so the slide-out transition replaces the default exit
                // animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            // Marks a tapped list item's check icon as chosen. Nothing here resets it, so the mark
            // only changes one way.
            case R.id.know_list_item_check_iv://选中，变图标
                v.setBackgroundResource(R.mipmap.choose);
                break;
        }
    }
}

/*
 * Backs a ListView of problem rows, wrapping each LwProblemModel with a selected flag and keeping
 * a set of selected IDs, held as strings, in step with those flags. Every selection change reaches
 * onCheckChanged, which updates selectedIDs and tells the listener. Changes come from addData,
 * setAllSelectedOrNot, setSelectedIds or a tap on a row's selection view. IDs in the disabled set
 * are never added to selectedIDs or reported. Rows are recycled through Holder, whose web view
 * loads one local page and exposes the bound row's HTML JSON to script under the name "app". The
 * disabled set must be filled before data is added, which is why the constructor calls
 * setDisabledIDs first.
 */
package com.lw.a59wrong_t.ui.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.util.ArrayList;
import java.util.HashSet;

public class MineColleationShiJuanAda extends BaseAdapter{

    private ArrayList<LwErrorsWebViewAdapter.LwProblemModelWrapper> lwProblemModels;
    private boolean chooseMode = false;// 选择模式,多选

    private LwErrorsWebViewAdapter.LwErrorsWebviewListAdapterListener listener;

    public MineColleationShiJuanAda(ArrayList<LwProblemModel> lwProblemModels
            , boolean defaultSelected
            , Activity activity
            , boolean chooseMode
            , ArrayList<Integer> disabledIDs
            , String toastMsg) {
        // Disabled IDs are stored before addData runs so its onCheckChanged calls already skip
        // disabled models; in the other order, defaultSelected true would put disabled IDs into
        // selectedIDs.
        setDisabledIDs(disabledIDs, toastMsg);
        // clearOld true starts from an empty list and selection set, and with defaultSelected true
        // the ID of every enabled model ends up in selectedIDs.
        addData(lwProblemModels, true, defaultSelected);
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    private boolean hasCollect = true;
    /**
     * 设置是否收藏
     */
    public void setHasCollect(boolean b){
        hasCollect = b;
    }

    private Activity activity;

    private HashSet<String> selectedIDs = new HashSet<>();
    /**
     * IDs are stored as strings, for example Integer 42 as "42", to match the getId() + "" keys
     * used in isDisabledID and selectedIDs.
     */
    private HashSet<String> disabledIDs = new HashSet<>();
    private String toastMsg;
    /**
     * A null list leaves the disabled set as it is; this method only adds IDs and never removes
     * earlier ones.
     */
    private void setDisabledIDs(ArrayList<Integer> disabledIDs, String toastMsg){
        if(disabledIDs != null){
            for(Integer id : disabledIDs)
                this.disabledIDs.add(id + "");
        }
        this.toastMsg = toastMsg;
    }
    private boolean isDisabledID(LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper){
        if(wrapper == null) return false;
        return isDisabledID(wrapper.model);
    }
    private boolean isDisabledID(LwProblemModel wrapper){
        if(wrapper == null) return false;
        return disabledIDs.contains(wrapper.getId() + "");
    }

    private String baseHtmlString;
    public void setBaseHtmlString(String string){
        baseHtmlString = string;
    }
    /**
     * Only enabled items whose state actually differs are changed and reported. Then the rows
     * currently on screen are updated directly. Rows whose tag is not this adapter's Holder are
     * skipped.
     */
    public void setAllSelectedOrNot(ListView listView, boolean flag){
        for ( LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper : this.lwProblemModels){
            if (wrapper.selected != flag){
                // The disabled check comes after the state comparison, so a disabled wrapper keeps
                // whatever flag it had (possibly true from defaultSelected) and is not reported.
                if (isDisabledID(wrapper)) continue;
                wrapper.selected = flag;
                onCheckChanged(null, null, wrapper);
            }
        }
        // Only rows currently attached to the ListView are touched here; rows scrolled off screen
        // pick up the new state from wrapper.selected when bindData next runs.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++){
            View v = listView.getChildAt(i);
            Object tag = v.getTag();
            if (tag == null || tag instanceof Holder == false) continue;
            Holder holder = (Holder) tag;
            // A holder with null data is not treated as disabled, so its indicator is still
            // updated.
            if (isDisabledID(holder.data)) continue;
            holder.tvSelected.setSelected(flag);
        }
    }

    /**
     * With clearOld false, existing wrappers and selected IDs are kept and new ones appended; a
     * model added twice gets two wrappers but only one string ID in selectedIDs. Each new wrapper
     * goes through onCheckChanged, so the listener hears of every enabled model with null view and
     * holder.
     */
    public void addData(ArrayList<LwProblemModel> lwProblemModels, boolean clearOld, boolean defaultSelected) {
        if(this.lwProblemModels == null)
            this.lwProblemModels = new  ArrayList<>();
        if(clearOld){
            this.lwProblemModels.clear();
            selectedIDs.clear();
        }
        if(lwProblemModels != null){
            for (LwProblemModel model : lwProblemModels){
                LwErrorsWebViewAdapter.LwProblemModelWrapper w
                        = new LwErrorsWebViewAdapter.LwProblemModelWrapper(defaultSelected, model);
                this.lwProblemModels.add(w);
                onCheckChanged(null, null, w);
            }
        }
    }


    @Override
    public int getCount() {
        return lwProblemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return lwProblemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the model's own ID, not the list position.
        return lwProblemModels.get(position).model.getId();
    }

    public ArrayList<LwProblemModel> getSelectedLwProblemModels(){
        ArrayList<LwProblemModel> lwProblemModels = new ArrayList<>();
        for (LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper : this.lwProblemModels){
            // A disabled wrapper is left out even if its flag is true, so this list agrees with
            // selectedIDs except that a duplicated ID appears once per wrapper here.
            if(wrapper.selected && isDisabledID(wrapper) == false)
                lwProblemModels.add(wrapper.model);
        }
        return lwProblemModels;
    }

    public HashSet<String> getSelectedIDs(){
        // The adapter's own set is returned, so changes made by a caller alter the recorded
        // selection without touching the wrapper flags.
        return selectedIDs;
    }

    /**
     * v and holder are only passed on to the listener and may be null: bulk and programmatic
     * changes pass both as null, and a row tap passes only the view.
     */
    private void onCheckChanged(View v, LwErrorsWebViewAdapter.Holder holder ,LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper){
        String id = wrapper.model.getId() + "";
        if(isDisabledID(wrapper)) return ;
        if(wrapper.selected)
            selectedIDs.add(id);
        else
            selectedIDs.remove(id);
        if(listener != null)
            listener.onItemCheckChanged(v, holder, wrapper, wrapper.selected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row inflates the layout and stores its Holder as the tag, while a recycled row
        // reuses that tag; bindData always runs, so a reused holder is rebound to the wrapper at
        // this position.
        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_lw_colleationshijuan_errors2, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.bindData(position, lwProblemModels.get(position), chooseMode);
        return convertView;
    }


    public void setListener(LwErrorsWebViewAdapter.LwErrorsWebviewListAdapterListener l){
        listener = l;
    }

    public void setSelectedIds(HashSet<String> lwIds){
        // Null is treated as an empty set, which clears the flag on every wrapper that had one.
        if(lwIds == null) lwIds = new HashSet<>();
        boolean isSelected;
        for (LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper : lwProblemModels){
            isSelected = lwIds.contains(wrapper.model.getId() + "");
            // Only wrappers whose flag changes are reported. For example, with input {"7"}, an
            // unselected wrapper 7 becomes selected and is added, and a selected wrapper 9 is
            // cleared and removed. A disabled wrapper still gets its flag changed, but
            // onCheckChanged ignores it.
            if(isSelected != wrapper.selected){
                wrapper.selected = isSelected;
                onCheckChanged(null, null, wrapper);
            }
        }
    }

    public static interface LwErrorsWebviewListAdapterListener {
        void onItemCheckChanged(View v, LwErrorsWebViewAdapter.Holder holder, LwErrorsWebViewAdapter.LwProblemModelWrapper wrapper, boolean selected);
        void onClickItem(View v, LwErrorsWebViewAdapter.Holder holder);
        // 收藏或取消收藏
        void onClickAddOrRemoveCollect(View v, LwErrorsWebViewAdapter.Holder holder);
    }

    /**
     * One Holder is created per inflated row and kept as that row's tag; setAllSelectedOrNot finds
     * visible rows through this tag.
     */
    public class Holder extends SimpleAdapterHolder {
        TextView tvYear = (TextView) getView(R.id.tvYear);
        TextView tvQtypeName = (TextView) getView(R.id.tvQtypeName);
        TextView tvSelected = (TextView) getView(R.id.tvSelected);
        CustomWebView webView  = (CustomWebView) getView(R.id.webView);
        View viewLeftMargin = getView(R.id.viewLeftMargin);
        View tvViewAll = getView(R.id.tvViewAll);

        public LwErrorsWebViewAdapter.LwProblemModelWrapper data;
        public int position;

        public Holder(View itemView) {
            super(itemView);
            webView.setBgColor(activity.getResources().getColor(R.color.bg_img_gray));
            webView.setDisabledTouchEvent(true);
            tvSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is read when the tap happens, not when the listener is set, so a
                    // recycled row toggles the wrapper it currently shows; taps on disabled rows
                    // change nothing.
                    LwErrorsWebViewAdapter.LwProblemModelWrapper d = Holder.this.data;
                    if (d == null || isDisabledID(d)) return;
                    d.selected = !d.selected;
                    tvSelected.setSelected(d.selected);
                    onCheckChanged(v, null, d);
                }
            });
            // The holder itself is registered under "app", so script in the page can call its
            // @JavascriptInterface methods; Android exposes only annotated methods to JavaScript.
            webView.addJavascriptInterface(this, "app");
            webView.setListener(new CustomWebView.WebViewListener() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onPageCommitVisible(WebView webView, String url) {

                }

                @Override
                public void onContentHeightChanged(CustomWebView webView,
                                                   int oldContentViewHeight,
                                                   int newContentViewHeight,
                                                   boolean canScroll) {
                    // The view-all control is shown only while the web view reports that its
                    // content can scroll.
                    tvViewAll.setVisibility(canScroll ? View.VISIBLE : View.GONE);
                }
            });
        }

        @JavascriptInterface
        public String getDataJson(){
            return data != null ? data.getHtml() : null;
        }

        public void bindData(int position
                , LwErrorsWebViewAdapter.LwProblemModelWrapper data
                , boolean isChooseMode){
            // This first computes "unchanged": true only when the previous data has non-null HTML
            // equal to the new HTML, and the next line inverts it. So a first bind, or null HTML,
            // always reloads, while rebinding a row to the same HTML leaves the loaded page alone.
            boolean diffrent = this.data != null && this.data.getHtml() != null
                    && this.data.getHtml().equals(data.getHtml());
            diffrent = !diffrent;
            this.position = position;
            this.data = data;
            tvYear.setText("年份:" + data.model.getYear());
            tvQtypeName.setText(data.model.getQtype_name());
            tvSelected.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
            tvSelected.setSelected(data.selected);
            // 内容变化时才重新加载页面
            if(diffrent)
                webView.loadAssetUrl("/LwSimilarErrorDetails.html");
        }
    }

    /**
     * getHtml fetches model.getHtmlJsonInfo() on first use and caches it; if that returns null,
     * nothing is cached and the next call fetches again.
     */
    public static class LwProblemModelWrapper{
        private String htmlString = null;
        public boolean selected;
        public LwProblemModel model;
        public LwProblemModelWrapper(boolean selected, LwProblemModel model){
            this.selected = selected;
            this.model = model;
        }
        public LwProblemModelWrapper(LwProblemModel model){
            this(false, model);
        }

        public String getHtml(){
            if(htmlString == null)
                htmlString = model.getHtmlJsonInfo();
            return htmlString;
        }
    }

}

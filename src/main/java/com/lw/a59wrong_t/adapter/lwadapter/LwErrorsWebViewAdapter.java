/*
 * Lists problem models in a ListView, each row rendering its HTML in a CustomWebView that loads a
 * local asset page and pulls the row's HTML back through a JavaScript bridge named "app". Each
 * model is wrapped with a selected flag, and selectedIDs is kept in step by onCheckChanged, which
 * addData, setAllSelectedOrNot, setSelectedIds and check-box taps call after changing a flag. IDs
 * given as disabled are skipped by onCheckChanged, drawn with a disabled check image and left out
 * of getSelectedLwProblemModels. In choose mode rows show a check box; otherwise they show a
 * collect label when hasCollect is set. Check, collect and row-click events reach callers through
 * the listener.
 */
package com.lw.a59wrong_t.adapter.lwadapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.util.ArrayList;
import java.util.HashSet;

public class LwErrorsWebViewAdapter extends BaseAdapter {

    private String baseHtmlString;
    private LwErrorsWebviewListAdapterListener listener;
    private ArrayList<LwProblemModelWrapper> lwProblemModels;

    private boolean chooseMode = false;//是否为选题模式
    private boolean hasCollect = true;//是否具有收藏功能
    /**
     * String forms of selected, non-disabled ids; only onCheckChanged adds or removes entries, and
     * getSelectedIDs hands out this same set.
     */
    private HashSet<String> selectedIDs = new HashSet<>();
    /**
     * Ids are stored as strings so lookups can compare against model.getId() + "".
     */
    private HashSet<String> disabledIDs = new HashSet<>();
    private Activity activity;
    private String toastMsg;
    /**
     * Read only in the Holder constructor, so it affects rows inflated after it is set; earlier
     * rows keep their listeners.
     */
    private boolean disableOnItemClick = false;

    /**
     * Disabled ids are loaded before addData so the initial onCheckChanged calls already skip
     * them; the listener is still null here, so the initial population fires no callbacks.
     */
    public LwErrorsWebViewAdapter(ArrayList<LwProblemModel> lwProblemModels, boolean defaultSelected, Activity activity, boolean chooseMode, ArrayList<Integer> disabledIDS, String whyDisabledMsg) {
        this.setDisabledIDs(disabledIDS, whyDisabledMsg);
        this.addData(lwProblemModels, true, defaultSelected);
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    private void setDisabledIDs(ArrayList<Integer> disabledIDS, String whyDisabledMsg) {
        if (disabledIDS != null) {
            for (Integer disabledID : disabledIDS) {
                disabledIDs.add(disabledID + "");
            }
        }
        this.toastMsg = whyDisabledMsg;
    }

    public ArrayList<LwProblemModelWrapper> getLwProblemModels() {
        return lwProblemModels;
    }

    private boolean isDisabledID(LwProblemModelWrapper model) {
        if (model == null) return false;
        return isDisabledID(model.model);
    }

    public void setDisableOnItemClick(boolean disableOnItemClick) {
        this.disableOnItemClick = disableOnItemClick;
    }

    private boolean isDisabledID(LwProblemModel model) {
        if (model == null) return false;
        return disabledIDs.contains(model.getId() + "");
    }

    public void setBaseHtmlString(String baseHtmlString) {
        this.baseHtmlString = baseHtmlString;
    }

    /**
     * Updates the models first, firing callbacks only for wrappers whose flag actually changes and
     * that are not disabled, then repaints the check image of rows currently on screen; off-screen
     * rows pick up the flag when bindData runs.
     */
    public void setAllSelectedOrNot(ListView listView, boolean allSelected) {
        for (LwProblemModelWrapper model : lwProblemModels) {
            if (model.selected != allSelected && !isDisabledID(model)) {
                model.selected = allSelected;
                onCheckChanged(null, null, model);
            }
        }

        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = listView.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null && tag instanceof Holder) {
                Holder holder = (Holder) tag;
                if (!isDisabledID(holder.data)) {
                    holder.changeCbSelected(allSelected);
                }
            }
        }
    }

    /**
     * With clearOld both the wrappers and selectedIDs are emptied; each new model is wrapped with
     * defaultSelected and sent through onCheckChanged so selectedIDs and the listener see it. A
     * null list only clears. The method does not notify the view itself.
     */
    public void addData(ArrayList<LwProblemModel> lwProblemModels, boolean clearOld, boolean defaultSelected) {
        if (this.lwProblemModels == null) this.lwProblemModels = new ArrayList<>();

        if (clearOld) {
            this.lwProblemModels.clear();
            selectedIDs.clear();
        }

        if (lwProblemModels != null) {
            for (LwProblemModel lwProblemModel : lwProblemModels) {
                LwProblemModelWrapper lwProblemModelWrapper = new LwProblemModelWrapper(defaultSelected,lwProblemModel);
                this.lwProblemModels.add(lwProblemModelWrapper);
                onCheckChanged(null, null, lwProblemModelWrapper);
            }
        }
    }

    @Override
    public int getCount() {
        return lwProblemModels.size();
    }

    @Override
    public Object getItem(int i) {
        return lwProblemModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the model's own id.
        return lwProblemModels.get(i).model.getId();
    }

    /**
     * Builds a new list on each call and filters disabled wrappers even when their flag is set,
     * which setSelectedIds can do.
     */
    public ArrayList<LwProblemModel> getSelectedLwProblemModels() {
        ArrayList<LwProblemModel> lwProblemModels1 = new ArrayList<>();
        for (LwProblemModelWrapper lwProblemModel : lwProblemModels) {
            if (lwProblemModel.selected && !isDisabledID(lwProblemModel)) {
                lwProblemModels1.add(lwProblemModel.model);
            }
        }
        return lwProblemModels1;
    }

    public HashSet<String> getSelectedIDs() {
        return selectedIDs;
    }

    /**
     * view and holder are null for changes made in code rather than by a tap. Example: a selected
     * wrapper with id 42 adds "42" to selectedIDs; after deselection "42" is removed.
     */
    private void onCheckChanged(View view, Holder holder, LwProblemModelWrapper model) {
        String id = model.model.getId() + "";
        if (!isDisabledID(model)) {
            if (model.selected) {
                selectedIDs.add(id);
            } else {
                selectedIDs.remove(id);
            }

            if (listener != null) {
                listener.onItemCheckChanged(view, holder, model, model.selected);
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.layout_lw_errors2, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        LwProblemModelWrapper data = lwProblemModels.get(i);
        // The adapter's current chooseMode decides whether this row shows a check box or the
        // collect label.
        holder.bindData(i, data,chooseMode);

        return view;
    }

    public void setListener(LwErrorsWebviewListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * A null set is treated as empty, which deselects everything; only wrappers whose flag differs
     * are changed and reported. Disabled wrappers still get the flag but never enter selectedIDs.
     * Visible rows are not repainted here.
     */
    public void setSelectedIds(HashSet<String> selectedIds) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        for (LwProblemModelWrapper model : lwProblemModels) {
            boolean select = selectedIds.contains(model.model.getId() + "");
            if (select != model.selected) {
                model.selected = select;
                onCheckChanged(null, null, model);
            }
        }
    }

    public interface LwErrorsWebviewListAdapterListener {
        public void onItemCheckChanged(View v, Holder holder, LwProblemModelWrapper model, boolean isSelected);

        public void onClickAddOrRemoveCollect(View v, Holder holder);

        public void onClickItem(View v, Holder holder);
    }

    public static class LwProblemModelWrapper {
        public boolean selected;
        public LwProblemModel model;
        private String htmlString = null;

        public LwProblemModelWrapper( boolean selected , LwProblemModel lwProblemModel){
            this.selected = selected;
            this.model = lwProblemModel;
        }
        //默认选中状态为false
        public LwProblemModelWrapper(LwProblemModel lwProblemModel) {
            this(false,lwProblemModel);
        }

        /**
         * Caches the first non-null HTML; if the model returns null it is fetched again on the
         * next call.
         */
        public String getHtml() {
            if (htmlString == null) {
                htmlString = model.getHtmlJsonInfo();
            }
            return htmlString;
        }
    }

    /**
     * Row holder that also acts as the JavaScript object the row's page calls.
     */
    public class Holder extends SimpleAdapterHolder {
        TextView tvYear;
        TextView tvQtypeName;
        TextView tvDiffName;
        LinearLayout layoutCb;
        TextView tvSelected;
        CustomWebView webView;
        View viewLeftMargin;
        View tvViewAll;
        TextView tvAddOrCancelCollect;

        public LwProblemModelWrapper data;
        public int position;

        public Holder(View itemView) {
            super(itemView);
            tvYear = (TextView) getView(R.id.tvYear);
            tvQtypeName = (TextView) getView(R.id.tvQtypeName);
            tvDiffName = (TextView) getView(R.id.tvDiffName);
            layoutCb = (LinearLayout) getView(R.id.layoutCb);
            tvSelected = (TextView) getView(R.id.tvSelected);
            webView = (CustomWebView) getView(R.id.webView);
            viewLeftMargin = getView(R.id.viewLeftMargin);
            tvViewAll = getView(R.id.tvViewAll);

            webView.setBgColor(activity.getResources().getColor(R.color.bg_img_gray));

            // Touches on the web view are disabled, so taps fall through to the row and its click
            // listener.
            webView.setDisabledTouchEvent(true);
            tvAddOrCancelCollect = (TextView) getView(R.id.tvAddOrCancelCollect);
            webView.addJavascriptInterface(this, "app");

            // When disableOnItemClick is true, the collect, check-box and row-click listeners are
            // all left unset.
            if (!disableOnItemClick) {
                tvAddOrCancelCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickAddOrRemoveCollect(v, Holder.this);
                        }
                    }
                });

                View.OnClickListener onClickCb = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a disabled row shows toastMsg when it is non-empty; otherwise
                        // it flips the flag and image, then syncs selectedIDs and notifies through
                        // onCheckChanged.
                        if (data != null) {
                            if (isDisabledID(data)) {
                                if (!TextUtils.isEmpty(toastMsg)) {
                                    T.tOnTop(toastMsg);
                                }
                            } else {
                                changeCbSelected(!data.selected);
                                onCheckChanged(view, Holder.this, data);
                            }
                        }
                    }
                };
                tvSelected.setOnClickListener(onClickCb);
                layoutCb.setOnClickListener(onClickCb);

                View.OnClickListener onClickItemListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClickItem(view, Holder.this);
                        }
                    }
                };

            itemView.setOnClickListener(onClickItemListener);
        }
        }

        /**
         * Called by the loaded page through the "app" bridge to get this row's HTML; it returns
         * null before the first bind.
         */
        @JavascriptInterface
        public String getDataJson() {
            return data != null ? data.getHtml() : null;
        }

        /**
         * Assumes data has been bound; it does not touch selectedIDs, so callers pair it with
         * onCheckChanged.
         */
        public void changeCbSelected(boolean isSelected) {
            data.selected = isSelected;
            setTextViewSelected(isSelected);
        }

        private void setTextViewSelected(boolean isSelected) {
            tvSelected.setBackgroundResource(isSelected ? R.mipmap.choose : R.mipmap.unch);
        }

        private void setTextViewDisabled() {
            tvSelected.setBackgroundResource(R.mipmap.choose_disabled);
        }

        /**
         * htmlChanged compares the previous wrapper's HTML with the new one before data is
         * replaced, so a recycled row showing the same HTML is not reloaded. Example: a fresh
         * holder has null data, so htmlChanged is true and the page loads.
         */
        public void bindData(int position, LwProblemModelWrapper data,boolean chooseMode) {
            boolean htmlChanged = this.data == null || this.data.getHtml() == null
                    || !this.data.getHtml().equals(data.getHtml());
            this.position = position;
            this.data = data;
            tvYear.setText("年份:" + data.model.getYear());
            tvQtypeName.setText(data.model.getQtype_name());
            if (TextUtils.isEmpty(data.model.getDiff_name())) {
                tvDiffName.setVisibility(View.GONE);
            } else {
                tvDiffName.setVisibility(View.VISIBLE);
                tvDiffName.setText("难度:" + data.model.getDiff_name());
            }


            if (chooseMode) {
                layoutCb.setVisibility(View.VISIBLE);
                viewLeftMargin.setVisibility(View.GONE);
                if (isDisabledID(data)) {
                    setTextViewDisabled();
                } else {
                    setTextViewSelected(data.selected);
                }
            } else {
                viewLeftMargin.setVisibility(View.VISIBLE);
                layoutCb.setVisibility(View.GONE);
            }
            resetCollectStatus();
            if (htmlChanged) {
                // The page fetches its content through getDataJson after loading, which works
                // because data was assigned above.
                webView.loadAssetUrl("/LwSimilarErrorDetails.html");
            }
        }

        /**
         * Shows the label only outside choose mode and when hasCollect is set; is_collect equal to
         * 1 shows the cancel text, any other value the add text. It reads the adapter's chooseMode
         * field, not bindData's parameter.
         */
        public void resetCollectStatus() {
            if (!chooseMode && hasCollect) {
                tvAddOrCancelCollect.setVisibility(View.VISIBLE);
                tvAddOrCancelCollect.setText(data.model.getIs_collect() == 1 ? "取消收藏" : "加入收藏");
            } else {
                tvAddOrCancelCollect.setVisibility(View.GONE);
            }
        }

    }
}

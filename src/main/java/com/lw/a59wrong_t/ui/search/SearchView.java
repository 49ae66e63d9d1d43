/*
 * Builds a search bar entirely in code: a rounded input box holding an EditText and a clear mark,
 * a search button beside it, and a suggestion ListView below. Each edit toggles the clear mark,
 * asks the listener to refill suggestions, and shows them only for non-empty text once an adapter
 * is set. The IME search action, the enter key, the button and a tapped suggestion all end in
 * search(). search() hides the suggestions and the keyboard before reporting the trimmed text.
 * settingText lets a suggestion be written into the field without starting a new suggestion round.
 */
package com.lw.a59wrong_t.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 搜索栏：输入框 + 清除 + 搜索按钮，输入时在下方显示自动补全列表，点补全项或搜索即回调onSearch
 */
public class SearchView extends LinearLayout {
    private final EditText etInput;
    private final TextView tvClear;
    private final ListView lvTips;
    private ArrayAdapter<String> autoCompleteAdapter;
    private SearchViewListener searchViewListener;
    /** Set while the text is filled in from a tip, so no new tips open. */
    private boolean settingText;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Sizes are given in dp and scaled by density; with density 2 the 8dp padding becomes
        // 16px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout inputBox = new LinearLayout(context);
        inputBox.setOrientation(HORIZONTAL);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(0xFFF0F0F0);
        inputBg.setCornerRadius(16 * density);
        inputBox.setBackgroundDrawable(inputBg);
        inputBox.setPadding(padding + padding / 2, 0, padding, 0);
        // Width 0 with weight 1 lets the input box take whatever width the search button leaves,
        // and its height is fixed at 34dp.
        bar.addView(inputBox, new LayoutParams(0, (int) (34 * density), 1));

        etInput = new EditText(context);
        // Removing the EditText's own background leaves only the rounded grey box behind it.
        etInput.setBackgroundDrawable(null);
        etInput.setSingleLine(true);
        etInput.setHint("请输入关键字");
        etInput.setTextSize(14);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setPadding(0, 0, 0, 0);
        inputBox.addView(etInput, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tvClear = new TextView(context);
        tvClear.setText("×");
        tvClear.setTextSize(18);
        tvClear.setTextColor(0xFF999999);
        tvClear.setPadding(padding, 0, padding / 2, 0);
        tvClear.setVisibility(GONE);
        inputBox.addView(tvClear, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvSearch = new TextView(context);
        tvSearch.setText("搜索");
        tvSearch.setTextSize(15);
        tvSearch.setTextColor(0xFF333333);
        tvSearch.setPadding(padding + padding / 2, padding / 2, 0, padding / 2);
        bar.addView(tvSearch, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lvTips = new ListView(context);
        lvTips.setBackgroundColor(Color.WHITE);
        lvTips.setVisibility(GONE);
        addView(lvTips, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                tvClear.setVisibility(text.isEmpty() ? GONE : VISIBLE);
                // The clear mark is updated before this check, so it still appears when a
                // suggestion fills the field.
                if (settingText) return;
                if (searchViewListener != null) {
                    // The listener refills the auto-complete adapter for this text.
                    searchViewListener.onRefreshAutoComplete(text);
                }
                // Visibility depends only on the text and on an adapter being set, not on how many
                // suggestions the adapter holds.
                lvTips.setVisibility(!text.isEmpty() && autoCompleteAdapter != null ? VISIBLE : GONE);
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The IME action comes with a null event, while the enter key sends a down and
                    // an up event. Searching only on null or down gives one search per press, and
                    // returning true consumes both events.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs afterTextChanged, which hides the clear mark and the
                // suggestions and passes "" to onRefreshAutoComplete.
                etInput.setText("");
            }
        });
        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The flag brackets setText so afterTextChanged skips the refresh. It is reset
                // before search() runs, and the cursor is moved to the end of the text.
                settingText = true;
                etInput.setText(item == null ? "" : item.toString());
                etInput.setSelection(etInput.getText().length());
                settingText = false;
                search();
            }
        });
    }

    private void search() {
        lvTips.setVisibility(GONE);
        // The keyboard is hidden through the input field's window token, and a null service is
        // skipped.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        if (searchViewListener != null) {
            // The text is trimmed and may be empty; the listener receives it either way.
            searchViewListener.onSearch(etInput.getText().toString().trim());
        }
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setAutoCompleteAdapter(ArrayAdapter<String> autoCompleteAdapter) {
        this.autoCompleteAdapter = autoCompleteAdapter;
        lvTips.setAdapter(autoCompleteAdapter);
        // An adapter set while the field is empty keeps the list hidden; otherwise the list's
        // visibility is left as it was.
        if (TextUtils.isEmpty(etInput.getText())) {
            lvTips.setVisibility(GONE);
        }
    }

    public interface SearchViewListener {
        /**
         * 输入变化时，刷新自动补全的数据
         */
        void onRefreshAutoComplete(String text);

        /**
         * 开始搜索
         */
        void onSearch(String text);
    }
}

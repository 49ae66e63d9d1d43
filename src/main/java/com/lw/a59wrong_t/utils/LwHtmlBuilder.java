/*
 * Builds a question's HTML text by joining a title, lettered options, lettered answers and the
 * HTML of nested builders, each part included according to the flags set through setRule. The
 * parts are appended in that order with no separators or tags added, and each nested builder
 * renders with its own flags. Callers fill the builder through the chaining add methods and then
 * call html, which changes no state and can be called again.
 */
package com.lw.a59wrong_t.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * html文本构建器
 */
public class LwHtmlBuilder {
    private ArrayList<String> options;
    private ArrayList<String> answers;
    private ArrayList<LwHtmlBuilder> subQuestion;

    private String title;
    private boolean withOptions = true;
    private boolean withAnswers = true;
    private boolean withSubQuestions = true;

    /**
     * By default options and sub-questions are included and answers are left out.
     */
    public LwHtmlBuilder() {
        this(true, false, true);
    }

    public LwHtmlBuilder(boolean withOptions, boolean withAnswers, boolean withSubQuestions) {
        setRule(withOptions, withAnswers, withSubQuestions);
        options = new ArrayList<>();
        answers = new ArrayList<>();
        subQuestion = new ArrayList<>();
    }

    /**
     * 设置文本构造规则
     *
     * @param withOptions      包含选项
     * @param withAnswers      包含答案内容
     * @param withSubQuestions 包含子题
     */
    public void setRule(boolean withOptions, boolean withAnswers, boolean withSubQuestions) {
        this.withOptions = withOptions;
        this.withAnswers = withAnswers;
        this.withSubQuestions = withSubQuestions;
    }

    public LwHtmlBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public LwHtmlBuilder addOption(String option) {
        options.add(option);
        return this;
    }

    public LwHtmlBuilder addAnswer(String answer) {
        answers.add(answer);
        return this;
    }

    public LwHtmlBuilder addSub(LwHtmlBuilder sub) {
        subQuestion.add(sub);
        return this;
    }


    public String html() {
        StringBuilder stringBuilder = new StringBuilder();

        //buildTitle
        appendHtml(stringBuilder, title);

        //buildOptions
        if (withOptions) {
            appendHtmlOptions(stringBuilder, options);
        }

        //buildAns
        if (withAnswers) {
            // Answers are lettered the same way as options and start again at A.
            appendHtmlOptions(stringBuilder, answers);
        }

        //buildSubQuestion
        if (withSubQuestions) {
            for (LwHtmlBuilder lwHtmlBuilder : subQuestion) {
                appendHtml(stringBuilder, lwHtmlBuilder.html());
            }
        }
        // For example, title "Q" with options "1" and "2" under the default rules gives
        // "QA.&nbsp;&nbsp;1B.&nbsp;&nbsp;2".
        return stringBuilder.toString();
    }

    private void appendHtmlOptions(StringBuilder stringBuilder, ArrayList<String> values) {
        if (values == null || stringBuilder == null) return;
        char preStart = 'A';
        int index = 0;
        for (String str : values) {
            // Null or empty entries are skipped without using a letter, so "x", "", "y" give
            // "A.&nbsp;&nbsp;x" then "B.&nbsp;&nbsp;y". Letters follow char codes, so only the
            // first 26 kept entries get A to Z.
            if (!TextUtils.isEmpty(str)) {
                String value = (char) (preStart + index) + ".&nbsp;&nbsp;" + str;
                appendHtml(stringBuilder, value);
                index++;
            }
        }
    }

    private void appendHtml(StringBuilder stringBuilder, Object value) {
        // A null title or value is skipped, so a builder with nothing set yields an empty string.
        if (value == null || stringBuilder == null) return;
        stringBuilder.append(value);
    }

}

/*
 * Problem-bank item that can be rendered on a web page: toHtmlJson turns every instance field into
 * a JSON object and adds a showAnswer flag. The two public JSON methods differ only in that flag,
 * and MyErrorModel.toLwProblemModel builds instances of this class, so both sources share one page
 * format.
 */
package com.lw.a59wrong_t.model.httpModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One problem of the problem bank. It is drawn by the web pages LwSimilarErrorDetails.html and
 * lwErrors, which get it as JSON (the field names below) from getHtmlJsonInfo; showAnswer tells
 * the page to show answer2 and parse.
 */
public class LwProblemModel implements Serializable {
    /**
     * Fixed value, so Java serialization keeps the same class identity while it stays unchanged;
     * Gson leaves it out because it is static.
     */
    private static final long serialVersionUID = 1L;

    /**
     * long, so ids beyond the int range survive; Gson writes it as a JSON number under the key
     * "id".
     */
    private long id;
    private int subject_id;
    private String qtype_name;
    private String diff_name;
    private String year;
    private String knowledges;
    private String title;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;
    private String option_e;
    /**
     * Carried in the JSON for both showAnswer values; only the flag tells the page whether to
     * display it.
     */
    private String answer2;
    private String parse;
    // is_collect 1 = in my collection
    private int is_collect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getQtype_name() {
        return qtype_name;
    }

    public void setQtype_name(String qtype_name) {
        this.qtype_name = qtype_name;
    }

    public String getDiff_name() {
        return diff_name;
    }

    public void setDiff_name(String diff_name) {
        this.diff_name = diff_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(String knowledges) {
        this.knowledges = knowledges;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOption_a() {
        return option_a;
    }

    public void setOption_a(String option_a) {
        this.option_a = option_a;
    }

    public String getOption_b() {
        return option_b;
    }

    public void setOption_b(String option_b) {
        this.option_b = option_b;
    }

    public String getOption_c() {
        return option_c;
    }

    public void setOption_c(String option_c) {
        this.option_c = option_c;
    }

    public String getOption_d() {
        return option_d;
    }

    public void setOption_d(String option_d) {
        this.option_d = option_d;
    }

    public String getOption_e() {
        return option_e;
    }

    public void setOption_e(String option_e) {
        this.option_e = option_e;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * JSON of this problem for the web page, answer hidden.
     */
    public String getHtmlJsonInfo() {
        // Passes false, but answer2 and parse are still present in the JSON; only showAnswer
        // differs from getHtmlJsonInfoWithShowAnswer.
        return toHtmlJson(false);
    }

    /**
     * JSON of this problem for the web page, answer shown.
     */
    public String getHtmlJsonInfoWithShowAnswer() {
        // Passes true; the JSON is otherwise identical to getHtmlJsonInfo.
        return toHtmlJson(true);
    }

    /**
     * Serializes the fields by name and appends the flag, e.g. id 5, title "t" and showAnswer
     * false give {"id":5,"subject_id":0,"title":"t","is_collect":0,"showAnswer":false} with
     * default Gson settings.
     */
    private String toHtmlJson(boolean showAnswer) {
        // A new Gson with default settings: primitive fields always appear (0 when unset), while
        // null strings are left out of the tree.
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        // Added after the fields, so it is last in the output; a field of the same name would be
        // replaced.
        json.addProperty("showAnswer", showAnswer);
        return json.toString();
    }
}

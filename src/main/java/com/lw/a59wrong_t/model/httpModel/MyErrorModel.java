/*
 * Item of the user's own problem bank as plain fields; its only logic, toLwProblemModel, copies it
 * into the problem-bank model so both kinds can be shown by the same list and page. Three fields
 * change name on the way: titletype_name to qtype_name, difficulty_name to diff_name and answer to
 * answer2; the rest keep their names.
 */
package com.lw.a59wrong_t.model.httpModel;

/**
 * One problem of my problem bank (我的试题).
 */
public class MyErrorModel {
    private long id;
    private int subject_id;
    /**
     * Becomes qtype_name in the problem-bank model.
     */
    private String titletype_name;
    /**
     * Becomes diff_name in the problem-bank model.
     */
    private String difficulty_name;
    private String year;
    private String knowledges;
    private String title;
    /**
     * Becomes answer2 in the problem-bank model, which is what the page shows when showAnswer is
     * true.
     */
    private String answer;
    private String parse;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;
    private String option_e;
    /**
     * Copied unchanged into the problem-bank model's is_collect.
     */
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

    public String getTitletype_name() {
        return titletype_name;
    }

    public void setTitletype_name(String titletype_name) {
        this.titletype_name = titletype_name;
    }

    public String getDifficulty_name() {
        return difficulty_name;
    }

    public void setDifficulty_name(String difficulty_name) {
        this.difficulty_name = difficulty_name;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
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

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Rough conversion to the problem-bank model, so the same list and web page can show it.
     */
    public LwProblemModel toLwProblemModel() {
        // A new object on each call; later changes to this model do not reach the returned one,
        // and the strings are shared but immutable.
        LwProblemModel model = new LwProblemModel();
        model.setId(id);
        model.setSubject_id(subject_id);
        // Name change: a titletype_name of "choice" arrives as qtype_name "choice".
        model.setQtype_name(titletype_name);
        // Name change: difficulty_name goes to diff_name with its value untouched.
        model.setDiff_name(difficulty_name);
        model.setYear(year);
        model.setKnowledges(knowledges);
        model.setTitle(title);
        // Name change: answer is stored as answer2, so getHtmlJsonInfo of the result carries it
        // under the key "answer2".
        model.setAnswer2(answer);
        model.setParse(parse);
        model.setOption_a(option_a);
        model.setOption_b(option_b);
        model.setOption_c(option_c);
        model.setOption_d(option_d);
        model.setOption_e(option_e);
        // Last copy; every field of MyErrorModel has now been set on the result.
        model.setIs_collect(is_collect);
        return model;
    }
}

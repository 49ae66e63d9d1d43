/*
 * Builds a POST that attaches existing questions as similar questions of one wrong question in a
 * course. setParams joins the question ids into one comma-separated field and sends the source
 * type as text.
 */
package com.lw.a59wrong_t.customHttp.courseware;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.AddSimilarResult;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;

import java.util.ArrayList;

/**
 * 单题根据题目id和来源添加相似题（云题库、我的题库、学生错题），返回的相似题与 ids 顺序一致
 */
public class HttpAddSimilarByErrorsIdAndType extends BaseHttp<HttpWithArrayResult<AddSimilarResult>> {

    public HttpAddSimilarByErrorsIdAndType() {
        setUrl(API.url_courseware_add_similar_by_idAndType);
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * @param ids      题目id，以逗号分隔发送，如 "12,15"
     * @param fromType 来源类型（theme_system）：1 云题库，3 我的题库，5 学生错题
     */
    public void setParams(String course_id, String wrong_id, ArrayList<Long> ids, int fromType) {
        clearParams();
        // Joined by hand: a comma goes before every id except the first. So [12, 15] becomes
        // "12,15", [7] becomes "7", and an empty list gives "".
        StringBuilder idsBuilder = new StringBuilder();
        for (Long id : ids) {
            if (idsBuilder.length() > 0) {
                idsBuilder.append(",");
            }
            idsBuilder.append(id);
        }
        addParams("course_id", course_id);
        addParams("wrong_id", wrong_id);
        addParams("similar_wrong_ids", idsBuilder.toString());
        // The int is sent as decimal text, e.g. 5 becomes "5".
        addParams("theme_system", String.valueOf(fromType));
    }
}

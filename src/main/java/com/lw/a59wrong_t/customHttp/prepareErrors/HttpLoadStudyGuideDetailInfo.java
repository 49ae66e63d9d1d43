/*
 * Builds the POST request for one study guide's details: the constructor fixes URL and method, and
 * setParams supplies guide_id as its decimal text.
 */
package com.lw.a59wrong_t.customHttp.prepareErrors;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideDetailInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

//根据id获取学案详细信息
public class HttpLoadStudyGuideDetailInfo extends BaseHttp<StudyGuideDetailInfo> {

    public HttpLoadStudyGuideDetailInfo() {
        setUrl(UrlCongfig.DOWNLOAD_STUDYGUIDE_DETAIL_INFO);
        setHttpMethod(HTTPMETHOD_POST);
    }


    public void setParams(long guide_id) {
        clearParams();
        addParams("guide_id",String.valueOf(guide_id));
    }
}

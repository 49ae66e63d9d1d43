/*
 * Prepares a paged POST to collectionInfo/collectionCourse.action, typed to CollectionJiaoAnList,
 * that lists a user's collected items for one subject.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.CollectionJiaoAnList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpJiaoAnList extends BaseHttp<CollectionJiaoAnList>{
    public HttpJiaoAnList(){
        setUrl(UrlCongfig.url + "collectionInfo/collectionCourse.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Page index and size become decimal text through concatenation; user_id and subject_id pass
     * through as given.
     */
    public void setParams(String user_id, String subject_id, int pageIndex, int pageSize) {
        clearParams();
        addParams("user_id", user_id);
        addParams("subject_id", subject_id);
        addParams("pageIndex", pageIndex+"");
        addParams("pageSize", pageSize+"");
    }
}

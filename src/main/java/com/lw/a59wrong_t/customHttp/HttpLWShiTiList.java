/*
 * Prepares a paged POST to collectionInfo/qryCollectionInfo.action, typed to
 * CollectionLWShiTiList, that lists a user's collected questions.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.CollectionLWShiTiList;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpLWShiTiList extends BaseHttp<CollectionLWShiTiList>{

    public HttpLWShiTiList(){
        setUrl(UrlCongfig.url + "collectionInfo/qryCollectionInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Clears old parameters, then sends user_id with pageIndex and pageSize as decimal text.
     */
    public void setParams(String user_id, String subject_id, int pageIndex, int pageSize) {
        clearParams();
        addParams("user_id", user_id);
        addParams("pageIndex", pageIndex+"");
        addParams("pageSize", pageSize+"");

    }
}

/*
 * Prepares a POST to my/addUserEduInfo.action under the shared base URL, typed to UserInfo,
 * carrying a user's chosen education and subject ids.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

public class HttpAddUserEduInfo extends BaseHttp<UserInfo> {
    public HttpAddUserEduInfo() {
        setUrl(UrlCongfig.url + "my/addUserEduInfo.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * Replaces any earlier parameters, so a reused instance sends only these three values; the id
     * lists go out as the given strings.
     */
    public void setParams(String user_id, String educationIds, String subjectIds) {
        clearParams();
        addParams("user_id", user_id);
        addParams("educationIds", educationIds);
        addParams("subjectIds", subjectIds);
    }
}

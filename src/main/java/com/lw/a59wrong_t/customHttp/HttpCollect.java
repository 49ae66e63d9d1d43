/*
 * Sends add-collect and remove-collect requests for the logged-in user, each method switching the
 * URL, rebuilding the parameters and calling request() itself. The constructor fixes the method to
 * GET, and the origin constants say what kind of item origin_id refers to.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;

public class HttpCollect extends BaseHttp<Status> {

    /**
     * Values for the origin argument, each sent as its decimal text.
     */
    public static final int ORIGIN_FROM_TEACHER_CLASS = 1;
    public static final int ORIGIN_FROM_MY_CLASS = 2;
    public static final int ORIGIN_FROM_LW = 3;
    public static final int ORIGIN_FROM_COURSEWARE = 4;

    public HttpCollect() {
        setHttpMethod(HTTPMETHOD_GET);
    }

    /**
     * A current user must exist in UserDao, since its id is read here; the request fires at once,
     * so there is no separate setParams step.
     */
    public void addCollect(int origin, String origin_id, String subject_id) {
        setUrl(API.url_add_collect);
        clearParams();
        addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
        addParams("origin", "" + origin);
        addParams("origin_id", origin_id);
        addParams("subject_id", subject_id);
        request();
    }

    /**
     * Mirrors addCollect with the same four parameters, but targets the delete URL.
     */
    public void removeCollect(int origin, String origin_id, String subject_id) {
        setUrl(API.url_delete_collect);
        clearParams();
        addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
        addParams("origin", "" + origin);
        addParams("origin_id", origin_id);
        addParams("subject_id", subject_id);
        request();
    }
}

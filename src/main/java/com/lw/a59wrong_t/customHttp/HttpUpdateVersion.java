/*
 * Posts the installed app's version details to API.url_query_version_udpate and reads an
 * HttpWithObjectResult of UpdateVersionModel; setParams takes no arguments and fills in every
 * field itself.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.UpdateVersionModel;
import com.lw.a59wrong_t.ui.application.MyApplication;
import com.lw.a59wrong_t.utils.autoUpdate.PackageUtils;

/**
 * 版本升级
 */
public class HttpUpdateVersion extends BaseHttp<HttpWithObjectResult<UpdateVersionModel>> {

    public HttpUpdateVersion() {
        setUrl(API.url_query_version_udpate);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams() {
        clearParams();
        // origin_terminal is the fixed text "3", built by concatenation.
        addParams("origin_terminal", 3 + "");
        addParams("app_name", "59_teacher");
        // versionCode comes from the package info of MyApplication's instance and becomes text, so
        // code 12 is sent as "12"; the application instance must exist before this call.
        addParams("version_code", PackageUtils.queryPackageInfo(MyApplication.getInstance()).versionCode + "");
    }
}

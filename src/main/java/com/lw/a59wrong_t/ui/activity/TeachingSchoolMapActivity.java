/*
 * Shows teaching locations as markers on the map set up by MapActivity. onCreate sets the title
 * and starts one request, which is registered with autoCancelHttp before it is sent. On a
 * successful response, each school with a "|"-separated point string is converted with
 * getLatLngFromBaidu and added as a marker. Failures are ignored.
 */
package com.lw.a59wrong_t.ui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.model.LatLng;
import com.lw.a59wrong_t.customHttp.HttpFindTeachingSchool;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.TeachingSchool;
import com.lw.a59wrong_t.utils.common.SimpleTools;

import java.util.ArrayList;

public class TeachingSchoolMapActivity extends MapActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layoutTitle.setTitle("教学点");
        getData();
    }

    private void getData()
    {
        HttpFindTeachingSchool http = new HttpFindTeachingSchool();
        // The request is handed to the base class before request() is called.
        autoCancelHttp(http);
        http.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<TeachingSchool>>()
        {
            @Override
            public void onSuccess(HttpWithArrayResult<TeachingSchool> teachingSchoolHttpWithArrayResult)
            {
                super.onSuccess(teachingSchoolHttpWithArrayResult);
                // onSuccess can still carry a result that HttpHelper.isSuccess rejects; only
                // accepted results add markers.
                if(HttpHelper.isSuccess(teachingSchoolHttpWithArrayResult))
                {
                    addMarkers(teachingSchoolHttpWithArrayResult.getData());
                }
            }

            @Override
            public void onFailure(Status status)
            {

            }
        });
        http.request();
    }

    private void addMarkers(ArrayList<TeachingSchool> all)
    {
        if (all != null)
        {
            for (TeachingSchool one : all)
            {
                // Entries with no point, or with no "|" in it, are skipped.
                if(one.getPoint() != null && one.getPoint().contains("|")) {
                    String name = one.getSCHOOL_NAME();
                    // The marker's detail line is the address and the phone number joined by two
                    // spaces.
                    String address = one.getAddress() + "  " + one.getPhone();
                    String[] point = one.getPoint().split("\\|");
                    // LatLng takes latitude first, so the second part is used as latitude and the
                    // first as longitude. Example: "116.40|39.90" becomes LatLng(39.90, 116.40)
                    // before conversion.
                    double[] point_latlng = new double[]{SimpleTools.getDouble(point[1]), SimpleTools.getDouble(point[0])};
                    LatLng latLng = getLatLngFromBaidu(new LatLng(point_latlng[0], point_latlng[1]));
                    addMarker(latLng, name, address, one);
                }
            }
        }
    }
}

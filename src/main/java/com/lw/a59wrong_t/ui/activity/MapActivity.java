/*
 * The title bar's back arrow finishes the activity, and its right button is hidden. addMarker
 * wraps each point in a Marker and hands it to MarkerMapView. The view recomputes every marker's
 * screen position from the bounding box of all markers on each draw and each tap, so adding one
 * marker can move the others. A tap released near a dot passes its title and snippet to T.t; the
 * first match in list order wins. mapView exists only after onCreate, so addMarker must not be
 * called earlier.
 */
package com.lw.a59wrong_t.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.httpModel.TeachingSchool;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面的基类：标题栏 + 地图，子类调用 addMarker 在地图上标点。
 * <p>
 * 坐标用高德（GCJ-02）坐标系；百度（BD-09）坐标先用 getLatLngFromBaidu 转换。
 * 地图本身由 {@link MarkerMapView} 画出：按所有标记点的范围缩放，每个点画成一个圆点和名称，点击圆点提示名称和说明。
 */
public class MapActivity extends BaseActivity {

    /**
     * Scale factor for the small sine and cosine corrections in getLatLngFromBaidu, which is its
     * only user.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    protected HeaderTitleLayout layoutTitle;
    protected MarkerMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        layoutTitle = (HeaderTitleLayout) findViewById(R.id.layoutTitle);
        layoutTitle.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutTitle.setRightBtnVisible(false);
        FrameLayout mapContainer = (FrameLayout) findViewById(R.id.mapContainer);
        // Created in code and added to the container at full size; addMarker dereferences this
        // field, so calling it before onCreate throws NullPointerException.
        mapView = new MarkerMapView(this);
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 百度坐标（BD-09）转高德坐标（GCJ-02）
     */
    public LatLng getLatLngFromBaidu(LatLng baidu) {
        // Removes a fixed offset, then turns the offset point into a radius and an angle; each
        // gets a small periodic correction before being turned back into coordinates.
        double x = baidu.longitude - 0.0065;
        double y = baidu.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // LatLng takes latitude first, so z·sin(theta) is the latitude and z·cos(theta) the
        // longitude. Example: longitude 0.0065 and latitude 0.006 give x = y = 0, so z = 0 and the
        // result is (0, 0).
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * 在地图上添加一个标记
     *
     * @param latLng  位置（高德坐标）
     * @param title   标记名称
     * @param snippet 标记说明
     * @param data    标记对应的教学点
     */
    public void addMarker(LatLng latLng, String title, String snippet, TeachingSchool data) {
        // Each call adds a new Marker and triggers a redraw; markers at the same position are all
        // kept, and the newest is drawn on top.
        mapView.addMarker(new Marker(latLng, title, snippet, data));
    }

    /**
     * 一个标记点
     */
    public static class Marker {
        public final LatLng position;
        public final String title;
        public final String snippet;
        public final TeachingSchool data;

        public Marker(LatLng position, String title, String snippet, TeachingSchool data) {
            this.position = position;
            this.title = title;
            this.snippet = snippet;
            this.data = data;
        }
    }

    /**
     * 画标记点的地图视图
     */
    public static class MarkerMapView extends View {
        private static final float RADIUS_DP = 8;
        /**
         * Insertion-ordered and unbounded; drawing and hit testing both walk it from front to
         * back.
         */
        private final List<Marker> markers = new ArrayList<>();
        private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        public MarkerMapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            pointPaint.setColor(Color.RED);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(12 * density);
            setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xE6));
        }

        public void addMarker(Marker marker) {
            markers.add(marker);
            invalidate();
        }

        public List<Marker> getMarkers() {
            // Returns the live list, so adding to it directly skips the invalidate that addMarker
            // does.
            return markers;
        }

        /**
         * 标记点在视图中的位置 {x, y}：经度向右、纬度向上，按所有点的范围缩放，四周留出边距
         */
        public float[] getScreenPoint(Marker marker) {
            // The bounding box is rebuilt on every call, so one onDraw over n markers takes n²
            // steps.
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
            for (Marker m : markers) {
                minLat = Math.min(minLat, m.position.latitude);
                maxLat = Math.max(maxLat, m.position.latitude);
                minLng = Math.min(minLng, m.position.longitude);
                maxLng = Math.max(maxLng, m.position.longitude);
            }
            // Leaves a 40dp margin on each side; the drawable size is clamped to at least 1px, so
            // a view not yet laid out (width 0) still gives finite coordinates.
            float margin = 40 * density;
            float w = Math.max(getWidth() - 2 * margin, 1);
            float h = Math.max(getHeight() - 2 * margin, 1);
            double spanLng = maxLng - minLng;
            double spanLat = maxLat - minLat;
            // Example: a 400px-wide view at density 1 gives w = 320, so a marker halfway between
            // minLng and maxLng gets x = 160 and is drawn at 200. A single marker, or markers all
            // on one longitude, have a span of 0 and are centred instead.
            float x = spanLng > 0 ? (float) ((marker.position.longitude - minLng) / spanLng * w) : w / 2;
            // Latitude is flipped so north is up: maxLat maps to the top margin and minLat to the
            // bottom one.
            float y = spanLat > 0 ? (float) ((maxLat - marker.position.latitude) / spanLat * h) : h / 2;
            return new float[]{margin + x, margin + y};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // 8dp dot radius; each title starts 1.5 radii right of its dot's centre and half a
            // radius below it.
            float r = RADIUS_DP * density;
            for (Marker marker : markers) {
                float[] p = getScreenPoint(marker);
                canvas.drawCircle(p[0], p[1], r, pointPaint);
                // A marker with a null title is drawn as a dot only.
                if (marker.title != null) {
                    canvas.drawText(marker.title, p[0] + r * 1.5f, p[1] + r / 2, textPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming ACTION_DOWN makes Android deliver the matching ACTION_UP to this view;
            // without it the tap test below would never run.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is a square of half-side two radii (16dp) around each dot, which is
                // larger than the dot itself.
                float r = RADIUS_DP * density * 2;
                for (Marker marker : markers) {
                    float[] p = getScreenPoint(marker);
                    if (Math.abs(event.getX() - p[0]) <= r && Math.abs(event.getY() - p[1]) <= r) {
                        // String concatenation turns a null title or snippet into the text "null".
                        T.t(marker.title + "\n" + marker.snippet);
                        return true;
                    }
                }
            }
            // Taps that miss every marker, and other actions such as moves, fall through to View's
            // default handling.
            return super.onTouchEvent(event);
        }
    }
}

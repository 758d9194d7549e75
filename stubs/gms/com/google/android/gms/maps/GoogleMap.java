// Stand-in for the Google Maps API (no registry serves it here). Its view keeps the markers and
// the camera, projects positions with Web Mercator (a zoom level maps 360 degrees to 256 x 2^zoom
// pixels), draws a plain background whose colour tells the map type and a dot per marker, and
// passes taps to the marker or map-click listener. No tiles are fetched.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final int[] TYPE_COLOURS = {
            Color.LTGRAY, 0xffe8e0c8, 0xff2e4a2e, 0xffc8d8a8, 0xff4a5a3a };

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private int mMapType = MAP_TYPE_NORMAL;
    private LatLng mTarget = new LatLng(0, 0);
    private double mZoom = 2;

    GoogleMap(Context context) {
        mView = new MapView(context);
    }

    View getView() {
        return mView;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** The stand-in draws no location layer, so there is nothing to switch. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            double[] sw = world(update.bounds.southwest, 0);
            double[] ne = world(update.bounds.northeast, 0);
            mTarget = fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
            // A view not yet laid out has zero size, and this clamps the area to one pixel; Google
            // Maps throws IllegalStateException for a bounds update used before layout.
            double width = Math.max(1, mView.getWidth() - 2 * update.padding);
            double height = Math.max(1, mView.getHeight() - 2 * update.padding);
            double spanX = Math.max(ne[0] - sw[0], 1e-9);
            double spanY = Math.max(sw[1] - ne[1], 1e-9);
            mZoom = Math.min(21, Math.log(Math.min(width / spanX, height / spanY)) / Math.log(2));
        } else {
            mTarget = update.target;
            mZoom = update.zoom;
        }
        mView.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, where Google Maps animates the camera over time.
        moveCamera(update);
    }

    public void setMapType(int type) {
        mMapType = type;
        mView.invalidate();
    }

    public int getMapType() {
        return mMapType;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private static double[] world(LatLng position, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(position.latitude));
        double x = (position.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] { x, y };
    }

    private static LatLng fromWorld(double x, double y, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lon = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lon);
    }

    double[] toScreen(LatLng position) {
        double[] p = world(position, mZoom);
        double[] c = world(mTarget, mZoom);
        return new double[] { p[0] - c[0] + mView.getWidth() / 2.0, p[1] - c[1] + mView.getHeight() / 2.0 };
    }

    LatLng fromScreen(double x, double y) {
        double[] c = world(mTarget, mZoom);
        return fromWorld(x - mView.getWidth() / 2.0 + c[0], y - mView.getHeight() / 2.0 + c[1], mZoom);
    }

    private class MapView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the view with one colour per map type where Google Maps draws map tiles.
            canvas.drawColor(TYPE_COLOURS[mMapType]);
            float radius = 8 * getResources().getDisplayMetrics().density;
            for (Marker marker : mMarkers) {
                double[] xy = toScreen(marker.getPosition());
                mPaint.setColor(Color.RED);
                canvas.drawCircle((float) xy[0], (float) xy[1], radius, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lift of a touch is acted on, so drags neither pan nor zoom, unlike Google
            // Maps.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                double reach = 24 * getResources().getDisplayMetrics().density;
                for (Marker marker : mMarkers) {
                    double[] xy = toScreen(marker.getPosition());
                    if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) <= reach) {
                        if (mMarkerClickListener != null)
                            mMarkerClickListener.onMarkerClick(marker);
                        return true;
                    }
                }
                if (mMapClickListener != null)
                    mMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        }
    }
}

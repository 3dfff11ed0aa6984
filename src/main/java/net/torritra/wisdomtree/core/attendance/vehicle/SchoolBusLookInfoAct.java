package net.torritra.wisdomtree.core.attendance.vehicle;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.SchoolBusData;
import net.torritra.wisdomtree.core.bean.SchoolBusDetailRequest;
import net.torritra.wisdomtree.core.bean.SchoolBusDetailResult;
import net.torritra.wisdomtree.core.bean.SchoolBusPositionRequest;
import net.torritra.wisdomtree.core.bean.SchoolBusPositionResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Map screen for one school bus. It shows the bus's live position, the user's own location, the
 * teacher and the bus schedule. The bus position is polled only while busData.inTime == 1; outside
 * that window the camera falls back to the user's location.
 */
public class SchoolBusLookInfoAct extends BaseFragAct implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener,
        LocationSource {
    private View mainView;

    private static final int ACCURACY_STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int ACCURACY_FILL_COLOR = Color.argb(10, 0, 0, 180);

    private MapView mapView;

    private ImageView zoomInButton, zoomOutButton, myLocationButton, busLocationButton;
    private TextView locationTipText;
    private AvatarView teacherAvatar;
    private ImageView phoneButton;
    private TextView teacherNameText;
    private LinearLayout statusLayout;
    private ImageView statusImage;
    private TextView statusText;
    private TextView busNameText, busNumberText, busTimeText;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationSource.OnLocationChangedListener locationChangedListener;

    private Marker myMarker;
    private Marker busMarker;
    private Circle accuracyCircle;

    private LatLng myLatLng;
    private LatLng busLatLng;
    private Bundle savedState;
    private MapSensorHelper mapSensorHelper;

    private SchoolBusData busData;

    private TimerTask refreshTask;
    private Timer refreshTimer;
    private String busAlias;
    private boolean locationInitialized = false;
    private boolean followBus = true;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_school_bus_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Only client type 1 gets the right-hand title button that switches buses.
        if (App.getAppType() == 1) {
            applyTitleWithLeftIconAndButton(getString(R.string.school_bus_look_title),
                    R.drawable.icon_back, getString(R.string.school_bus_change));
        } else {
            applyTitleWithLeftIconAndButton(getString(R.string.school_bus_look_title),
                    R.drawable.icon_back, "");
        }
        initViews();

        // Bus data passed in the intent skips the network load. Without it, the detail is fetched
        // using the user's school and, for client type 1, the user's child.
        busData = (SchoolBusData) getIntent().getSerializableExtra("BUSINFO");
        if (busData != null) {
            followBus = true;
            busAlias = busData.alias;
            updateBusInfoView();
        } else {
            loadBusInfo();
        }
    }

    /**
     * A new intent with bus data replaces the current bus. updateBusInfoView clears the old marker
     * and rings and restarts or stops polling to match.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        busData = (SchoolBusData) intent.getSerializableExtra("BUSINFO");
        if (busData != null) {
            followBus = true;
            busAlias = busData.alias;
            updateBusInfoView();
        }
    }

    /**
     * This starts polling the bus position every 10 seconds, with the first fetch immediately. Any
     * earlier timer is stopped first so that repeated calls never stack several pollers. The
     * TimerTask runs on a background thread, which is why the request and the map updates are
     * handed to the UI thread.
     */
    public void onTapExit() {
        stopPolling();
        // 定时取实时位置
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        loadBusPosition();
                    }
                });
            }
        };
        refreshTimer.schedule(refreshTask, 0, 10000); // 10秒获取一次位置数据
    }

    public void stopPolling() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void initViews() {
        mainView = findViewById(R.id.main_view);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }
        mapSensorHelper = new MapSensorHelper(this);
        if (mapSensorHelper != null) {
            mapSensorHelper.registerSensorListener();
        }
        zoomInButton = (ImageView) findViewById(R.id.map_zoom_in);
        zoomOutButton = (ImageView) findViewById(R.id.map_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        busLocationButton = (ImageView) findViewById(R.id.location_bus);
        busLocationButton.setOnClickListener(this);
        myLocationButton = (ImageView) findViewById(R.id.location_my);
        myLocationButton.setOnClickListener(this);
        locationTipText = (TextView) findViewById(R.id.location_tip);
        locationTipText.setVisibility(View.GONE);

        teacherAvatar = (AvatarView) findViewById(R.id.avatar);
        phoneButton = (ImageView) findViewById(R.id.bus_phone);
        phoneButton.setOnClickListener(this);
        teacherNameText = (TextView) findViewById(R.id.bus_teacher);

        statusLayout = (LinearLayout) findViewById(R.id.status_bg);
        statusLayout.setOnClickListener(this);
        statusImage = (ImageView) findViewById(R.id.status_image);
        statusText = (TextView) findViewById(R.id.status_des);

        busNameText = (TextView) findViewById(R.id.bus_name);
        busNumberText = (TextView) findViewById(R.id.bus_number);
        busTimeText = (TextView) findViewById(R.id.bus_time);
    }

    private void loadBusInfo() {
        setLoadingState(contentState);
        SchoolBusDetailRequest request = new SchoolBusDetailRequest();
        // Only client type 1 sends a child id. Other clients query by school alone.
        if (App.getAppType() == 1) {
            request.childId = App.getUserInfo().child_id;
        }
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.SCHOOL_BUS_DETAIL, request, SchoolBusDetailResult.class, new ResponseCallback<SchoolBusDetailResult>() {
            @Override
            public void onSuccess(SchoolBusDetailResult result) throws Exception {
                dismissLoading();
                if (result != null) {

                    busData = result.data;
                    if (result.data != null) {
                        busAlias = result.data.alias;
                    }
                    updateBusInfoView();
                }
            }

            @Override
            public void onError(int errCode, Object obj) {
                dismissLoading();
            }
        });
    }

    private void loadBusPosition() {
        SchoolBusPositionRequest request = new SchoolBusPositionRequest();
        request.alias = busAlias;
        RequestManager.getInstance().request(context, ApiUrls.SCHOOL_BUS_POSITION, request, SchoolBusPositionResult.class, new ResponseCallback<SchoolBusPositionResult>() {
            @Override
            public void onSuccess(SchoolBusPositionResult result) throws Exception {
                if (result != null) {
                    // A response without data means the bus has no position. The view then falls
                    // back to the user's own location, when one is known.
                    if (result.data == null) {
                        if (myLatLng != null) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLng));
                        }
                    } else if (!TextUtils.isEmpty(result.data.latitude) && !TextUtils.isEmpty(result.data.longitude)) {
                        locationTipText.setVisibility(View.GONE);
                        try {
                            double latitude = Double.valueOf(result.data.latitude);
                            double longitude = Double.valueOf(result.data.longitude);
                            // A coordinate of exactly 0 is treated as "no fix". The bus is not
                            // moved, and the camera recenters on the user if a location is known.
                            if (latitude == 0 || longitude == 0) { // 如果当前点位置是0，就不显示
                                locationTipText.setVisibility(View.VISIBLE);
                                locationTipText.setText(getString(R.string.schools_bus_location_error));
                                if (myLatLng != null) {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLng));
                                }
                                return;
                            }
                            busLatLng = new LatLng(latitude, longitude);
                            locationTipText.setVisibility(View.GONE);
                        } catch (Exception e) {
                            return;
                        }

                        // followBus is never cleared anywhere in this class, so every successful
                        // poll recenters the camera on the bus.
                        if (followBus) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(busLatLng));
                            followBus = true;
                        }
                        // The first valid position creates the marker and starts the pulse rings.
                        // Later positions only move the existing marker and rings, so the pulse
                        // animations are not restarted every 10 seconds.
                        if (busMarker == null) {
                            showBusWithPulse(busLatLng);
                        } else {
                            busMarker.setPosition(busLatLng);
                        }
                        if (pulseCircleFirst!=null){
                            pulseCircleFirst.setCenter(busLatLng);
                        }
                        if (pulseCircleSecond!=null){
                            pulseCircleSecond.setCenter(busLatLng);
                        }
                        if (pulseCircleThird!=null){
                            pulseCircleThird.setCenter(busLatLng);
                        }

                    } else {
                        locationTipText.setVisibility(View.VISIBLE);
                        locationTipText.setText(getString(R.string.schools_bus_location_error));
                    }
                }
            }

            @Override
            public void onError(int errCode, Object obj) {
                locationTipText.setVisibility(View.VISIBLE);
                locationTipText.setText(getString(R.string.schools_bus_location_error));
                if (myLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLng));
                }
            }
        });
    }

    private void updateBusInfoView() {
        if (busData != null) {
            AvatarLoader.displayAvatar(busData.teacherPic, teacherAvatar, R.drawable.icon_default_man_head);

            // 检查地图上绿色校车点是否存在，如果存在就删除，恢复定时取点服务
            if (busMarker != null) {
                busMarker.remove();
                busMarker = null;
                pulseCircleFirst.remove();
                pulseCircleFirst = null;
                pulseCircleThird.remove();
                pulseCircleThird = null;
                pulseCircleSecond.remove();
                pulseCircleSecond = null;
                busLatLng = null;
                pulseHandlerFirst.removeCallbacks(pulseRunnableFirst);
                pulseHandlerSecond.removeCallbacks(pulseRunnableSecond);
                pulseHandlerThird.removeCallbacks(pulseRunnableThird);
                cancelPulseAnimators();
            }
            // 检查是否要开始取绿色校车点了
            if (busData.inTime == 1) {
                onTapExit();
            } else {
                stopPolling();
                if (myLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLng));
                } else {
                    startLocation();
                }
            }
            // The teacher name is cut to 4 characters, and "..." is appended when the incoming
            // text is longer. The filter only applies to text set after it, which is why it is
            // installed before setText.
            teacherNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.length() > 4)
                        return super.filter(source, start, end, dest, dstart, dend) + "...";
                    else return super.filter(source, start, end, dest, dstart, dend);
                }
            }});
            teacherNameText.setText(busData.teacherName);
            // Client type 1 shows the bus status of the user's own child: 1 on the bus, 2 off the
            // bus, anything else hidden. Other client types instead show an entry to the children
            // list, which is opened by tapping statusLayout.
            if (App.getAppType() == 1) {
                if (busData.inTime == 1) {
                    if (busData.status == 0) {
                        statusLayout.setVisibility(View.GONE);
                    } else if (busData.status == 1) {
                        statusLayout.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.school_bus_who_on_bus, busData.childName));
                        statusLayout.setBackgroundResource(R.drawable.bg_round_30_ffbe16);
                        statusImage.setImageResource(R.drawable.icon_body_bus_white);
                    } else if (busData.status == 2) {
                        statusLayout.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.school_bus_who_off_bus, busData.childName));
                        statusLayout.setBackgroundResource(R.drawable.bg_round_30_cccccc);
                        statusImage.setImageResource(R.drawable.icon_body_bus_off);
                    } else {
                        statusLayout.setVisibility(View.GONE);
                    }
                    locationTipText.setVisibility(View.GONE);
                } else {
                    locationTipText.setVisibility(View.VISIBLE);
                    locationTipText.setText(R.string.school_bus_no_run);
                    statusLayout.setVisibility(View.GONE);
                }
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                if (busData.inTime == 1) {
                    statusLayout.setBackgroundResource(R.drawable.bg_round_30_ffbe16);
                    statusImage.setImageResource(R.drawable.icon_body_eye);
                    statusText.setText(getString(R.string.school_bus_look_children));
                    locationTipText.setVisibility(View.GONE);
                } else {
                    statusLayout.setBackgroundResource(R.drawable.bg_round_30_cccccc);
                    statusImage.setImageResource(R.drawable.icon_body_eye_off);
                    statusText.setText(R.string.school_bus_look_front_children);
                    locationTipText.setVisibility(View.VISIBLE);
                    locationTipText.setText(R.string.school_bus_no_run);
                }
            }

            busNameText.setText(busData.name);
            busNumberText.setText(busData.licensePlate);
            String operationTime = busData.operationTime;
            // Multiple operating time ranges arrive separated by "|". For example,
            // "7:00-8:00|16:00-17:00" is shown as "7:00-8:00 ; 16:00-17:00".
            if (!TextUtils.isEmpty(operationTime) && operationTime.contains("|")) {
                operationTime = operationTime.replace("|", " ; ");
            }
            busTimeText.setText(busData.operationDay + "\n( " + operationTime + " )");
        }
    }

    private void setupMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));
        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点样式
        aMap.setOnMapLoadedListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enabling my-location makes the map call activate(), which starts the location client
        // through startLocation().
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (mapSensorHelper == null) {
            mapSensorHelper = new MapSensorHelper(this);
        }
        if (mapSensorHelper != null) {
            mapSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate destroys the location client and clears the listener. mapSensorHelper is
        // dropped to null here and recreated in onResume.
        deactivate();
        if (mapSensorHelper != null) {
            mapSensorHelper.unregisterSensorListener();
            mapSensorHelper.setCurrentMarker(null);
            mapSensorHelper = null;
        }
        // This is reset so that the next fix after resuming goes through the first-fix branch
        // again. That branch draws a new accuracy circle on top of the previous one.
        locationInitialized = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The pulse callbacks and the poll timer are cancelled here so that no queued work touches the
     * map after it has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (myMarker != null) {
            myMarker.destroy();
        }
        stopPolling();
        pulseHandlerFirst.removeCallbacks(pulseRunnableFirst);
        pulseHandlerSecond.removeCallbacks(pulseRunnableSecond);
        pulseHandlerThird.removeCallbacks(pulseRunnableThird);
        cancelPulseAnimators();
    }

    private AMapLocation lastLocation;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        lastLocation = aMapLocation;
        // Fixes are ignored while no LocationSource listener is attached, that is, between
        // deactivate() and activate().
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                LogUtils2.error("zhangsan", "--->change");
                myLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first fix creates the accuracy circle and the user's marker, and pans with
                // animation only while followBus is set. Later fixes move those objects and snap
                // the camera to the user.
                if (!locationInitialized) {
                    locationInitialized = true;
                    drawAccuracyCircle(myLatLng, aMapLocation.getAccuracy());
                    addMyMarker(myLatLng);
                    mapSensorHelper.setCurrentMarker(myMarker);
                    if (followBus) {
                        animateCamera(CameraUpdateFactory
                                .changeLatLng(myLatLng), null);
                    }
                } else {
                    accuracyCircle.setCenter(myLatLng);
                    accuracyCircle.setRadius(aMapLocation.getAccuracy());
                    myMarker.setPosition(myLatLng);
                    aMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(myLatLng));
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                locationTipText.setVisibility(View.VISIBLE);
                // Error codes 12 and 13 get the permission-related message. Every other failure
                // gets the generic location error text.
                if (aMapLocation.getErrorCode() == 12 || aMapLocation.getErrorCode() == 13) {
                    locationTipText.setText(R.string.schools_bus_mylocation_error_permission);
                } else {
                    locationTipText.setText(R.string.schools_bus_mylocation_error);
                }
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        startLocation();
    }

    /**
     * This reuses the client when one exists. Because it is configured as one-shot, each call
     * yields a single fix, and the 10-second interval has no effect.
     */
    private void startLocation() {
        if (locationClient == null) {
            // 高德 6.x 的构造在未同意隐私政策等情况下抛出异常，此时不定位
            try {
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置只定位一次
            locationOption.setOnceLocation(true);
            //设置发送定位请求的时间间隔
            locationOption.setInterval(10 * 1000);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } else {
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    private long lastZoomClickTime = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            startActivity(new Intent(SchoolBusLookInfoAct.this, SchoolBusChangeListAct.class));
        } else if (id == R.id.map_zoom_in) {
            // A shared 500 ms debounce covers zoom in, zoom out and "my location", so quick taps
            // on any of them within that window are dropped.
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if (curClickTime - lastZoomClickTime > 500) {
                lastZoomClickTime = curClickTime;
                animateCamera(CameraUpdateFactory.zoomIn(), null);
            }
        } else if (id == R.id.map_zoom_out) {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if (curClickTime - lastZoomClickTime > 500) {
                lastZoomClickTime = curClickTime;
                animateCamera(CameraUpdateFactory.zoomOut(), null);
            }
        } else if (id == R.id.bus_phone) {
            if (busData == null || TextUtils.isEmpty(busData.mobile)) {
                return;
            }
            callPhone(String.valueOf(busData.mobile));
        } else if (id == R.id.location_my) {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if (curClickTime - lastZoomClickTime > 500) {
                lastZoomClickTime = curClickTime;
                if (myLatLng != null) {
                    animateCamera(CameraUpdateFactory
                            .changeLatLng(myLatLng), null);
                }
                // This requests a fresh one-shot fix even when a position is already known. The
                // camera first pans to the last known one.
                startLocation();
            }
        } else if (id == R.id.location_bus) {
            if (busLatLng != null) {
                animateCamera(CameraUpdateFactory
                        .changeLatLng(busLatLng), null);
            }
        } else if (id == R.id.status_bg && App.getAppType() != 1) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "切换校车", "校车查询页");
            Intent intent = new Intent(context, SchoolBusChildrenListAct.class);
            intent.putExtra("KEY_SCHOOL_BUS_INFO", busData);
            startActivity(intent);
        }
    }

    private void callPhone(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // A CALL intent is fired only after the confirm dialog reports onShow. Spaces are
            // stripped from the number, and any failure, such as missing call permission, is
            // caught and logged.
            YesNoDialogV2.newInstance(null, String.format(getString(R.string.call_phone_dialog_content), phone.trim()), new StateListener() {
                @Override
                public void onShow() {
                    try {
                        String number = phone.replace(" ", "");
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
                        context.startActivity(intent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getSupportFragmentManager(), "call_service");
        }
    }

    /**
     * All animated camera moves in this screen use a fixed 300 ms duration.
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        aMap.animateCamera(cameraUpdate, 300, callback);
    }

    private void drawAccuracyCircle(LatLng center, double accuracy) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(ACCURACY_FILL_COLOR);
        options.strokeColor(ACCURACY_STROKE_COLOR);
        options.center(center);
        options.radius(accuracy);
        accuracyCircle = aMap.addCircle(options);
    }

    private void addMyMarker(LatLng position) {
        // The user's marker is created only once and is then moved in onLocationChanged.
        if (this.myMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.navi_map_gps_locked)
            ));
            options.anchor(0.5f, 0.5f);
            options.position(position);
            this.myMarker = aMap.addMarker(options);
        }
    }

    /**
     * This always adds a new marker. Callers must remove the previous busMarker first, or the old
     * one stays on the map.
     */
    private void addBusMarker(LatLng position) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_bus_position)
        ));
        options.anchor(0.5f, 0.5f);
        options.position(position);
        this.busMarker = aMap.addMarker(options);
    }

    private Circle pulseCircleFirst;
    private Circle pulseCircleSecond;
    private Circle pulseCircleThird;
    private final Interpolator linearInterpolator = new LinearInterpolator();
    private final List<com.nineoldandroids.animation.AnimatorSet> pulseAnimators = new ArrayList<com.nineoldandroids.animation.AnimatorSet>();

    private void cancelPulseAnimators() {
        for (com.nineoldandroids.animation.AnimatorSet set : pulseAnimators) {
            set.cancel();
        }
        pulseAnimators.clear();
    }

    private void showBusWithPulse(LatLng center) {
        // The pulse radius scales with the longitude/latitude ratio and with the current zoom. For
        // example, at lat 30, lon 120 and zoom 12, the radius is (120/30*10)*12 = 480 m. A
        // latitude of 0 is never reached here, because loadBusPosition returns early on zero
        // coordinates.
        float radius = (float) (center.longitude / center.latitude * 10) * aMap.getCameraPosition().zoom;
        // The previous bus marker is removed so that only one bus icon is ever on the map. The
        // circles are reused when present.
        if (busMarker != null) {
            busMarker.remove();
        }
        addBusMarker(center);
        if (pulseCircleFirst == null) {
            pulseCircleFirst = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .fillColor(Color.argb(0, 98, 189, 255))
                    .radius(radius)
                    .strokeColor(Color.argb(0, 98, 198, 255))
                    .strokeWidth(0));
        }
        if (pulseCircleSecond == null) {
            pulseCircleSecond = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .fillColor(Color.argb(0, 98, 198, 255))
                    .radius(radius)
                    .strokeColor(Color.argb(0, 98, 198, 255))
                    .strokeWidth(0));
        }
        if (pulseCircleThird == null) {
            pulseCircleThird = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .fillColor(Color.argb(0, 98, 198, 255))
                    .radius(radius)
                    .strokeColor(Color.argb(0, 98, 198, 255))
                    .strokeWidth(0));
        }
        busMarker.setPosition(center);
        pulseCircleFirst.setCenter(center);
        pulseCircleFirst.setRadius(radius);
        pulseCircleSecond.setCenter(center);
        pulseCircleSecond.setRadius(radius);
        pulseCircleThird.setCenter(center);
        pulseCircleThird.setRadius(radius);
        // The three rings start 800 ms apart so that, within the 2500 ms cycle, they sit at
        // different phases and read as a continuous ripple instead of one flashing circle.
        pulseHandlerFirst.postDelayed(pulseRunnableFirst, 0);
        pulseHandlerSecond.postDelayed(pulseRunnableSecond, 800);
        pulseHandlerThird.postDelayed(pulseRunnableThird, 1600);
    }

    Runnable pulseRunnableFirst = new Runnable() {
        @Override
        public void run() {
            animatePulse(pulseCircleFirst);
        }
    };
    Handler pulseHandlerFirst = new Handler();

    Runnable pulseRunnableSecond = new Runnable() {
        @Override
        public void run() {
            animatePulse(pulseCircleSecond);
        }
    };
    Handler pulseHandlerSecond = new Handler();

    Runnable pulseRunnableThird = new Runnable() {
        @Override
        public void run() {
            animatePulse(pulseCircleThird);
        }
    };
    Handler pulseHandlerThird = new Handler();

    /**
     * This starts an endless pulse on the given circle. Over 2500 ms the radius grows linearly
     * from 0 to the circle's current radius while the fill alpha falls from 160 to 0, and both
     * then repeat. The full radius is read once at the start, so the circle must already carry its
     * target radius when this runs.
     */
    private void animatePulse(final Circle circle) {
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(0.0f, (float) circle.getRadius());
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = (Float) valueAnimator.getAnimatedValue();
                circle.setRadius(animatedFraction);
                aMap.invalidate();
            }
        });
        // fill alpha from 160 to 0
        final ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[]{160, 0});
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int fillColor = (Integer) valueAnimator.getAnimatedValue();
                circle.setFillColor(Color.argb(fillColor, 98, 198, 255));
                aMap.invalidate();
            }
        });
        // The repeat count is effectively unlimited, so the pulse keeps running until it is
        // cancelled through cancelPulseAnimators. Removing only the Handler callbacks does not
        // stop a set that has already started.
        radiusAnimator.setRepeatCount(Integer.MAX_VALUE);
        radiusAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(Integer.MAX_VALUE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.play(radiusAnimator).with(alphaAnimator);
        animatorSet.setDuration(2500L);
        animatorSet.setInterpolator(linearInterpolator);
        animatorSet.start();
        pulseAnimators.add(animatorSet);
    }

    @Override
    public void onMapLoaded() {
        // When the map loads it is set to zoom 12. The pulse radius depends on this zoom level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
    }

}

/*
 * Turns a map marker to follow the device heading from the orientation sensor. The constructor
 * looks up the sensor once, and the caller pairs registerSensorListener with
 * unregisterSensorListener. Readings are applied only while a marker is set, so setCurrentMarker
 * may come before or after registration.
 */
package net.torritra.wisdomtree.core.attendance.vehicle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps2d.model.Marker;

/**
 * 方向传感器：手机转动时让“我的位置”标记朝向手机所指的方向
 */
public class MapSensorHelper implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private Marker currentMarker;
    private float angle;

    public MapSensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    public void registerSensorListener() {
        // Without an orientation sensor, registration is skipped and the marker never turns.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 变化小于 3 度不转
        float x = event.values[0];
        if (Math.abs(x - angle) < 3.0f) {
            return;
        }
        // A NaN reading fails the 3-degree test, because any comparison with NaN is false, so it
        // reaches here and resets the angle to 0.
        angle = Float.isNaN(x) ? 0 : x;
        if (currentMarker != null) {
            // The rotation runs opposite to the heading: a heading of 90 becomes 270.
            currentMarker.setRotateAngle(360 - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

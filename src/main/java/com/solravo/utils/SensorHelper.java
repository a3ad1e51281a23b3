/*
 * Turns registered views so they follow the device's compass heading. The constructor attaches a
 * lifecycle observer. ON_CREATE fetches the sensor manager and the default accelerometer and
 * magnetometer, ON_RESUME registers the shared listener and starts its animation loop, and
 * ON_PAUSE undoes both. The lifecycle's event order ensures the sensor fields are set before
 * resume uses them. Sensor callbacks only update a target angle, while a main-thread handler eases
 * the displayed angle toward it every 20 ms and applies it to each view.
 */
package com.solravo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

public class SensorHelper {
    private SensorManager mSensorManager;
    /**
     * One listener instance serves both sensors and holds every registered view.
     */
    private final SensorListener listener = new SensorListener();
    private Sensor accelerometer;
    private Sensor magnetometer;

    public SensorHelper(AppCompatActivity context) {
        context.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void onCreate() {
                mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void onResume() {
                mSensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                mSensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_UI);
                listener.start();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            void onPause() {
                mSensorManager.unregisterListener(listener);
                listener.stop();
            }
        });
    }

    public void registerView(View view) {
        listener.register(view);
    }

    public void unregisterView(View view) {
        listener.unregister(view);
    }

    private static final class SensorListener implements SensorEventListener {
        private final List<View> viewList = new ArrayList<>();

        private final float[] r = new float[9];      // 存储旋转矩阵
        private final float[] values = new float[3]; // 存储方向值

        /**
         * These are replaced by reference with event.values on each event. Until both sensors have
         * reported, one array is still all zeros.
         */
        private float[] accelerometerValues = new float[3];  // 存储加速度传感器的数值
        private float[] magneticFieldValues = new float[3]; // 存储磁场传感器的数值

        private float mCurrentCompassImgDirection;//当前指南针图片的方向
        private float mTargetCompassImgDirection;//需要指南针图片旋转至的方向

        /**
         * Message code for the self-reposting rotation tick.
         */
        private final int MSG_ROTATION = 100;
        private final AccelerateInterpolator mInterpolator = new AccelerateInterpolator();

        private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_ROTATION) {
                    // Once the current angle equals the target, a tick changes nothing but still
                    // reposts.
                    if (mCurrentCompassImgDirection != mTargetCompassImgDirection) {
                        float newTemp = mTargetCompassImgDirection;
                        // Picks the shorter way round. Example: current 350, target 10 gives 10 -
                        // 350 = -340, so newTemp becomes 370 and the difference is 20. With the
                        // default AccelerateInterpolator, t squared gives 0.5 * 0.5 = 0.25, so the
                        // angle moves 5 degrees to 355. Differences of 1 degree or less use 0.4 *
                        // 0.4 = 0.16.
                        if (newTemp - mCurrentCompassImgDirection > 180)
                            newTemp -= 360;
                        else if (newTemp - mCurrentCompassImgDirection < -180)
                            newTemp += 360;
                        float difference = newTemp - mCurrentCompassImgDirection;
                        mCurrentCompassImgDirection += (newTemp - mCurrentCompassImgDirection)
                                * mInterpolator.getInterpolation(Math.abs(difference) > 1 ? 0.5f : 0.4f);
                        // The step can leave the 0–360 range, for example 355 + 10 = 365, so the
                        // angle is wrapped back before views are rotated.
                        mCurrentCompassImgDirection = normalizeDegree(mCurrentCompassImgDirection);
                        for (View view : viewList) {
                            view.setRotation(mCurrentCompassImgDirection);
                        }
                    }
                    // Reposts on every tick regardless of change; only stop() breaks the loop.
                    sendEmptyMessageDelayed(MSG_ROTATION, 20);
                }
            }
        };

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 判断当前是加速度传感器还是地磁场传感器
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each event updates only its own sensor's reading, and the orientation is
                // recomputed from the latest pair.
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values;
            }
            // 计算旋转矩阵
            SensorManager.getRotationMatrix(r, null, accelerometerValues,
                    magneticFieldValues);
            // 计算方向角
            SensorManager.getOrientation(r, values);

            // 换算成0-360度
            float mCurrentCompassSensorDirection = (float) Math.toDegrees(values[0]);
            // getOrientation gives an azimuth in radians from -π to π. In degrees that is
            // -180..180, and negative values are shifted up by 360.
            if (mCurrentCompassSensorDirection < 0) {
                mCurrentCompassSensorDirection = mCurrentCompassSensorDirection + 360;
            }
            // The heading is negated so views counter-rotate. Example: a heading of 90 gives -90,
            // and (-90 + 720) % 360 = 270.
            mTargetCompassImgDirection = normalizeDegree(0 - mCurrentCompassSensorDirection);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        void register(View view) {
            // A duplicate view is ignored, so each view is rotated once per tick.
            if (viewList.contains(view)) {
                return;
            }
            viewList.add(view);
        }

        void unregister(View view) {
            viewList.remove(view);
        }

        /**
         * The +720 keeps Java's % non-negative for inputs down to -720. Example: -90 gives 630 %
         * 360 = 270.
         */
        private float normalizeDegree(float degree) {
            //将角度换算到0-360度之间
            return (degree + 720) % 360;
        }

        void start() {
            // Starts the loop; each tick then reposts itself at 20 ms.
            mainHandler.sendEmptyMessageDelayed(MSG_ROTATION, 20);
        }

        void stop() {
            // Drops the pending tick, which ends the loop until start() is called again.
            mainHandler.removeMessages(MSG_ROTATION);
        }
    }
}

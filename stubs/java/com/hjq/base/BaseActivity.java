// Stands in for com.hjq.base.BaseActivity (getActivity's AndroidProject base module): layout, init hooks, click and helper actions.
package com.hjq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View view) {}

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : (S) extras.getSerializable(name);
    }

    /** Counts down on the main looper: onTick(seconds left) once a second, then onFinish(). */
    public static class CountDownManager {

        public interface CountDownCallback {
            void onTick(int secondsRemaining);

            void onFinish();
        }

        public static void startCountDown(long millis, CountDownCallback callback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                int left = (int) (millis / 1000);

                @Override
                public void run() {
                    if (left <= 0) {
                        callback.onFinish();
                        return;
                    }
                    callback.onTick(left--);
                    handler.postDelayed(this, 1000);
                }
            });
        }
    }
}

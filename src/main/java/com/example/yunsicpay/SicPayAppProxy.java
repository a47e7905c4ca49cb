/*
 * Implements the uni-app hook proxy with empty onCreate and onSubProcessCreate, so it adds no
 * startup work.
 */
package com.example.yunsicpay;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class SicPayAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}

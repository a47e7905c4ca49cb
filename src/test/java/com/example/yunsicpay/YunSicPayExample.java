/*
 * Runs one payment on a Robolectric device the way the uni-app host and the wallet would, and
 * prints what the page's callback gets. It starts the host hook, can register the wallet package,
 * calls showYunPay from a page, then launches the started YunPayActivity by hand, prints its
 * wallet request and answers it as cancelled.
 */
package com.example.yunsicpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does the uni-app host's part on a simulated device and prints what the page's callback receives:
 * mvn -q test -Dtest=YunSicPayExample -DtokenId=TN0001 [-Dwallet=installed]
 */
@RunWith(RobolectricTestRunner.class)
public class YunSicPayExample {
    @Test
    public void run() {
        // The host's start-up hook runs before any page exists, as the host itself would run it.
        new SicPayAppProxy().onCreate(RuntimeEnvironment.getApplication());
        if ("installed".equals(System.getProperty("wallet"))) {
            YunSicPayTest.installWallet();
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YunSicPay module = new YunSicPay();
        module.mWXSDKInstance = new UniSDKInstance(page);

        JSONObject options = new JSONObject();
        options.put("tokenId", System.getProperty("tokenId"));
        module.showYunPay(options, data -> System.out.println("callback: " + data));

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // With no wallet installed nothing is started and the callback has already printed, so
        // there is nothing left to drive.
        if (started == null) {
            return;
        }
        YunPayActivity activity = Robolectric.buildActivity(YunPayActivity.class, started.intent).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        System.out.println("wallet request: tn=" + request.getStringExtra("tn") + " mode=" + request.getStringExtra("mode"));
        // No wallet app exists here: it answers as the user leaving it unpaid.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        // Forwards the module's own request code and the activity's result, as the host forwards a
        // page's activity results to its modules.
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }
}

/*
 * Gives uni-app pages a payment call that checks the UnionPay app is installed, then opens
 * YunPayActivity with the token under request code 1001. The callback waits in a field until the
 * activity result arrives. There the result string becomes a numeric code and message, sent back
 * once: 1 success, 2 fail, 3 cancel, 4 not installed, 0 unknown.
 */
package com.example.yunsicpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayAssistEx;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class YunSicPay extends UniModule {
    /**
     * Pending JS callback shared by showYunPay and onActivityResult; a new call replaces an
     * unanswered one.
     */
    private UniJSCallback callback;

    @UniJSMethod
    public void showYunPay(JSONObject jsonObject, UniJSCallback callBack) {
        this.callback = callBack;

        String tn = jsonObject.getString("tokenId"); // 支付流水号

        //先验证是否安装银联app
        boolean isWalletInstalled = UPPayAssistEx.checkWalletInstalled(mWXSDKInstance.getContext());
        if (!isWalletInstalled) {
            // 未安装银联app
            JSONObject answer = new JSONObject();
            answer.put("code", 4);
            answer.put("result", "未安装银联app");
            callBack.invoke(answer);
            return;
        }

        // With a non-Activity context nothing is launched, and the callback stays pending.
        if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), YunPayActivity.class);
            intent.putExtra("payTokenId", tn);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of YunPayActivity, while a payment call still waits for it, is answered.
        if (requestCode != 1001 || callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // These defaults are sent when data is null or the string is missing or unrecognised, so
        // "unknown" yields code 0.
        int code = 0;
        String result = "未知原因";
        if (data != null) {
            Bundle extras = data.getExtras();

            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String payResult = extras.getString("Pay_result");

            if (payResult == null) {
                payResult = extras.getString("pay_result");
            }

            if (payResult != null) {
                if (payResult.equalsIgnoreCase("success")) {
                    code = 1;
                    result = "支付成功";
                } else if (payResult.equalsIgnoreCase("fail")) {
                    code = 2;
                    result = "支付失败";
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    code = 3;
                    result = "你已取消了本次订单的支付";
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("result", result);
        callback.invoke(answer);
        // Cleared so a later 1001 result with no new request goes to super instead of answering
        // twice.
        callback = null;

        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Runs one UnionPay payment: reads the token from the launching intent, starts the payment control
 * on first resume, then returns its result as code 1001 and closes.
 */
package com.example.yunsicpay;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unionpay.UPPayAssistEx;

public class YunPayActivity extends AppCompatActivity {
    //======================== 银联支付 ==================================
    // tokenId为开发者从后台获取的交易凭据
    private String tokenId;
    private boolean isRequest = false;
    //======================== 银联支付 ==================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_pay);

        tokenId = getIntent().getStringExtra("payTokenId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops a second payment from starting when the activity resumes again after the payment
        // screen returns.
        if (isRequest) return;
        isRequest = true;
        UPPayAssistEx.startPay(this, null, null, tokenId, "00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(1001, data);
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}

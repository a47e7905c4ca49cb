// Stand-in for the UnionPay payment SDK (a billing service, not served): it finds the wallet app
// through the package manager and starts the wallet's payment screen; it never reports a payment
// by itself, so without a wallet app's answer nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class UPPayAssistEx {
    public static final String WALLET_PACKAGE = "com.unionpay";
    public static final String ACTION_PAY = WALLET_PACKAGE + ".PAY";

    private UPPayAssistEx() {
    }

    public static boolean checkWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(ACTION_PAY).setPackage(WALLET_PACKAGE)
                .putExtra("tn", orderInfo).putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
    }
}

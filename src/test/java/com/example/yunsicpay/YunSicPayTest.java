/*
 * Drives the payment module on a Robolectric device: a page activity hosts it, show() calls
 * showYunPay and keeps every callback argument in answers, and each test then plays the host,
 * YunPayActivity's launcher and the wallet by hand. Together they pin request code 1001, the
 * wallet extras, a single start per activity, answering only a pending payment, and how the
 * wallet's pay_result maps to codes 0 to 4.
 */
package com.example.yunsicpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayAssistEx;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YunSicPayTest {
    /**
     * Each callback argument is appended in call order, and lastAnswer reads the newest one.
     */
    private final List<Object> answers = new ArrayList<>();
    private final YunSicPay module = new YunSicPay();
    private Activity page;

    @Before
    public void setUp() {
        // setup() takes the page through create, start and resume, so it can start activities the
        // shadow then records.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module.mWXSDKInstance = new UniSDKInstance(page);
    }

    /**
     * Registers the wallet package so that checkWalletInstalled's package lookup succeeds. Without
     * it, the module answers code 4 and starts nothing. It is package-private so the example can
     * reuse it.
     */
    static void installWallet() {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = UPPayAssistEx.WALLET_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
    }

    private void show(String tokenId) {
        JSONObject options = new JSONObject();
        options.put("tokenId", tokenId);
        module.showYunPay(options, answers::add);
    }

    private static Intent answer(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /**
     * Renders an answer as "code result"; fastjson's getIntValue gives 0 when code is absent, and
     * an empty answers list throws.
     */
    private String lastAnswer() {
        JSONObject json = (JSONObject) answers.get(answers.size() - 1);
        return json.getIntValue("code") + " " + json.getString("result");
    }

    /**
     * Each call starts a fresh pending payment and then answers it with result code 1001, the code
     * YunPayActivity itself sets when finishing, not RESULT_OK.
     */
    private String resultFor(Intent data) {
        show("TN42");
        module.onActivityResult(1001, 1001, data);
        return lastAnswer();
    }

    @Test
    public void paymentRunsFromPageThroughActivityToCallback() {
        installWallet();
        show("TN42");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(YunPayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("TN42", started.intent.getStringExtra("payTokenId"));

        // Robolectric only records the started intent, so the test builds the activity from it to
        // run it.
        YunPayActivity activity = Robolectric.buildActivity(YunPayActivity.class, started.intent).setup().get();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("TN42", pay.getStringExtra("tn"));
        assertEquals("00", pay.getStringExtra("mode"));

        Intent walletAnswer = answer("pay_result", "success");
        // receiveResult runs the activity's onActivityResult for the wallet request; the asserts
        // below expect it to finish and hand the same intent on with code 1001.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, walletAnswer);
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertSame(walletAnswer, shadowOf(activity).getResultIntent());
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("1 支付成功", lastAnswer());
    }

    @Test
    public void missingWalletAnswersCodeFourAndStartsNothing() {
        show("TN42");
        assertEquals("4 未安装银联app", lastAnswer());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void nothingStartsFromAContextThatIsNotAnActivity() {
        installWallet();
        Application app = RuntimeEnvironment.getApplication();
        // An Application context is not an Activity, so the module is expected to start nothing
        // and answer nothing.
        module.mWXSDKInstance = new UniSDKInstance(app);
        show("TN42");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void paymentStartsOnlyOnceAcrossResumes() {
        Intent intent = new Intent(page, YunPayActivity.class).putExtra("payTokenId", "TN42");
        ActivityController<YunPayActivity> controller = Robolectric.buildActivity(YunPayActivity.class, intent).setup();
        assertEquals(UPPayAssistEx.ACTION_PAY, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Resuming again must not resend the wallet request, so the second lookup finds no started
        // intent.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void onlyThePendingPaymentIsAnswered() {
        // A result before any show has no pending payment, so it is ignored.
        module.onActivityResult(1001, 1001, answer("pay_result", "success"));
        installWallet();
        assertEquals("2 支付失败", resultFor(answer("pay_result", "fail")));
        // The payment was already answered with code 2, so this repeat is ignored.
        module.onActivityResult(1001, 1001, answer("pay_result", "success"));
        show("TN43");
        // Request code 7 is not the module's, so the pending TN43 payment stays unanswered and
        // answers holds exactly one entry.
        module.onActivityResult(7, Activity.RESULT_OK, answer("pay_result", "success"));
        assertEquals(1, answers.size());
    }

    @Test
    public void walletAnswerMapsToCodeAndText() {
        installWallet();
        // The expected key and value are matched regardless of case.
        assertEquals("1 支付成功", resultFor(answer("Pay_result", "SUCCESS")));
        assertEquals("2 支付失败", resultFor(answer("pay_result", "fail")));
        assertEquals("3 你已取消了本次订单的支付", resultFor(answer("pay_result", "cancel")));
        // With both key spellings present, the "Pay_result" value of fail is expected to win,
        // giving code 2.
        assertEquals("2 支付失败", resultFor(answer("Pay_result", "fail").putExtra("pay_result", "success")));
    }

    @Test
    public void noDataOrUnknownAnswerGivesCodeZero() {
        installWallet();
        // A missing intent, an unknown value and an absent key each fall through to code 0.
        assertEquals("0 未知原因", resultFor(null));
        assertEquals("0 未知原因", resultFor(answer("pay_result", "pending")));
        assertEquals("0 未知原因", resultFor(answer("other", "success")));
    }
}

/*
 * Builds a payment order request, sends it through HttpManager, and turns the server's reply into
 * an Alipay payment whose outcome is reported through a PayCallback. A single lazily created
 * instance registers itself on the default EventBus, and the reply arrives as a PayResponseBean in
 * onReceive on a background thread. Callers set the callback and the activity before calling pay,
 * because the activity is needed to create the PayTask and to deliver the result on its UI thread.
 * The callback sees start, then stop, then either an error or, once the SDK returns, success or an
 * error.
 */
package com.tv.nbplayer.alipay;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tv.nbplayer.alipay.net.HttpManager;
import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.dashang.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PayDao {

    /**
     * Prefix of the softname field, sent as the name, a dash and the caller's version.
     */
    public static final String SOFT_NAME = "player";

    private static PayDao payDao;

    /**
     * Both fields are volatile because the EventBus thread and executor threads read what the UI
     * thread sets.
     */
    private volatile PayCallback payCallback;

    private volatile Activity activity;


    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on this pool rather than the
     * main thread.
     */
    private final Executor executor = Executors.newCachedThreadPool();

    public enum PayEnum {
        ALIPAY("1000", "支付宝支付"),
        WEIXINPAY("2000", "微信支付");

        PayEnum(String paycode, String payname) {
            this.paycode = paycode;
            this.payname = payname;
        }

        private final String paycode;
        private final String payname;

        public String getPaycode() {
            return paycode;
        }

        public String getPayname() {
            return payname;
        }

        /**
         * Linear search by code; an unknown or null code returns null.
         */
        public static PayEnum payEnumOf(String paycode) {
            for (PayEnum payEnum : values()) {
                if (payEnum.getPaycode().equals(paycode)) {
                    return payEnum;
                }
            }
            return null;
        }
    }

    private PayDao() {
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the single instance on first call; its constructor subscribes it to EventBus, so it
     * stays registered for every later response.
     */
    public static PayDao getInstance() {
        if (payDao == null) {
            synchronized (PayDao.class) {
                if (payDao == null) {
                    payDao = new PayDao();
                }
            }
        }
        return payDao;
    }

    public PayDao setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * All fields go into one JSON object; payplatformno carries the enum's code, and the
     * response's payplatformno later picks the payment path.
     */
    public void pay(PayEnum payEnum, String viptypeno, String payprice, String name, String comment, String softversion) {
        Map<String, String> requestmap = new HashMap<>();
        requestmap.put("viptypeno", viptypeno);
        requestmap.put("name", name);
        requestmap.put("comment", comment);
        requestmap.put("payplatformno", payEnum.getPaycode() + "");

        // Fixed device platform code sent with every order.
        requestmap.put("deviceplatformno", "2000");
        // Device model, SDK level and release version joined by commas.
        requestmap.put("devicename", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
        requestmap.put("softname", SOFT_NAME + "-" + softversion);
        String umeng_channel_value = PublicUtil.metadata("UMENG_CHANNEL");
        requestmap.put("devicechannel", umeng_channel_value);
        // Records which of two payment apps are installed on the device.
        requestmap.put("paydesc", getPaydesc());
        requestmap.put("payprice", payprice);
        String requestjson = GsonUtil.gson().toJson(requestmap);
        // The reply is handled separately in onReceive, so the start callback fires right after
        // sending.
        HttpManager.instance().Pay(requestjson);
        onPayStartGetPayInfo();
    }

    /**
     * Builds a two-clause status string, one clause per package check, each saying present or
     * absent.
     */
    private String getPaydesc() {
        StringBuffer sb = new StringBuffer();
        if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone")) {
            sb.append("有 支付宝；");
        } else {
            sb.append("无 支付宝；");
        }
        if (PublicUtil.checkApkExist("com.tencent.mm")) {
            sb.append("有 微信。");
        } else {
            sb.append("无 微信。");
        }
        return sb.toString();
    }

    private void onPayStartGetPayInfo() {
        if (payCallback != null) {
            payCallback.onPayStartGetPayInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onReceive(PayResponseBean payResponseBean) {
        onPayStopGetPayInfo();
        if (payResponseBean == null || payResponseBean.getHead() == null || !"0".equals(payResponseBean.getHead().getResultCode())) {
            if (payResponseBean != null && payResponseBean.getHead() != null) {
                onPayError(payResponseBean.getHead().getResultCode(), payResponseBean.getHead().getResultMsg());
            } else {
                onPayError("-1", "网络错误");
            }
            return;
        }

        // The platform code in the response data selects how the order string is paid.
        PayEnum payEnum = PayEnum.payEnumOf(payResponseBean.getData().getPayplatformno());
        switch (payEnum) {
            case ALIPAY:
                goAlipay(payResponseBean.getData().getPayorder());
                break;
        }
    }

    private void onPayStopGetPayInfo() {
        if (payCallback != null) {
            payCallback.onPayStopGetPayInfo();
        }
    }

    private void goAlipay(final String orderInfo) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                // Uses the activity given to setActivity, which must be set before a response
                // arrives.
                PayTask alipay = new PayTask(activity);

                // The true flag asks the SDK to show its loading view; this call blocks the worker
                // until the user finishes.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();

                final String resultStatus = payResult.getResultStatus();

                // The outcome is delivered to the callback on the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Status 9000 counts as success, 6001 and 6002 become errors with their
                        // own codes, and any other status becomes a failure with an empty code.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            notifyPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            //用户取消
                            onPayError(resultStatus, "用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {

                            onPayError(resultStatus, "网络错误");
                        } else {
                            // 其他返回码按支付失败处理
                            notifyPayFail(resultInfo);
                        }

                    }
                });
            }
        });
    }

    /**
     * Every error path ends here; with no callback set the error is dropped.
     */
    public void onPayError(String resultStatus, String msg) {
        if (payCallback != null) {
            payCallback.onPayError(resultStatus, msg);
        }
    }

    private void notifyPayFail(String resultInfo) {
        if (payCallback != null) {
            payCallback.onPayError("", "支付失败");
        }
    }

    private void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onPayStartGetPayInfo runs on the thread that called pay, onPayStopGetPayInfo and response
     * errors on the EventBus background thread, and payment results on the activity's UI thread.
     */
    public interface PayCallback {
        void onPaySuccess();

        void onPayError(String resultStatus, String msg);

        void onPayStartGetPayInfo();

        void onPayStopGetPayInfo();
    }

}

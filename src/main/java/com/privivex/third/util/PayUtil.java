/*
 * Runs one payment at a time through static state. initPay stores the activity and builds both pay
 * objects and the loading dialog. pay marks a payment as in progress and hands the order to the
 * pay object chosen by paymod. PayResult later routes the outcome to the registered PayCallBack
 * and clears the busy flag. initPay must run before pay; while a payment is in progress, pay only
 * shows the dialog and returns.
 */
package com.privivex.third.util;

import android.app.Activity;
import android.widget.Toast;

import com.cynevel.sdk.utils.SGDebug;
import com.privivex.third.customui.CustomLoadingDialog;
import com.privivex.third.pay.alipay.AilPay;
import com.privivex.third.pay.wx.WXPlay;

public class PayUtil {
    /**
     * Receives the outcome in callBack; while it is null, results are only logged.
     */
    private static PayCallBack pcb = null;
    static CustomLoadingDialog customDialog;

    /**
     * Set by pay; cleared by callBack, by the uninstalled and invalid-mode branches of pay, or
     * through setPayStatus.
     */
    private static boolean isPaying = false;

    static Activity _activity;

    private static String _goods = "";
    private static String _price = "";
    static AilPay ailpay;
    static WXPlay wxpay;
    /**
     * Order id passed to whichever PayCallBack method callBack invokes.
     */
    static String gameOrder = "";
    public static String ALIPAY = "alipay";
    public static String WXPAY = "wxpay";

    /**
     * callBack treats 0 as success, -2 as cancel and every other value, including -1 and -3, as
     * failure.
     */
    public static final int PAY_OK = 0;//支付成功
    public static final int PAY_FAILED = 1;//支付失败
    public static final int PAY_TIMEOUT = -3;
    public static final int PAY_CANCEL = -2;//支付取消
    public static final int PAY_WAIT = -1;//处理中

    public static void initPay(Activity activity, String appkey) {

        _activity = activity;
        Constants.APPKEY = appkey;
        ailpay = new AilPay(activity);
        wxpay = new WXPlay(activity);

        ResTool.init(activity.getApplicationContext());
        customDialog = new CustomLoadingDialog(activity, "正在加载...");
        // Shown and then dismissed at once, so the dialog exists but stays hidden after init.
        customDialog.show();
        customDialog.dismiss();

    }

    public static void setPayCallBack(PayCallBack cb) {
        pcb = cb;
    }


    public static String channel = "unkow";
    public static String serverName = "unkow";

    /**
     * @param goods      商品名称比如   充值元宝（微信充值）
     * @param body       商品描述
     * @param cpid       订单id
     * @param price      价格
     * @param paymod     paymod
     */
    public static void pay(Activity activity, String userId, String channel, String serverName, String cpid, String goods, String body, double price, String paymod) {

        PayUtil.channel = channel;
        PayUtil.serverName = serverName;
        gameOrder = cpid;


        // Without initPay the pay objects and dialog are null, so pay stops here.
        if (_activity == null) {
            SGLog.e("payUtil", "init must be called before pay");
            return;

        }

        if (isPaying) {
            SGLog.e("payUtil", "支付订单处理中，请稍后支付...");
            showDialog("支付订单处理中，请稍后支付...");
            return;
        }

        isPaying = true;
        _goods = goods;
        // The double becomes its string form, e.g. 6 gives "6.0"; getPrice returns this value.
        _price = price + "";


        // paymod must not be null; a value other than the two modes clears isPaying and returns
        // without any callback.
        if (paymod.equals(ALIPAY)) {//ALIPAY = "alipay";
            ailpay.pay(userId, cpid, goods, body, _price);

        } else if (paymod.equals(WXPAY)) {//WXPAY = "wxpay";
            long time = System.currentTimeMillis();

            // Both checks must pass before the dialog opens; otherwise a toast is shown and
            // isPaying is cleared so another mode can be tried.
            if (wxpay.msgApi.isWXAppInstalled() && wxpay.msgApi.isWXAppSupportAPI()) {
                SGLog.d("payUtil", "判断wx安装调用时间->" + (System.currentTimeMillis() - time));
                time = System.currentTimeMillis();


                // Shows the loading dialog through the UI thread; nothing in pay dismisses it.
                showDialogRunUI();

                time = System.currentTimeMillis();
                wxpay.pay(userId, cpid, goods, body, _price);

            } else {
                SGLog.e("payUtil", "您还没有安装微信，请选择其他支付渠道");

                showToast(activity, "您还没有安装微信，请选择其他支付渠道");
                isPaying = false;

            }

        } else {
            SGLog.d("payUtil", "Invalid pay");
            isPaying = false;

        }
    }


    /**
     * @param result 支付结果
     * @param goods  商品
     * @param money  价格
     */

    public static void PayResult(final int result, final String goods, final String money) {


        // With an activity, the callback runs on its UI thread; without one, it runs on the
        // caller's thread.
        if (_activity != null) {
            SGDebug.print_i("**********_activity != null**************");
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    callBack(result, goods, money);
                }
            });
        } else {
            SGDebug.print_w("**********_activity == null**************");
            callBack(result, goods, money);
        }
    }

    private static void callBack(int result, String goods, String money) {
        // Only -2 counts as cancel; isPaying is cleared afterwards in every branch, even when no
        // callback is registered.
        if (pcb != null && result == 0) {
            pcb.PayOk(goods, money, gameOrder, result);
        } else if (pcb != null && result == -2) {
            pcb.PayCancel(goods, money, gameOrder, result);
        } else if (pcb != null) {
            pcb.PayFailed(goods, money, gameOrder, result);
        } else {
            SGLog.w("Soulpay", "payCallBack is null !");
        }

        isPaying = false;
    }

    public static void setPayStatus(boolean status) {
        // Sets the busy flag directly; false lets the next pay call proceed.
        isPaying = status;

    }

    public static void showDialogRunUI() {
        if (_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    showDialog("正在加载...");

                }

            });
        }
    }

    public static void dissmissDialogRunUI() {
        if (_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    dissmissDialog();
                }

            });
        }
    }
    /**
     * The text argument is not used; the dialog keeps the text it was built with in initPay.
     */
    public static void showDialog(String text) {
        // Does nothing before initPay or when the dialog is already visible.
        if (customDialog != null)
            if (!customDialog.isShowing())//不是再显示
                customDialog.show();
    }

    public static void dissmissDialog() {
        if (customDialog != null)

            if (customDialog.isShowing())
                customDialog.dismiss();

    }

    /**
     * Returns the value recorded by the last pay call that passed the busy check; empty until
     * then.
     */
    public static String getGoods() {
        return _goods;
    }

    public static String getPrice() {
        return _price;
    }

    public static void showToast(Activity activity, final String msg) {

        if (activity != null) {

            // The toast is posted to the activity's UI thread; a null activity shows nothing.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

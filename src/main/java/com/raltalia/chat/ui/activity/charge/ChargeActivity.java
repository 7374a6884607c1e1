/*
 * Runs a recharge screen. The presenter loads recharge packages and payment-channel settings. The
 * user picks a package in a three-column grid and a pay type from three radio buttons, and tapping
 * pay asks the presenter for a server order. handleOrder then reads payType again: 1 signs an
 * order string and runs the Alipay PayTask on a worker thread, which posts its result to
 * payHandler; 2 runs WxPayTask, which posts a unified order in the background and then signs and
 * sends a PayReq to WeChat. The selected price and id, payType and the order fields are shared
 * mutable state that these later steps read.
 */
package com.raltalia.chat.ui.activity.charge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.RechargeAdapter;
import com.raltalia.chat.bean.ChargeBean;
import com.raltalia.chat.bean.OrderBean;
import com.raltalia.chat.ui.activity.alipay.AlipayOrderBuilder;
import com.raltalia.chat.ui.activity.alipay.AlipayResult;
import com.raltalia.chat.ui.activity.web.WebActivity;
import com.raltalia.chat.ui.activity.wxpay.WxPayUtils;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 充值
 */
public class ChargeActivity extends MVPBaseActivity<ChargeContract.ChargeView, ChargePresenterImpl> implements ChargeContract.ChargeView{


    /**
     * Message what code the Alipay worker thread uses when it posts the payV2 result map to
     * payHandler.
     */
    public static final int REQUEST_PAY_RESULT = 1;
    @BindView(R.id.rl_back)
    ImageView rl_back;
    @BindView(R.id.radioButton_zhifu)
    RadioButton radioButtonZhifu;
    @BindView(R.id.radioButton_wechat)
    RadioButton radioButtonWechat;
    @BindView(R.id.radioButton_bank)
    RadioButton radioButtonBank;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_zhifu)
    LinearLayout llZhifu;
    @BindView(R.id.line_zhifu)
    View lineZhifu;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.line_wechat)
    View lineWechat;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;

    /**
     * Backing list shared with chargeAdapter; the click listener reads price and id by adapter
     * position, so list order and grid order must stay the same.
     */
    private List<ChargeBean.DataBean.RechargeBean> rechargeList = new ArrayList<>();
    private RechargeAdapter chargeAdapter;
    private String selectedRechargeId;
    /**
     * 1 selects the Alipay path, 2 the WeChat path and 3 the radioButtonBank choice; it is sent to
     * the server as a string and read again in handleOrder.
     */
    private int payType = 1;
    /**
     * Makes the three radio buttons mutually exclusive by hand: each listener records its pay type
     * and unchecks the other two.
     */
    private void initPayTypeSelection(){
        // Checked before any listener is attached, so no listener runs, which is why payType is
        // also set directly.
        radioButtonZhifu.setChecked(true);
        payType = 1;
        radioButtonZhifu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The other listeners' setChecked(false) calls re-enter here with false; without
                // this return, tapping WeChat would be overwritten back to 1 or 3.
                if (!isChecked){
                    return;
                }
                payType = 1;
                radioButtonZhifu.setChecked(true);
                radioButtonWechat.setChecked(false);
                radioButtonBank.setChecked(false);
            }
        });
        radioButtonWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    return;
                }
                payType = 2;
                radioButtonZhifu.setChecked(false);
                radioButtonWechat.setChecked(true);
                radioButtonBank.setChecked(false);
            }
        });
        radioButtonBank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    return;
                }
                payType = 3;
                radioButtonZhifu.setChecked(false);
                radioButtonWechat.setChecked(false);
                radioButtonBank.setChecked(true);
            }
        });

    }
    /**
     * Loaded from string resources in buildWxOrder on the background thread and read in
     * onPostExecute; null until the first WeChat order.
     */
    String wxAppId ;
    String wxMchId;
    String wxApiKey ;

    /**
     * payReq and debugLog are recreated by every buildWxOrder call and filled in
     * WxPayTask.onPostExecute; all of these stay null before the first WeChat order.
     */
    PayReq payReq;
    Map<String, String> prepayResult;
    StringBuffer debugLog;
    IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here; buildWxOrder and onPostExecute each register the app id again before
        // it is used.
        wxApi=WXAPIFactory.createWXAPI(this,null);
        initPayTypeSelection();
        // Default subject and body, replaced by the server's values in handleOrder.
        orderSubject = "充值";
        orderBody = "充值";

        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        chargeAdapter =  new RechargeAdapter(R.layout.item_charge,rechargeList);
        recyclerview.setAdapter(chargeAdapter);

        // Marks the tapped cell and caches its price and id as strings for the pay request and the
        // payment amount.
        chargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chargeAdapter.setSelectedPosition(position);
                selectedPrice = rechargeList.get(position).getPrice()+"";
                selectedRechargeId = rechargeList.get(position).getId()+"";
            }
        });
        // The reply arrives in showChargeData, which fills the grid and preselects the first
        // package.
        presenter.loadMemberData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    String orderNo;
    String orderSubject;
    String orderBody;
    String selectedPrice;
    byte[] orderResponseBytes;
    String unusedExtra;
    @OnClick({R.id.rl_back, R.id.charge_to_pay,R.id.charge_deal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.charge_to_pay:
                // Reads uid from the "userinfo" preferences, or an empty string if it is absent;
                // selectedRechargeId is still null if no packages have loaded.
                String uid = SPUtils.getInstance("userinfo").getString("uid", "");
                Log.i("appcharge",uid+"---");

                // The reply comes back later in handleOrder or showError, where payType is read
                // again, so changing the radio selection meanwhile changes the channel used.
                presenter.commitRecharge(uid, selectedRechargeId, payType + "");


                break;
            case R.id.charge_deal:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("xieyi", "xieyi");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(R.string.loading);
    }

    @Override
    public void showChargeData(ChargeBean.DataBean data) {
        List<ChargeBean.DataBean.RechargeBean>  listData = data.getRecharge();
        rechargeList.addAll(listData);
        if(rechargeList.size() > 0){
            selectedRechargeId = rechargeList.get(0).getId()+"";
            selectedPrice = rechargeList.get(0).getPrice()+"";
        }
        chargeAdapter.notifyDataSetChanged();

        // Rows are only ever made visible here, for an exact name match with is_open "1"; other
        // channels and the bank row keep their layout visibility.
        List<ChargeBean.DataBean.PayConfigBean>  pay_config = data.getPay_config();
        for(int i = 0; i < pay_config.size(); i++){
            if(pay_config.get(i).getName().equals("支付宝")&& pay_config.get(i).getIs_open().equals("1")){
                llZhifu.setVisibility(pay_config.get(i).getIs_open().equals("1")?View.VISIBLE:View.GONE);
                lineZhifu.setVisibility(pay_config.get(i).getIs_open().equals("1")?View.VISIBLE:View.GONE);
            }
            if(pay_config.get(i).getName().equals("微信app支付") && pay_config.get(i).getIs_open().equals("1")){
                llWechat.setVisibility(pay_config.get(i).getIs_open().equals("1")?View.VISIBLE:View.GONE);
                lineWechat.setVisibility(pay_config.get(i).getIs_open().equals("1")?View.VISIBLE:View.GONE);
            }
        }
        // If the button was unchecked, this fires its listener, which sets 1 and unchecks the
        // others; if it was already checked, no listener runs, so payType is set explicitly.
        radioButtonZhifu.setChecked(true);
        payType = 1;
    }

    @Override
    public void showError(int code, String msg) {
        // The presenter passes an empty msg on request errors, so those show the server_error
        // string.
        BaseActivity.showToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.server_error) : msg);
    }

    @Override
    public void handleOrder(OrderBean.DataBean data) {
        orderNo = data.getOrder_no();
        orderSubject = data.getSubject();
        orderBody = data.getBody();
        if(payType == 1){
            startAlipay(orderSubject,orderBody,selectedPrice,orderNo);
        }else if(payType == 2){
            // Runs on the parallel thread pool instead of the serial default executor; the 0
            // argument is not read.
            new WxPayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        }
    }
    /**
     * doInBackground does the blocking HTTP post and stores the bytes in the outer field;
     * onPostExecute on the main thread parses the reply, builds and signs payReq and sends it.
     */
    class WxPayTask extends AsyncTask<Integer, Integer, String> {
        private String pendingTag;
        private JSONObject parsedResult;
        @Override
        protected String doInBackground(Integer... params) {
            // The result goes into the outer field instead of being returned, so onPostExecute
            // reads orderResponseBytes, not its own parameter.
            orderResponseBytes = buildWxOrder(orderSubject,orderBody,selectedPrice,orderNo,"");

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String orderResponseStr=new String(orderResponseBytes);
            LogUtil.log("orion",orderResponseStr);
            // Parses the XML reply into a key/value map; prepay_id and return_msg are read from
            // it.
            prepayResult=WxPayUtils.parseXml(orderResponseStr);
            debugLog.append("prepay_id"+"\n"+prepayResult.get("prepay_id")).append("\n\n");
            payReq.appId=wxAppId;
            payReq.partnerId=wxMchId;
            payReq.prepayId=prepayResult.get("prepay_id");
            // Fixed package value that WeChat Pay expects in app payment requests.
            payReq.packageValue="Sign=WXPay";
            payReq.nonceStr=WxPayUtils.generateNonce();
            payReq.timeStamp=String.valueOf(WxPayUtils.generateTimeStamp());
            // The six request fields are listed in alphabetical key order with the same values as
            // payReq and signed with wxApiKey; WeChat checks payReq.sign against them.
            List<NameValuePair> signParams=new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", payReq.appId));
            signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
            signParams.add(new BasicNameValuePair("package", payReq.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
            payReq.sign= WxPayUtils.signApp(signParams,wxApiKey);
            debugLog.append("sign"+"\n"+payReq.sign).append("\n\n");
            LogUtil.log("orion",signParams.toString());
            wxApi.registerApp(wxAppId);
            wxApi.sendReq(payReq);
            // Runs after sendReq: any non-empty return_msg that does not contain "OK" is shown as
            // a toast.
            if(prepayResult.containsKey("return_msg"))
            {
                String returnMsg=prepayResult.get("return_msg");
                if(returnMsg!=null)
                    if(returnMsg.length()>0&&!returnMsg.contains("OK"))
                        Toast.makeText(ChargeActivity.this,returnMsg,Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * XML body of the last unified-order request; set to null if building it failed.
     */
    String wxPayArgs="";
    public String outTradeNo="";
    /**
     * Runs on WxPayTask's background thread. It loads the WeChat ids and key, resets payReq and
     * debugLog, builds the order fields in alphabetical key order, signs and serializes them to
     * XML, and posts them, returning the raw response bytes.
     */
    public byte[] buildWxOrder(String subject, String body, String totalFee,
                               String orderNumber, String extra) {
        wxAppId = getResources().getString(R.string.WX_APP_ID);
        wxMchId = getResources().getString(R.string.WX_MCH_ID);
        wxApiKey = getResources().getString(R.string.WX_API_KEY);
        outTradeNo = orderNumber;
        payReq=new PayReq();
        debugLog =new StringBuffer();
        wxApi.registerApp(wxAppId);

        // With no format arguments, String.format returns the URL unchanged.
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        StringBuffer bb = new StringBuffer();
        String tt = wxApiKey;
        try {
            String nonceStr = WxPayUtils.generateNonce();
            bb.append("</xml>");

            List<NameValuePair> packageParams=new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid",               wxAppId));
            packageParams.add(new BasicNameValuePair("attach",              "undefined"));
            packageParams.add(new BasicNameValuePair("body",                body));
            packageParams.add(new BasicNameValuePair("mch_id",              wxMchId));
            packageParams.add(new BasicNameValuePair("nonce_str",           nonceStr));
            // The server receives the asynchronous payment notice at this path under
            // AppConfig.BASE_URL.
            packageParams.add(new BasicNameValuePair("notify_url",          AppConfig.BASE_URL+"api.php/portal/Wxnotify/wxpNotify"));
            packageParams.add(new BasicNameValuePair("out_trade_no",        orderNumber));
            packageParams.add(new BasicNameValuePair("spbill_create_ip",    "127.0.0.1"));
            // Converts yuan to whole fen and truncates: "12.5" gives 1250.0 and then "1250";
            // "0.019" gives 1.9 and then "1". A null or non-numeric price throws and is caught
            // below.
            String total_fee=String.valueOf(Double.valueOf(new BigDecimal(totalFee).multiply(new BigDecimal("100")).doubleValue()).intValue());
            packageParams.add(new BasicNameValuePair("total_fee",           total_fee));
            packageParams.add(new BasicNameValuePair("trade_type",          "APP"));
            // The sign is computed before the sign entry is added, so it does not cover itself.
            String sign= WxPayUtils.signPackage(packageParams,tt);
            packageParams.add(new BasicNameValuePair("sign",sign));
            wxPayArgs= WxPayUtils.toXml(packageParams);
        } catch (Exception e) {
            LogUtil.log("TAG", "genProductArgs fail, ex = " + e.getMessage());
            wxPayArgs = null;
        }
        LogUtil.log("orion",wxPayArgs);

        byte[] buf = WxPayUtils.httpPost(url, wxPayArgs);
        return buf;
    }
    /**
     * Created while the activity is built on the main thread, so it handles messages there; it
     * receives the Alipay result map from the payment thread.
     */
    private Handler payHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_PAY_RESULT: {
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ChargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();


                        // Only when is_member was "0" is it set to "1", "pay_result" posted on the
                        // event bus and the screen closed; an existing member stays on this
                        // screen.
                        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
                        if(isMember.equalsIgnoreCase("0")){
                            Log.i("appchatexpre", "shuaxin");
                            SPUtils.getInstance("userinfo").put("is_member", "1");
                            EventBusUtil.post("pay_result");
                            finish();

                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ChargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Checks the key resources, builds and signs the Alipay order string, then calls the blocking
     * payV2 on a plain thread and hands the result map to payHandler on the main thread.
     */
    private void startAlipay(String subject, String body, String price, String orderNumber) {

        String appId   = getResources().getString(R.string.SELLER);
        String rsaPriv = getResources().getString(R.string.RSA_PRIVATE);
        String rsaPub  = getResources().getString(R.string.RSA_PRIVATE);

        // With no app id, or with both key strings empty, it shows a toast and returns without
        // starting payment.
        if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(rsaPriv) && TextUtils.isEmpty(rsaPub))) {
            Toast.makeText(this,"需要配置APPID | RSA_PRIVATE" ,Toast.LENGTH_SHORT).show();
            return;
        }


        // rsa2 is true whenever rsaPriv is non-empty and chooses both the key and the algorithm
        // flag passed to sign.
        boolean rsa2 = (rsaPriv.length() > 0);
        Map<String, String> params = AlipayOrderBuilder.buildOrderParamMap(this, appId, rsa2, subject, body, price, orderNumber);
        String orderParam = AlipayOrderBuilder.buildOrderParam(params);

        String sign = AlipayOrderBuilder.sign(params, rsa2 ? rsaPriv: rsaPub, rsa2);
        // The final order string is the parameter string, then "&", then the sign output.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeActivity.this);
                Log.i("fmallpro", "setpaily");
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The result map travels in msg.obj under REQUEST_PAY_RESULT, the only case
                // payHandler acts on.
                Message msg = new Message();
                msg.what = REQUEST_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

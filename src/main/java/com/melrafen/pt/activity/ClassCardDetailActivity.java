/*
 * Shows one course card's details and lets the member pay an owed amount through a QR-code flow.
 * onResume loads the card in GetCardDetailAsyncTask, and showWidgets fills the views from the
 * resulting map; it also decides whether the online-payment button appears. Payment then runs as a
 * chain driven by onClick: the amount dialog starts CreateOrderForObjectTask, its pay-way dialog
 * starts GetOrderQRCodeTask, the QR dialog starts OrderQueryTask, and the result dialog can either
 * query again or reload the card. The QR and query steps read createOrderForObject, so they depend
 * on an order having been created first. Each dialog is held in a field and is dismissed and
 * nulled before the next step.
 */
package com.melrafen.pt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.CreateOrderForObject;
import com.melrafen.pt.bean.GetOrderQRCode;
import com.melrafen.pt.bean.OrderQuery;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.EncodingHandler;
import com.melrafen.pt.utils.JacksonUtil;
import com.melrafen.pt.utils.KeyboardUtil;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.HashMap;

/**
 * 课程卡详情
 *
 */
public class ClassCardDetailActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_card_name)
    TextView tvCardName;
    @Bind(R.id.tv_card_time)
    TextView tvCardTime;
    @Bind(R.id.tv_card_id)
    TextView tvCardId;
    @Bind(R.id.tv_searchID)
    TextView tvSearchID;
    @Bind(R.id.layout_private)
    RelativeLayout layoutPrivate;
    @Bind(R.id.tv_card_numbder1)
    TextView tvCardNumbder1;
    @Bind(R.id.tv_card_numbder2)
    TextView tvCardNumbder2;
    @Bind(R.id.tv_card_club)
    TextView tvCardClub;
    @Bind(R.id.tv_LessonPrices)
    TextView tvLessonPrices;
    @Bind(R.id.tv_StandardAmount)
    TextView tvStandardAmount;
    @Bind(R.id.tv_CashRelief)
    TextView tvCashRelief;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.tv_DiscountAmount)
    TextView tvDiscountAmount;
    @Bind(R.id.tv_FinalAmount)
    TextView tvFinalAmount;
    @Bind(R.id.tv_OweAmount)
    TextView tvOweAmount;
    @Bind(R.id.tv_card_state_title)//有效状态
            TextView tvCardStateTitle;
    @Bind(R.id.btnLook)
    Button btnLook;
    @Bind(R.id.btn_onlinePayment)//线上支付
            Button btnOnlinePayment;


    /**
     * Written on the background thread only when a card load fails, and then passed to
     * AndroidTools.tokenInvaidToOtherAct in onPostExecute. A successful load leaves the previous
     * value untouched.
     */
    private boolean isTokenInvalid = false;//判断token是否失效：true为token失效

    /**
     * Card id taken from the launching Intent's "cardGuid" extra. It is sent with the detail load
     * and the order request, and handed to the booking and history screens.
     */
    private String cardGuid;
    /**
     * Null until the first successful load. Both showWidgets and the amount dialog read it, and
     * the payment button only gets its listener inside showWidgets, so neither runs before that
     * load.
     */
    private HashMap<String, String> data;//课程卡详情
    /**
     * Order from the last CreateOrderForObjectTask response. GetOrderQRCodeTask and OrderQueryTask
     * both take its trade number, so each of them targets that same order.
     */
    private CreateOrderForObject createOrderForObject;
    private Dialog dialogSelectPayWay;//选择支付方式弹框
    private Dialog dialogForQRcode;//二维码弹框
    private Dialog dialogForTip;//提示弹框
    private Dialog dialogCreateOrder;//填写金额支付弹框
    /**
     * Both belong to dialogCreateOrder's layout and are replaced each time that dialog is built.
     * etPayAmount is still read by CreateOrderForObjectTask after the dialog has been dismissed.
     */
    private EditText etPayAmount;
    private Button btnStartPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_course_card_detail);
        // Must come after setContentView, because binding looks views up in the inflated layout,
        // and before the two calls below, which use the bound fields.
        ButterKnife.bind(this);
        cardGuid = getIntent().getStringExtra("cardGuid");
        setOnClickListener();
        clearWidgetsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.initServerData(getApplicationContext());
        // Runs on every resume, so coming back from the booking or history screen, or from the
        // background, refreshes the card. Constant.initServerData runs first, before this call
        // reads Constant.GUID and Constant.UTOKEN.
        new GetCardDetailAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardGuid, Constant.GUID, Constant.UTOKEN);
    }

    /**
     * 清空控件
     */
    private void clearWidgetsData() {
        // Only these six labels are blanked; the others keep their layout text until showWidgets
        // runs.
        tvCardName.setText("");
        tvCardTime.setText("");
        tvCardId.setText("");
        tvCardNumbder1.setText("");
        tvCardNumbder2.setText("");
        tvCardStateTitle.setText("");
    }

    private void setOnClickListener() {
        // btnOnlinePayment is not registered here; showWidgets adds its listener only when an
        // amount is owed.
        layoutPrivate.setOnClickListener(this);
        btnLook.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void showWidgets() {
        tvCardName.setText(data.get("NAME"));
        tvCardTime.setText(String.format("有效期至:%s", data.get("EXPIRATION_TIME")));
        tvCardId.setText(data.get("UNIQUE_ID"));
        tvCardClub.setText(data.get("MADE_CLUB_NAME"));
        tvCardNumbder1.setText(String.format("%s节/%s节", data.get("CLASS_REMAIN_NUM"), data.get("CLASS_NUM")));
        tvCardNumbder2.setText(String.format("%s次/%s次", data.get("ORDER_REMAIN_NUM"), data.get("ORDER_NUM")));
        // Only a STATE of "0" counts as valid; any other value shows 无效.
        tvCardStateTitle.setText("0".equals(data.get("STATE")) ? "有效" : "无效");

        // Maps the four approval codes to a label and a background. Any other value leaves tvState
        // as it was from the layout or the previous load.
        if (data.get("CLASSCARD_APPROVESTATUS").equals("暂无")) {
            tvState.setText("暂无");
            tvState.setBackgroundResource(R.drawable.bg_shape_tv_no);
        } else if (data.get("CLASSCARD_APPROVESTATUS").equals("Waiting")) {
            tvState.setText("待批准");
            tvState.setBackgroundResource(R.drawable.bg_shape_tv_pending_approved);
        } else if (data.get("CLASSCARD_APPROVESTATUS").equals("Accept")) {
            tvState.setText("已批准");
            tvState.setBackgroundResource(R.drawable.bg_shape_tv_approved);
        } else if (data.get("CLASSCARD_APPROVESTATUS").equals("Refuse")) {
            tvState.setText("已拒绝");
            tvState.setBackgroundResource(R.drawable.bg_shape_tv_refused);
        }
        tvStandardAmount.setText(data.get("MONEY"));
        tvFinalAmount.setText(data.get("FINALMONEY"));
        tvLessonPrices.setText(String.format("%s元/课时", data.get("PRICE")));
        tvCashRelief.setText(data.get("CLASSCARD_DISCNT"));
        //存在欠费金额时显示线上支付按钮，并让欠费金额字体显示成红色
        if (!data.get("CLASSCARD_AMOUNT").equals("暂无") && Double.parseDouble(data.get("CLASSCARD_AMOUNT")) > 0) {
            tvOweAmount.setTextColor(getResources().getColor(R.color.red));
            btnOnlinePayment.setVisibility(View.VISIBLE);
            btnOnlinePayment.setOnClickListener(this);
        } else {
            // Nothing owed (any more, e.g. after a payment): plain colour, as the other amounts,
            // and no payment button.
            tvOweAmount.setTextColor(tvFinalAmount.getTextColors());
            btnOnlinePayment.setVisibility(View.GONE);
        }
        tvOweAmount.setText(data.get("CLASSCARD_AMOUNT"));
        tvDiscountAmount.setText(data.get("CLASSCARD_BALANCE"));
        tvSearchID.setText(data.get("CLASSCARD_SEARCHID"));
    }

    @Override
    public void onClick(View v) {
        // Every click arrives here, including clicks from the dialogs built below, and the cases
        // are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_private:
                // The booking and history screens get the same cardGuid, and onResume reloads the
                // card when the user returns.
                Intent intent = new Intent(this, BookPTActivity.class);
                intent.putExtra("cardGuid", cardGuid);
                startActivity(intent);
                break;
            case R.id.btn_rePay://点击 重新支付
                if (dialogForQRcode != null) {//如果二维码弹框不为空，则先关闭弹框
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
                new GetCardDetailAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardGuid, Constant.GUID, Constant.UTOKEN);
            case R.id.btn_onlinePayment://点击线上支付后弹框
                // A new amount dialog is built on every click, and touching outside it does not
                // close it.
                dialogCreateOrder = new Dialog(this, R.style.dialog1);
                dialogCreateOrder.setCanceledOnTouchOutside(false);
                View view = View.inflate(this, R.layout.create_classcard_onlinepayment_dialog, null);
                dialogCreateOrder.setContentView(view);
                TextView tvAmountOwed = (TextView) view.findViewById(R.id.tv_amountOwed);
                etPayAmount = (EditText) view.findViewById(R.id.et_payAmount);
                btnStartPayment = (Button) view.findViewById(R.id.btn_startPayment);
                tvAmountOwed.setText(data.get("CLASSCARD_AMOUNT"));
                // The field starts at the full owed amount with the cursor at its end, so paying
                // everything needs no typing.
                etPayAmount.setText(data.get("CLASSCARD_AMOUNT"));
                etPayAmount.setSelection(etPayAmount.getText().toString().length());
                etPayAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //已经输入小数点的情况下，只能输入小数点后两位
                        if (s.toString().contains(".")) {
                            // Keeps at most two digits after the point. For "12.345" the point is
                            // at index 2 and 6 - 1 - 2 = 3 > 2, so the text becomes subSequence(0,
                            // 5) = "12.34". The setText call re-enters this watcher with the
                            // shortened text.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                etPayAmount.setText(s);
                                etPayAmount.setSelection(s.length());
                            }
                        }
                        //第一个字符如果是小数点的话，则自动补0
                        if (s.toString().equals(".")) {
                            // A lone "." becomes "0.", with the cursor placed after the point.
                            s = "0" + s;
                            etPayAmount.setText(s);
                            etPayAmount.setSelection(2);
                        }
                        //如果第一个字符是0
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            //第二个字符不是小数点
                            if (!s.toString().substring(1, 2).equals(".")) {
                                // A leading zero must be followed by a point: "05" is cut back to
                                // "0", while "0.5" is kept.
                                etPayAmount.setText(s.subSequence(0, 1));
                                etPayAmount.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Caps the amount at the owed value: with "150" owed, typing 200 shows a
                        // toast and restores "150". Empty text skips the check, so the field can
                        // be cleared.
                        if (!StringUtil.isEmpty(s.toString())) {
                            if (Double.parseDouble(etPayAmount.getText().toString().trim()) > Double.parseDouble(data.get("CLASSCARD_AMOUNT").trim())) {
                                ToastUtil.show(ClassCardDetailActivity.this, "付款金额不能大于欠费金额", 3);
                                etPayAmount.setText(data.get("CLASSCARD_AMOUNT"));
                                etPayAmount.setSelection(etPayAmount.getText().toString().length());
                            }
                        }
                    }
                });
                // The pay button reports back to onClick under btn_startPayment.
                btnStartPayment.setOnClickListener(this);
                dialogCreateOrder.show();
                break;
            case R.id.btnLook://查看使用记录
                Intent intentHistory = new Intent(this, ClassCardUserHistoryActivity.class);
                intentHistory.putExtra("cardGuid", cardGuid);
                startActivity(intentHistory);
                break;
            case R.id.btn_startPayment:
                KeyboardUtil.hideKeyboard(btnStartPayment);
                // Empty input stops here and leaves the amount dialog open.
                if (StringUtil.isEmpty(etPayAmount.getText().toString().trim() + "")) {
                    ToastUtil.show(this, "请输入本次付款金额", 3);
                    break;
                }
                // An amount below 0.01 is raised to 0.01, and the order goes ahead with that
                // value. This works because CreateOrderForObjectTask reads the field in
                // onPreExecute, which runs inside the executeOnExecutor call below.
                if (Double.parseDouble(etPayAmount.getText().toString().trim()) < 0.01) {
                    ToastUtil.show(this, "最小付款金额为0.01", 3);
                    etPayAmount.setText("0.01");
                    etPayAmount.setSelection(etPayAmount.getText().toString().length());
                }
                // The etPayAmount field survives the dialog being dismissed, so the task can still
                // read the amount.
                if (dialogCreateOrder != null) {
                    dialogCreateOrder.dismiss();
                    dialogCreateOrder = null;
                }
                new CreateOrderForObjectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.iv_alipay://点击支付宝图片，获取二维码
                if (dialogSelectPayWay != null) {//如果选择支付弹框不为空，则先关闭弹框
                    dialogSelectPayWay.dismiss();
                    dialogSelectPayWay = null;
                }
                // Only the Alipay icon is given a listener, so this is the single path to the QR
                // code.
                new GetOrderQRCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.btn_requery://关闭提示框并重新查询订单状态
                if (dialogForTip != null) {//如果提示弹框不为空，则先关闭弹框
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }

            // Reached from the QR dialog's completed button and, through the requery case above
            // (which has no break), from the tip dialog. Either way the current order is queried
            // again.
            case R.id.btn_operationCompleted://完成操作
                if (dialogForQRcode != null) {//如果二维码弹框不为空，则先关闭弹框
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
                new OrderQueryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;


            // Also serves as the close button after a successful payment, so closing reloads the
            // card and refreshes the owed amount and the payment button.
            case R.id.btn_laterToCheckAgain://稍后再查处理方式
                if (dialogForTip != null) {//如果提示弹框不为空，则先关闭弹框
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }
                new GetCardDetailAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardGuid, Constant.GUID, Constant.UTOKEN);
                break;
        }
    }

    /**
     * 获取课程卡详情
     */
    private class GetCardDetailAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Loads one card record, handed to data on the main thread only when the load succeeds,
         * so a running or failed reload leaves the last card in place. The params are card GUID,
         * member GUID and token, in that order.
         */
        private HashMap<String, String> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and closed in onPostExecute whatever the result.
            AndroidTools.showProgressDialog(ClassCardDetailActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean isOK = false;
            // Names in p and values in v are paired by position.
            String[] p = {"cardGuid", "memberGuid", "token"};
            String[] v = {params[0], params[1], params[2]};
            // 要取的字段名称
            String[] properties = {"NAME", "UNIQUE_ID", "CLASS_NUM", "CLASS_REMAIN_NUM", "ORDER_NUM",
                    "ORDER_REMAIN_NUM", "MADE_CLUB_NAME", "EXPIRATION_TIME", "STATE", "MONEY", "FINALMONEY",
                    "PRICE", "CLASSCARD_DISCNT", "CLASSCARD_APPROVESTATUS", "CLASSCARD_AMOUNT", "CLASSCARD_BALANCE", "CLASSCARD_SEARCHID"};
            //返回单个记录实体
            loaded = AndroidTools.getSoapResult("GetCardDetail", p, v, properties, 2);
            // A null or empty map counts as failure, and only then is the token checked, using the
            // same request.
            if (loaded != null && loaded.size() > 0) {
                isOK = true;
            } else {
                isTokenInvalid = AndroidTools.checkIsTokenValid("GetCardDetail", p, v, 2);
            }
            return isOK;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                data = loaded;
                showWidgets();
            } else {
                // On failure the views keep the previous card, and isTokenInvalid decides how
                // tokenInvaidToOtherAct proceeds.
                AndroidTools.tokenInvaidToOtherAct(isTokenInvalid, ClassCardDetailActivity.this);
            }
            AndroidTools.cancleProgressDialog(getApplicationContext());
        }
    }

    /**
     * 生成订单
     */
    private class CreateOrderForObjectTask extends AsyncTask<Void, Void, Void> {
        private String orderValue = "";
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(ClassCardDetailActivity.this);
            // The amount is read here on the main thread, since Android views must not be touched
            // from doInBackground.
            orderValue = etPayAmount.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] p = {"objectGuid", "orderType", "orderValue", "undiscountableAmount", "clubGuid", "memberGuid", "token"};
            // Values pair by position with p; orderValue is the trimmed amount from the dialog.
            String[] v = {cardGuid, "2", orderValue, "0", Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal("CreateOrderForObject", p, v);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(ClassCardDetailActivity.this);
            try {
                // Parsing and every getter below sit inside the try, so a malformed or incomplete
                // response ends in the generic failure toast.
                createOrderForObject = JacksonUtil.json2pojo(jsonStr, CreateOrderForObject.class);
                LogUtils.printI("封装的对象：" + createOrderForObject.toString());
                // A value of 0 is taken as success; any other value shows the server's error
                // message instead.
                if (createOrderForObject.getValue() == 0) {
                    dialogSelectPayWay = new Dialog(ClassCardDetailActivity.this, R.style.dialog1);
                    dialogSelectPayWay.setCanceledOnTouchOutside(false);
                    View view = View.inflate(ClassCardDetailActivity.this, R.layout.create_classcard_payway, null);
                    dialogSelectPayWay.setContentView(view);
                    TextView tvOrderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);
                    TextView tvOrderAmount = (TextView) view.findViewById(R.id.tv_orderAmount);
                    ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
                    ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wxPay);
                    View vLine = view.findViewById(R.id.v_line);
                    tvOrderNumber.setText(String.format("订单编号：%s", createOrderForObject.getResult().getOuttradeno()));
                    tvOrderAmount.setText(String.format("%s", createOrderForObject.getResult().getOrdervalue()));//订单金额
                    // One pay way hides the divider and the other icon, zero hides all three, and
                    // two or more shows both. The Alipay icon, whenever shown, requests the QR code.
                    if (createOrderForObject.getResult().getPaywaylist().size() == 1) {
                        vLine.setVisibility(View.GONE);
                        if ("alipay".equals(createOrderForObject.getResult().getPaywaylist().get(0))) {
                            ivWxPay.setVisibility(View.GONE);
                        } else {
                            ivAlipay.setVisibility(View.GONE);
                        }
                    } else if (createOrderForObject.getResult().getPaywaylist().size() == 0) {
                        vLine.setVisibility(View.GONE);
                        ivAlipay.setVisibility(View.GONE);
                        ivWxPay.setVisibility(View.GONE);
                    }
                    // The listener is set even when the icon is hidden. ivWxPay never gets a
                    // listener, so only the Alipay icon moves the flow on.
                    ivAlipay.setOnClickListener(ClassCardDetailActivity.this);
                    dialogSelectPayWay.show();
                } else {
                    ToastUtil.show(ClassCardDetailActivity.this, createOrderForObject.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(ClassCardDetailActivity.this, "生成订单失败，请重试", 3);
            }
        }
    }

    /**
     * 获取支付二维码
     */
    private class GetOrderQRCodeTask extends AsyncTask<Void, Void, Void> {
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(ClassCardDetailActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //tradeWay 7：支付宝
            String[] p = {"outTradeNo", "orderType", "tradeWay", "memberGuid", "token"};
            // Asks for the QR code of the order created last, using its trade number.
            String[] v = {createOrderForObject.getResult().getOuttradeno(), "2", "7", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal("GetOrderQRCode", p, v);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(ClassCardDetailActivity.this);
            try {
                GetOrderQRCode getOrderQRCode = JacksonUtil.json2pojo(jsonStr, GetOrderQRCode.class);
                LogUtils.printI("封装的对象：" + getOrderQRCode.toString());
                // On success the QR image is built from the returned code string. The dialog's
                // re-pay and completed buttons are both handled in onClick.
                if (getOrderQRCode.getValue() == 0) {
                    dialogForQRcode = new Dialog(ClassCardDetailActivity.this, R.style.dialog1);
                    dialogForQRcode.setCanceledOnTouchOutside(false);
                    View view = View.inflate(ClassCardDetailActivity.this, R.layout.create_classcard_qrcode, null);
                    dialogForQRcode.setContentView(view);
                    ImageView ivPayWay = (ImageView) view.findViewById(R.id.iv_payWay);
                    ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
                    TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                    Button btnRePay = (Button) view.findViewById(R.id.btn_rePay);
                    Button btnOperationCompleted = (Button) view.findViewById(R.id.btn_operationCompleted);
                    ivQrcode.setImageBitmap(EncodingHandler.createQRCode(getOrderQRCode.getResult().getQrcode(), 700));
                    btnOperationCompleted.setOnClickListener(ClassCardDetailActivity.this);
                    btnRePay.setOnClickListener(ClassCardDetailActivity.this);
                    dialogForQRcode.show();
                } else {
                    ToastUtil.show(ClassCardDetailActivity.this, getOrderQRCode.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(ClassCardDetailActivity.this, "获取支付二维码失败，请重试", 3);
            }
        }
    }

    /**
     * 查询订单状态
     */
    private class OrderQueryTask extends AsyncTask<Void, Void, Void> {
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(ClassCardDetailActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] p = {"outTradeNo", "orderType", "memberGuid", "token"};
            // Uses the order kept in createOrderForObject, so the requery and completed buttons
            // both check the same trade.
            String[] v = {createOrderForObject.getResult().getOuttradeno(), "2", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal("OrderQuery", p, v);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(ClassCardDetailActivity.this);
            try {
                OrderQuery orderQuery = JacksonUtil.json2pojo(jsonStr, OrderQuery.class);
                LogUtils.printI("封装的dialogForTip对象：" + orderQuery.toString());
                if (orderQuery.getValue() == 0) {
                    dialogForTip = new Dialog(ClassCardDetailActivity.this, R.style.dialog1);
                    dialogForTip.setCanceledOnTouchOutside(false);
                    View viewForTip = View.inflate(ClassCardDetailActivity.this, R.layout.create_classcard_tip, null);
                    dialogForTip.setContentView(viewForTip);
                    TextView tvMessage = (TextView) viewForTip.findViewById(R.id.tv_message);
                    Button btnLaterToCheckAgain = (Button) viewForTip.findViewById(R.id.btn_laterToCheckAgain);
                    Button btnRequery = (Button) viewForTip.findViewById(R.id.btn_requery);
                    // Appending "" makes the status a String for comparison. The three unpaid
                    // states keep both buttons, and any other status is shown as paid.
                    if ("WAIT_SCAN".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("买家尚未扫描二维码");
                    } else if ("WAIT_BUYER_PAY".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("交易创建，等待买家付款");
                    } else if ("TRADE_CLOSED".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("未付款交易超时关闭，或支付完成后全额退款");
                    } else {
                        // Paid: the requery button and its divider are hidden, and the remaining
                        // button becomes a close button that still reloads the card.
                        tvMessage.setText("交易支付成功");
                        btnRequery.setVisibility(View.GONE);
                        viewForTip.findViewById(R.id.view_line).setVisibility(View.GONE);
                        btnLaterToCheckAgain.setText("关闭窗口");
                    }

                    dialogForTip.show();
                    // The listeners are attached after show; both buttons lead back to onClick.
                    btnRequery.setOnClickListener(ClassCardDetailActivity.this);
                    btnLaterToCheckAgain.setOnClickListener(ClassCardDetailActivity.this);
                } else {
                    ToastUtil.show(ClassCardDetailActivity.this, orderQuery.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(ClassCardDetailActivity.this, "查询订单状态失败", 3);
                //失败后重新获取课程卡详情
                new GetCardDetailAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardGuid, Constant.GUID, Constant.UTOKEN);
            }
        }
    }
}

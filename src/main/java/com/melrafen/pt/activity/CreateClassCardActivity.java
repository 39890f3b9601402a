/*
 * Creates a class card for a subject in several steps, then takes payment for it online. Card
 * types load in the background on create. A row's add icon opens the entry form, whose class-count
 * watcher sets price and totalPrice. Next validates the form and opens the fee step, where a promo
 * check and a relief amount change what is owed; submit then sends one create call and shows the
 * card ID and amount due. Payment runs through an amount dialog, an order, a pay-way dialog, a QR
 * code and a status query, each step reading the result the previous one stored.
 */
package com.melrafen.pt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;

import com.melrafen.pt.R;
import com.melrafen.pt.bean.ClassCards;
import com.melrafen.pt.bean.CreateClassCardForSubjectv2;
import com.melrafen.pt.bean.CreateOrderForObject;
import com.melrafen.pt.bean.GetClassCardSource;
import com.melrafen.pt.bean.GetOrderQRCode;
import com.melrafen.pt.bean.OrderQuery;
import com.melrafen.pt.bean.PromoCodeCheckv2;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 为客户建立课程卡
 */
public class CreateClassCardActivity extends BaseActivity {

    /**
     * Each step is a panel in the same layout, and the code moves between steps only by toggling
     * the visibility of these views together with the list and scroll views below.
     */
    @Bind(R.id.v_createMemberCard_firstStep)
    View            vCreateMemberCardFirstStep;     //查询到的课程卡类型列表
    @Bind(R.id.v_createMemberCard_secondStep)
    View            vCreateMemberCardSecondStep;   //录入建立课程卡的有关信息
    @Bind(R.id.v_createMemberCard_thirdStep)
    View            vCreateMemberCardThirdStep;     //选择减免方式，减免原因，减免金额，最终支付费用
    /**
     * Hidden, along with the divider, once the card has been created, so that only the payment
     * panel remains.
     */
    @Bind(R.id.ll_indicate)
    LinearLayout    llIndicate;                     //指示图标
    @Bind(R.id.v_divider)
    View            vDivider;                       //分割线
    /*****************第一步********************/
    @Bind(R.id.lv_createMemberCard_memberCard)      //点击加号进入下一步；
    ListView                lvCreateMemberCardMemberCard;
    /**
     * Shown only when the server reports success with an empty card-type list.
     */
    @Bind(R.id.tv_noCardType)
    TextView                tvNoCardType;                //无课程卡类型
    /******************第二步*******************/
    @Bind(R.id.tv_createMemberCard_subjectName)     //科目名称
    TextView        tvCreateMemberCardSubjectName;
    @Bind(R.id.tv_createMemberCard_cardName)        //课程卡名字
    TextView        tvCreateMemberCardCardName;
    @Bind(R.id.et_createMemberCard_contractNumber)              //合同编号
    EditText        etCreateMemberCardContractNumber;
    /**
     * Bound as an EditText. The watcher added when a card type is chosen recomputes price and
     * totalPrice from its text, and toThirdStep requires it to be non-empty.
     */
    @Bind(R.id.tv_createMemberCard_classNumber)                 //课时数量
    EditText        tvCreateMemberCardClassNumber;
    /**
     * toThirdStep requires this field, and its text is sent as the orderNum value of the create
     * call.
     */
    @Bind(R.id.et_createMemberCard_AvailableAppointmentTimes)   //可预约次数
    EditText        etCreateMemberCardAvailableAppointmentTimes;
    /**
     * Shows the name of the picked source; the matching ID is kept in classCardSource.
     */
    @Bind(R.id.tv_createMemberCard_source)                      //会员卡来源
    TextView        tvCreateMemberCardSource;
    @Bind(R.id.tv_createMemberCard_price)                       //每课时价格
    TextView        tvCreateMemberCardPrice;
    /**
     * Shows class count times per-class price, formatted to two decimals, or 0.00 while the count
     * is empty.
     */
    @Bind(R.id.tv_createMemberCard_endPrice)                    //会员卡价格
    TextView        tvCreateMemberCardEndPrice;
    @Bind(R.id.et_createMemberCard_note)                        //备注
    EditText        etCreateMemberCardNote;
    @Bind(R.id.btn_SecondPrevious)
    Button          btnSecondPrevious;
    @Bind(R.id.btn_createMemberCard_next)
    Button          btnCreateMemberCardNext;
    @Bind(R.id.btn_createMemberCard_discountCodeVerifyUsing)
    Button          btnCreateMemberCardDiscountCodeVerifyUsing;
    /****************第三步********************/
    @Bind(R.id.et_createMemberCard_discountCode)
    EditText        etCreateMemberCardDiscountCode;
    /**
     * Shows price on entry to the fee step and again after each successful promo check.
     */
    @Bind(R.id.et_createMemberCard_after_code)  //使用优惠码后的金额
    TextView        etCreateMemberCardAfterCode;
    /**
     * Its watcher caps the entry at price and keeps cashCoupon in step with it.
     */
    @Bind(R.id.et_createMemberCard_pay_for)     //减免金额
    EditText        etCreateMemberCardPayFor;
    /**
     * Shows price less the relief amount.
     */
    @Bind(R.id.tv_createMemberCard_after_payfor)//应收款
    TextView        tvCreateMemberCardAfterPayfor;
    @Bind(R.id.et_ReliefReason)                     //减免原因
    EditText        etReliefReason;
    @Bind(R.id.btn_ThirdPrevious)
    Button          btnThirdPrevious;
    @Bind(R.id.btn_createMemberCard_submit)
    Button          btnCreateMemberCardSubmit;
    @Bind(R.id.layout_commit)
    ScrollView      layoutCommit;                //支付费用布局；
    /***************第四步**********************/
    @Bind(R.id.ll_createMemberCard_ThirdStep)
    LinearLayout    llCreateMemberCardThirdStep;//在线支付填充布局
    @Bind(R.id.tv_createMemberCard_CardID)
    TextView        tvCreateMemberCardCardID;   //课程卡ID
    @Bind(R.id.tv_createMemberCard_PAIDAMOUNT)
    TextView        tvCreateMemberCardPAIDAMOUNT;//应付款
    @Bind(R.id.btn_createMemberCard_ReturnTocardList)
    Button          btnCreateMemberCardReturnTocardList;
    @Bind(R.id.btn_onlinePayment)
    Button          btnOnlinePayment;           //在线支付
    /***************滑动部分********************/
    @Bind(R.id.sv_createMemberCard_SecondStep)
    ScrollView      svCreateMemberCardSecondStep;

    /****************存储网络获取到的会员卡来源对象*******************/
    private GetClassCardSource getClasscardSource;
    /**
     * Set by the create call. Its result supplies the amount owed to the payment dialog and the
     * card GUID to the order call.
     */
    private CreateClassCardForSubjectv2 createClassCardResult;//建立课程卡结果集,获取到的对象

    private String classCardSource = "";//会员卡来源
    /**
     * Both values come from the starting intent; prefixing with "" turns a missing extra into the
     * text "null". SUB_NAME is only displayed, while SUB_GUID is sent as subjectGuid.
     */
    private String SUB_NAME;
    private String SUB_GUID;
    /**
     * Read when the promo button is pressed and sent with both the promo check and the create
     * call. It is reset to empty when a check fails, so a rejected code is not submitted.
     */
    private String discountCode = "";//会员卡优惠码
    /**
     * Set from the chosen card type's ID and sent as cardTypeId.
     */
    private String classKindId = "";//购卡种类
    /**
     * Read from the contract-number field by toThirdStep. It is not validated, so it may be empty.
     */
    private String searchId = "";//查询ID，建立课程卡参数
    private String classNumber = "";//课时数量，建立课程卡参数
    private String AvailableAppointmentTimes = "";//可预约次数
    private String comment = "";//备注
    /**
     * After a successful promo check it holds the discounted total. The relief cap and the fee
     * labels use it, while the promo check itself uses totalPrice.
     */
    private String price = "0";//课时数量*每课时价格
    /**
     * Class count × per-class price before any promo code; a promo code is checked against it and
     * taken off it, so checking a code again does not take the discount twice.
     */
    private String totalPrice = "0";
    /**
     * A typed reference to this activity, so watchers and tasks can pass it as a toast context.
     */
    private final Activity context = this;
    /**
     * Sent as cardTypeGuid in the promo check; the add-icon click sets it to the chosen type.
     */
    private String cardTypeGuid = "";//课程卡类型GUID

    /**
     * Empty until a relief amount is entered, and again once the field is cleared. The create call
     * sends "0" in that case.
     */
    private String cashCoupon = "";//减免金额
    /**
     * Taken from the reason field at submit time, and may be empty.
     */
    private String cashReason = "";//减免原因
    /**
     * Points at the field in the most recent payment dialog. The order task reads it in
     * onPreExecute, after that dialog has been dismissed.
     */
    private EditText etPayAmount;//本次付款金额，
    /**
     * Rebuilt on each online-payment tap and set to null once dismissed.
     */
    private Dialog dialogCreateOrder;//在线支付，填写支付金额的dialog
    private Button btnStartPayment;//确认支付
    /**
     * Set by a successful order creation. The QR-code and status-query tasks read its trade
     * number, so they can run only after it exists.
     */
    private CreateOrderForObject createOrderForObject;//创建订单对象
    private Dialog dialogSelectPayWay;//选择支付方式dialog
    private Dialog dialogForQRcode;
    private Dialog dialogForTip;
    /**
     * Blocks a second tap on submit. It is cleared again when the promo code is re-checked, the
     * relief amount is edited or the creation fails, so a changed amount can be submitted or a
     * failed one retried.
     */
    private boolean isSubmited = false;//是否点击提交，防止重复点击提交
    /**
     * Set by the card-type task, whose card types feed the step-one list.
     */
    private ClassCards classCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setListener, which dereferences the bound views.
        ButterKnife.bind(this);
        ActivityContainerUtil.addActivity(this);
        setTopTitle(getString(R.string.CreateClassCard));
        SUB_NAME = "" + getIntent().getStringExtra("SUB_NAME");
        SUB_GUID = "" + getIntent().getStringExtra("SUB_GUID");
        setListener();
        // Runs on the thread-pool executor rather than the default serial one, so this call does
        // not wait behind other tasks.
        new GetCardTypesAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//异步获取可购买课程卡类型列表

    }

    private void setListener() {
        // Each of these views sends its clicks to this activity's onClick, which dispatches on the
        // view ID. Dialog buttons are registered the same way when each dialog is built.
        tvCreateMemberCardSource.setOnClickListener(this);//选择会员卡来源
        btnCreateMemberCardDiscountCodeVerifyUsing.setOnClickListener(this);//检验优惠码
        btnCreateMemberCardSubmit.setOnClickListener(this);//提交建立课程卡
        btnCreateMemberCardNext.setOnClickListener(this);//下一步
        btnCreateMemberCardReturnTocardList.setOnClickListener(this);//返回课程卡类型列表
        btnSecondPrevious.setOnClickListener(this);
        btnThirdPrevious.setOnClickListener(this);
        btnOnlinePayment.setOnClickListener(this);//在线支付

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cases cover views of the main layout and also buttons inside dialogs built at run
        // time, since each of them registers this activity as its listener.
        switch (v.getId()) {
            // There is no break: after closing the QR dialog this case falls through to
            // btn_onlinePayment and opens a fresh amount dialog.
            case R.id.btn_rePay://重新支付，关闭二维码后重新填写支付金额
                if (dialogForQRcode != null) {
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
            case R.id.btn_onlinePayment://在线支付
                // A new dialog and new field references are built on every open, replacing those
                // from any earlier open.
                dialogCreateOrder = new Dialog(this, R.style.dialog1);//创建订单dialog
                dialogCreateOrder.setCanceledOnTouchOutside(false);//点击dialog外部区域，dialog不消失
                View view = View.inflate(this, R.layout.create_classcard_onlinepayment_dialog, null);
                dialogCreateOrder.setContentView(view);
                TextView tvAmountOwed = (TextView) view.findViewById(R.id.tv_amountOwed);//欠费金额
                etPayAmount = (EditText) view.findViewById(R.id.et_payAmount);//本次付款金额，默认等于欠费金额
                btnStartPayment = (Button) view.findViewById(R.id.btn_startPayment);//确认支付

                // The owed text and the default pay amount both come from the create result, so
                // this path depends on a successful create call.
                tvAmountOwed.setText(createClassCardResult.getResult().getPayamount());
                etPayAmount.setText(createClassCardResult.getResult().getPayamount());
                etPayAmount.setSelection(etPayAmount.getText().toString().length());//设置光标位置在输入框末尾
                etPayAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //这里 重点是处理好小数点的麻烦事儿
                        if (s.toString().contains(".")) {

                            //删除多余输入的字（不会显示给用户）
                            if (s.length() - 1 - s.toString().indexOf(".") >
                                    2) {
                                // Keeps at most two digits after the point. "12.345" has three, so
                                // it is cut at the index of the point plus 3, giving "12.34".
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 2 + 1);
                                etPayAmount.setText(s);
                                etPayAmount.setSelection(s.length());
                            }
                        }

                        //如果第一个字符是"."自动补零
                        if (s.toString().equals(".")) {
                            // A lone "." becomes "0." with the cursor placed after the point.
                            s = "0" + s;
                            etPayAmount.setText(s);
                            etPayAmount.setSelection(2);
                        }
                        //如果首字符是0，长度大于1且第二个字符不是.号，则只保留0
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            // A leading zero that is not followed by a point is reduced to "0", so
                            // typing "05" leaves "0".
                            if (!s.toString().substring(1, 2).equals(".")) {
                                etPayAmount.setText(s.subSequence(0, 1));
                                etPayAmount.setSelection(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!StringUtil.isEmpty(s.toString())) {
                            // Any amount above the amount owed is replaced by the amount owed.
                            // With 300.00 owed, typing 350 resets the field to "300.00".
                            if (Double.parseDouble(etPayAmount.getText().toString().trim()) > Double.parseDouble(createClassCardResult.getResult().getPayamount().trim())) {
                                ToastUtil.show(CreateClassCardActivity.this, "付款金额不能大于欠费金额", 3);
                                etPayAmount.setText(createClassCardResult.getResult().getPayamount().trim());
                                etPayAmount.setSelection(etPayAmount.getText().toString().length());//设置光标位置在输入框末尾
                            }
                        }
                    }
                });
                // The confirm button is handled by the btn_startPayment case below.
                btnStartPayment.setOnClickListener(this);

                dialogCreateOrder.show();
                break;
            case R.id.btn_startPayment://确认支付，首先生成订单

                KeyboardUtil.hideKeyboard(btnStartPayment);
                // Empty input stops here and keeps the dialog open.
                if (StringUtil.isEmpty("" + etPayAmount.getText().toString().trim())) {
                    ToastUtil.show(CreateClassCardActivity.this, "请输入本次付款金额", 3);
                    return;
                }
                // An amount under 0.01, such as "0", is replaced with "0.01" and processing
                // continues, so the order is created for 0.01.
                if (Double.parseDouble(etPayAmount.getText().toString().trim()) < 0.01) {
                    ToastUtil.show(CreateClassCardActivity.this, "最小付款金额为0.01", 3);
                    etPayAmount.setText("0.01");
                    etPayAmount.setSelection(etPayAmount.getText().toString().length());
                }
                // Dismissing also nulls the reference, so the next online-payment tap builds a new
                // dialog.
                if (dialogCreateOrder != null) {
                    dialogCreateOrder.dismiss();
                    dialogCreateOrder = null;
                }
                // The order task reads etPayAmount in onPreExecute on this thread, so it still
                // gets the value the dialog held.
                new CreateOrderForObjectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);  //创建生成订单逻辑
                break;

            // Reached from the "alipay" icon in the pay-way dialog. The QR-code task needs the
            // order stored by the order task.
            case R.id.iv_alipay://支付宝支付

                if (dialogSelectPayWay != null) {
                    dialogSelectPayWay.dismiss();
                    dialogSelectPayWay = null;
                }
                // Only this icon is wired to a handler in the pay-way dialog, so it is the one
                // path to a QR code.
                new GetOrderQRCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//获取支付二维码

                break;
            // Closing the QR dialog here starts a status query for the same order.
            case R.id.btn_operationCompleted://操作完成
                if (dialogForQRcode != null) {
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
                new OrderQueryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            // Both dialogs are closed before a fresh query, which builds a new status dialog.
            case R.id.btn_requery://重新查询
                if (dialogForTip != null) {
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }
                if (dialogForQRcode != null) {
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }

                new OrderQueryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            // Leaves the activity without further queries. After a successful payment this button
            // is relabelled and acts as the close button.
            case R.id.btn_laterToCheckAgain://稍后再查
                if (dialogForTip != null) {
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }
                finish();
                break;
            case R.id.tv_createMemberCard_source:
                KeyboardUtil.hideKeyboard(tvCreateMemberCardSource);
                // Fetches the source list on every tap, and the picker opens only when that call
                // succeeds.
                new GetClassCardSourceAsyncTask().execute();//获取会员卡来源
                break;


            // Returns to the card-type list; the values typed in step two stay in their fields.
            case R.id.btn_SecondPrevious://第二步，上一步
                vCreateMemberCardFirstStep.setVisibility(View.VISIBLE);
                vCreateMemberCardSecondStep.setVisibility(View.GONE);
                lvCreateMemberCardMemberCard.setVisibility(View.VISIBLE);
                svCreateMemberCardSecondStep.setVisibility(View.GONE);

                break;
            case R.id.btn_createMemberCard_next://创建课程卡  第二步  下一步
                toThirdStep();

                break;

            case R.id.btn_createMemberCard_discountCodeVerifyUsing://优惠码验证使用
                // Clearing the flag lets a card be submitted again after its price changes.
                isSubmited = false;
                KeyboardUtil.hideKeyboard(btnCreateMemberCardDiscountCodeVerifyUsing);
                discountCode = "" + etCreateMemberCardDiscountCode.getText().toString().trim();
                // An empty code stops here with discountCode left empty, so the create call sends
                // no code.
                if (StringUtil.isEmpty(discountCode)) {
                    ToastUtil.show(this, "请输入优惠代码！", 1);
                    return;
                }

                // Sends the total before any promo code. On success the task sets price to that
                // total less the discount.
                new PromoCodeCheckv2AsyncTask().execute();
                //根据优惠码和课程类型、课程金额，计算出优惠后的金额
                break;
            // Goes back to the form; the relief and promo fields keep their contents.
            case R.id.btn_ThirdPrevious://第三步上一步返回到第二步

                vCreateMemberCardThirdStep.setVisibility(View.GONE);
                vCreateMemberCardSecondStep.setVisibility(View.VISIBLE);
                layoutCommit.setVisibility(View.GONE);
                svCreateMemberCardSecondStep.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_createMemberCard_submit://第三步提交，建立课程卡
                // The first tap sets the flag before starting the create call, so later taps only
                // show a toast until the flag is cleared.
                if (!isSubmited) {
                    isSubmited = true;
                    confirmToSubmit();
                } else {
                    Toast toast = Toast.makeText(this, "已提交，稍等，即将创建完成", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            // Closes this screen and returns to whichever screen started it.
            case R.id.btn_createMemberCard_ReturnTocardList:
                //返回课程卡列表
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * 前往下一步
     */
    private void toThirdStep() {
        // Each value is read as "" + text, so none of them is null. The note keeps its surrounding
        // spaces, while the other values are trimmed.
        searchId = "" + etCreateMemberCardContractNumber.getText().toString().trim();
        classNumber = "" + tvCreateMemberCardClassNumber.getText().toString().trim();
        AvailableAppointmentTimes = "" + etCreateMemberCardAvailableAppointmentTimes.getText().toString().trim();
        comment = "" + etCreateMemberCardNote.getText().toString();

        // Only the class count and the appointment count are required; the contract number and
        // note may be empty. For example, a count of "10" with an empty appointment count shows
        // the second toast and stays on step two.
        if (StringUtil.isEmpty(classNumber)) {
            ToastUtil.show(this, "请选择课时数量！", 3);

        } else if (StringUtil.isEmpty(AvailableAppointmentTimes)) {

            ToastUtil.show(this, "请输入可预约次数！", 3);

        } else {
            svCreateMemberCardSecondStep.setVisibility(View.GONE);
            vCreateMemberCardSecondStep.setVisibility(View.GONE);
            vCreateMemberCardThirdStep.setVisibility(View.VISIBLE);
            layoutCommit.setVisibility(View.VISIBLE);
            // Both fee labels start from price, which already includes any promo discount checked
            // earlier.
            etCreateMemberCardAfterCode.setText(String.format("%s元", price));
            tvCreateMemberCardAfterPayfor.setText(String.format("%s元", price));
            // The relief watcher recomputes the amount owed on every edit and keeps cashCoupon
            // matching the field.
            etCreateMemberCardPayFor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {

                        //删除多余输入的字（不会显示给用户）
                        if (s.length() - 1 - s.toString().indexOf(".") >
                                2) {
                            // Uses the same two-decimal trimming as the pay-amount field, so
                            // "50.129" becomes "50.12".
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 2 + 1);
                            etCreateMemberCardPayFor.setText(s);
                            etCreateMemberCardPayFor.setSelection(s.length());
                        }
                    }
                    //如果第一个字符是"."自动补零
                    if (s.toString().equals(".")) {
                        s = "0" + s;
                        etCreateMemberCardPayFor.setText(s);
                        etCreateMemberCardPayFor.setSelection(2);
                    }
                    //如果首字符是0，长度大于1且第二个字符不是.号，则只保留0
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etCreateMemberCardPayFor.setText(s.subSequence(0, 1));
                            etCreateMemberCardPayFor.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any relief edit makes the form submittable again.
                    isSubmited = false;
                    etCreateMemberCardPayFor.setSelection(etCreateMemberCardPayFor.getText().length());//游标位置一直在最末尾
                    if (!StringUtil.isEmpty(etCreateMemberCardPayFor.getText().toString())) {
                        double pri = Double.parseDouble(etCreateMemberCardPayFor.getText().toString());
                        LogUtils.printI("减免金额:" + pri);
                        // Relief above price is replaced by price. With price "1800.0", typing
                        // 2000 sets the field to "1800.0" and cashCoupon to "1800.0".
                        if (pri > Double.parseDouble(price)) {
                            ToastUtil.show(context, "减免金额不能大于总金额!", 3);
                            etCreateMemberCardPayFor.setText(String.format("%s", price));
                            tvCreateMemberCardAfterPayfor.setText("0.00");
                            cashCoupon = price;
                        } else {
                            // For example, price "1800.0" and relief "200" give 1600.0, so the
                            // label shows "1600.0元" and cashCoupon becomes "200.0".
                            double reliefPrice = Double.parseDouble(price) - pri;
                            cashCoupon = "" + pri;
                            tvCreateMemberCardAfterPayfor.setText(String.format("%s元", reliefPrice));
                        }
                    } else {
                        // A cleared relief field sends no relief.
                        cashCoupon = "";
                        tvCreateMemberCardAfterPayfor.setText(String.format("%s", price));
                    }
                }
            });
        }
    }

    /**
     * Records the relief reason just before the create task starts, so the reason sent is whatever
     * the field holds at submit time.
     */
    private synchronized void confirmToSubmit() {
        cashReason = "" + etReliefReason.getText().toString();
        new CreateClassCardForSubjectAsyncTask().execute();


    }

    @Override
    protected void fillView() {
        // Inflates this screen's layout into fl_base_fill, the container inherited from the base
        // class.
        View view = View.inflate(this, R.layout.activity_create_classcard_fillview, null);
        fl_base_fill.addView(view);
    }

    @Override
    protected void clickRightButton() {

    }

    @Override
    protected void clickBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取会员卡来源 成功后，显示会员卡来源列表
     */
    private class GetClassCardSourceAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Identifies the club, the member and the session token to the service.
            String[] keys = {"clubGuid", "memberGuid", "token"};
            String[] values = {Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            getClasscardSource = SoapUtil.GetClassCardSource("GetClassCardSource", keys, values);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // VALUE is compared as the string "0"; any other value shows the server's error
            // message.
            if ("0".equals(getClasscardSource.getVALUE())) {
                clubCardsource();
            } else {
                ToastUtil.show(CreateClassCardActivity.this, getClasscardSource.getERRORMESSAGE(), 3);
            }
        }
    }

    /**
     * 会员卡来源列表
     */
    private void clubCardsource() {

        // The picker takes names only, so the chosen name is matched back to its ID below.
        final ArrayList<GetClassCardSource.SOURCE> SOURCES = getClasscardSource.getSOURCE();
        String[] sources = new String[SOURCES.size()];
        for (int i = 0; i < SOURCES.size(); i++) {
            sources[i] = SOURCES.get(i).getNAME();
        }

        OptionPicker picker = new OptionPicker(this, sources);
        // Starts the picker in the middle of the list; with five sources, the third is
        // preselected.
        picker.setSelectedIndex(SOURCES.size() / 2);

        picker.setOffset(2);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                tvCreateMemberCardSource.setText(option);
                // The loop does not stop at the first match, so with duplicate names the last
                // matching ID wins.
                for (int i = 0; i < SOURCES.size(); i++) {
                    if (SOURCES.get(i).getNAME().equals(option)) {
                        classCardSource = "" + SOURCES.get(i).getID();
                    }

                }
            }
        });

        picker.show();
    }

    /**
     * 异步获取可以购买的课程卡列表信息
     */
    private class GetCardTypesAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String[] keys = {"clubGuid", "memberGuid", "token"};
            String[] values = {Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            // Logs every parameter except the token.
            for (int i = 0; i < keys.length; i++) {
                if (!"token".equals(keys[i])) {//不记录token
                    LogUtils.printI(keys[i] + ":" + values[i]);
                }
            }
            classCards = SoapUtil.GetCardTypes("GetCardTypes", keys, values);
            if (classCards != null) {
                LogUtils.printI("获取到的课程卡类型对象:" + classCards.toString());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if ("0".equals(classCards.getVALUE())) {
                // A successful reply with no types shows the no-card-type text instead of the
                // list.
                if (classCards.getCARDTYPES().size() > 0) {
                    tvNoCardType.setVisibility(View.GONE);
                    ClassCardsAdapter classCardsAdapter = new ClassCardsAdapter(CreateClassCardActivity.this, classCards.getCARDTYPES());
                    lvCreateMemberCardMemberCard.setAdapter(classCardsAdapter);//初始化第一步列表显示
                    svCreateMemberCardSecondStep.setVisibility(View.GONE);
                    lvCreateMemberCardMemberCard.setVisibility(View.VISIBLE);
                } else {
                    tvNoCardType.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.show(CreateClassCardActivity.this, classCards.getERRORMESSAGE(), 3);
            }
        }
    }

    /**
     * 显示课程首先第一步会显示课程，以列表的形式显示出来，每个课程显示相应信息，点击加号进入第二步；
     */
    private class ClassCardsAdapter extends BaseAdapter {
        private ArrayList<ClassCards.CARDTYPE> cardTypes;
        private Activity activity;

        public ClassCardsAdapter(Activity activity, ArrayList<ClassCards.CARDTYPE> cardTypes) {
            // Keeps the list it is given, and getCount reads its size on each call.
            this.cardTypes = cardTypes;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return cardTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused; the holder keeps their child views so that
            // reuse skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.classcards_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_creatCard_Name = (TextView) convertView.findViewById(R.id.tv_creatCard_Name);
                viewHolder.tv_creatCard_UNIQUE_ID = (TextView) convertView.findViewById(R.id.tv_creatCard_UNIQUE_ID);
                viewHolder.tv_creatCard_DAYS = (TextView) convertView.findViewById(R.id.tv_creatCard_DAYS);
                viewHolder.tv_creatCard_Coach = (TextView) convertView.findViewById(R.id.tv_creatCard_Coach);
                viewHolder.tv_creatCard_BINDNUM = (TextView) convertView.findViewById(R.id.tv_creatCard_BINDNUM);
                viewHolder.tv_creatCard_PRICE = (TextView) convertView.findViewById(R.id.tv_creatCard_PRICE);
                viewHolder.iv_creatCard_addCard = (ImageView) convertView.findViewById(R.id.iv_creatCard_addCard);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            cardTypeGuid = cardTypes.get(position).getID();
            viewHolder.tv_creatCard_Name.setText(cardTypes.get(position).getNAME());
            viewHolder.tv_creatCard_UNIQUE_ID.setText(cardTypes.get(position).getUNIQUEID());
            viewHolder.tv_creatCard_DAYS.setText(String.format("有效期：%s天", cardTypes.get(position).getDAYS()));
            viewHolder.tv_creatCard_Coach.setText(String.format("查看可选教练：%s人", cardTypes.get(position).getTRAINERNUM()));
            viewHolder.tv_creatCard_BINDNUM.setText(String.format("可供%s人使用", cardTypes.get(position).getBINDNUM()));
            viewHolder.tv_creatCard_PRICE.setText(String.format("￥%s元/课时", cardTypes.get(position).getPRICE()));

            // The listener is set on every bind, so it captures the position of the row currently
            // shown.
            viewHolder.iv_creatCard_addCard.setOnClickListener(new View.OnClickListener() {//点击加号，进入第二步，录入建立课程卡的信息
                @Override
                public void onClick(View v) {
                    vCreateMemberCardFirstStep.setVisibility(View.GONE);
                    vCreateMemberCardSecondStep.setVisibility(View.VISIBLE);
                    lvCreateMemberCardMemberCard.setVisibility(View.GONE);
                    svCreateMemberCardSecondStep.setVisibility(View.VISIBLE);
                    tvCreateMemberCardSubjectName.setText(SUB_NAME);
                    tvCreateMemberCardCardName.setText(cardTypes.get(position).getNAME());
                    tvCreateMemberCardPrice.setText(String.format("%s 元/课时", cardTypes.get(position).getPRICE()));
                    classKindId = "" + cardTypes.get(position).getID();
                    cardTypeGuid = cardTypes.get(position).getID();//选中的课程卡类型，用于检验优惠码
                    tvCreateMemberCardEndPrice.setText("0.00 元");
                    // The watcher also captures position, so the per-class price it uses belongs
                    // to the card type whose icon was tapped.
                    tvCreateMemberCardClassNumber.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // For example, a per-class price of "150" and a count of "12" give
                            // 1800.0, so price and totalPrice become "1800.0" and the label shows
                            // "1800.00 元".
                            double classPrice = Double.parseDouble(cardTypes.get(position).getPRICE());
                            if (!StringUtil.isEmpty(tvCreateMemberCardClassNumber.getText().toString())) {
                                double numberOfClass = Double.parseDouble(tvCreateMemberCardClassNumber.getText().toString());

                                double endPrice = numberOfClass * classPrice;
                                price = "" + endPrice;
                                // Resetting price and totalPrice here drops any earlier promo
                                // discount, so a code has to be checked again after the count
                                // changes.
                                totalPrice = price;

                                DecimalFormat df = new DecimalFormat("0.00");

                                tvCreateMemberCardEndPrice.setText(String.format("%s 元", df.format(endPrice)));
                            } else {
                                tvCreateMemberCardEndPrice.setText("0.00 元");
                            }

                        }
                    });
                }
            });

            return convertView;
        }

        /**
         * Holds one row's child views and is stored as that row's tag.
         */
        private class ViewHolder {
            TextView tv_creatCard_Name, tv_creatCard_UNIQUE_ID, tv_creatCard_DAYS, tv_creatCard_Coach, tv_creatCard_BINDNUM, tv_creatCard_PRICE;
            ImageView iv_creatCard_addCard;
        }
    }

    /**
     * 检验优惠码，可用时根据返回的优惠金额计算本次课程卡需要支付的金额；不可用时只进行相关提示
     */
    private class PromoCodeCheckv2AsyncTask extends AsyncTask<Void, Void, Void> {
        private PromoCodeCheckv2 promoCodeCheckv2;//优惠码验证
        /**
         * Holds the raw reply from the background call until onPostExecute parses it.
         */
        private String jsonString = "";

        @Override
        protected Void doInBackground(Void... params) {
            // The check is made against totalPrice, the undiscounted total, and against the
            // selected card type.
            String[] keys = {"discountCode", "clubGuid", "cardTypeGuid", "totalValue", "memberGuid", "token"};
            String[] values = {discountCode, Constant.CLUB_GUID, cardTypeGuid, totalPrice, Constant.GUID, Constant.UTOKEN};
            jsonString = SoapUtil.getJsonFormal("PromoCodeCheckv2", keys, values);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                promoCodeCheckv2 = JacksonUtil.json2pojo(jsonString, PromoCodeCheckv2.class);
                // Example: a total of 2000.0 and a discntfee of 150 give a new price of "1850.0",
                // and both labels show "1850.0元", however often the code is checked.
                double pri = Double.parseDouble(totalPrice);
                // A value of 0 means the code was accepted, and the discount comes back as
                // discntfee.
                if (promoCodeCheckv2.getValue() == 0) {
                    PromoCodeCheckv2.ResultEntity result = promoCodeCheckv2.getResult();
                    double endPri = pri - result.getDiscntfee();
                    price = "" + endPri;
                    etCreateMemberCardAfterCode.setText(String.format("%s元", endPri));
                    tvCreateMemberCardAfterPayfor.setText(String.format("%s元", endPri));
                } else {
                    ToastUtil.show(context, promoCodeCheckv2.getErrormessage(), 3);
                    // A rejected code leaves price as it was and clears discountCode so the code
                    // is not sent with the card.
                    discountCode = "";
                }

            } catch (Exception e) {
                // A parse failure is logged and handled like a rejected code.
                LogUtils.printE(e.getMessage());
                discountCode = "";
            }
        }
    }

    /**
     * 建立课程卡--异步任务，创建完成后显示课程卡ID和应付款金额
     */
    private class CreateClassCardForSubjectAsyncTask extends AsyncTask<Void, Void, Void> {
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute cancels it.
            AndroidTools.showProgressDialog(CreateClassCardActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // keys and values are parallel arrays matched by index, and the appointment count goes
            // out as orderNum.
            String[] keys = {"cardTypeId", "subjectGuid", "searchId", "classNum",
                    "orderNum", "classCardSource", "discountCode", "comment", "cashCoupon", "cashReason", "memberGuid", "token"};
            String[] values = {classKindId, SUB_GUID, searchId, classNumber,
                    AvailableAppointmentTimes, classCardSource, discountCode, comment, StringUtil.isEmpty(cashCoupon) ? "0" : cashCoupon, cashReason, Constant.GUID, Constant.UTOKEN};
            // Logs each parameter except the token.
            for (int i = 0; i < values.length; i++) {
                if (!"token".equals(keys[i])) {//不记录token
                    LogUtils.printI(keys[i] + ":" + values[i]);
                }
            }
            jsonStr = SoapUtil.getJsonFormal("CreateClassCardForSubjectv2", keys, values);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is cancelled before parsing, so it closes on failure as well.
            AndroidTools.cancleProgressDialog(CreateClassCardActivity.this);
            try {
                createClassCardResult = JacksonUtil.json2pojo(jsonStr, CreateClassCardForSubjectv2.class);
                LogUtils.printI(createClassCardResult.toString());
                // On success the fee step, indicator and divider are hidden and the result panel
                // with payment is shown. createClassCardResult is then what the payment dialog
                // reads.
                if (createClassCardResult.getValue() == 0) {//建立课程卡成功，进入在线支付填充的布局
                    llIndicate.setVisibility(View.GONE);//隐藏指示图标
                    layoutCommit.setVisibility(View.GONE);//隐藏支付费用布局
                    vDivider.setVisibility(View.GONE);//表头分割线不显示
                    llCreateMemberCardThirdStep.setVisibility(View.VISIBLE);

                    tvCreateMemberCardCardID.setText(String.format("课程卡ID:%s", createClassCardResult.getResult().getCardid()));
                    tvCreateMemberCardPAIDAMOUNT.setText(String.format("应付款金额:%s元", createClassCardResult.getResult().getPayamount()));


                } else {
                    // A failure reported by the server makes submit available again.
                    ToastUtil.show(context, "" + createClassCardResult.getErrormessage(), 3);
                    isSubmited = false;

                }

            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                // A parse failure and a missing result both end here with a generic retry message,
                // and submitting is allowed again.
                ToastUtil.show(context, "其他错误,请重试!", 3);
                isSubmited = false;
            }
        }
    }

    /**
     * 生成订单
     */
    private class CreateOrderForObjectTask extends AsyncTask<Void, Void, Void> {
        private String orderValue = "";
        private String jsonStr = "";//返回的json数据

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(CreateClassCardActivity.this);
            // The amount is read here on the UI thread, before the background call runs.
            orderValue = etPayAmount.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] keys = {"objectGuid", "orderType", "orderValue", "undiscountableAmount", "clubGuid", "memberGuid", "token"};
            // The order is tied to the new card's GUID. orderType "2" is also sent by the QR and
            // status calls for this order.
            String[] values = {createClassCardResult.getResult().getCardguid(), "2", orderValue, "0", Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            // 不可抵扣金额，暂时设为0
            jsonStr = SoapUtil.getJsonFormal("CreateOrderForObject", keys, values);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(CreateClassCardActivity.this);
            try {
                createOrderForObject = JacksonUtil.json2pojo(jsonStr, CreateOrderForObject.class);
                LogUtils.printI("封装的对象：" + createOrderForObject.toString());
                if (createOrderForObject.getValue() == 0) {
                    dialogSelectPayWay = new Dialog(CreateClassCardActivity.this, R.style.dialog1);
                    dialogSelectPayWay.setCanceledOnTouchOutside(false);
                    View view = View.inflate(CreateClassCardActivity.this, R.layout.create_classcard_payway, null);
                    dialogSelectPayWay.setContentView(view);
                    TextView tvOrderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);//订单编号
                    TextView tvOrderAmount = (TextView) view.findViewById(R.id.tv_orderAmount);//订单金额
                    ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);//支付宝支付
                    ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wxPay);//微信支付图标
                    View vLine = view.findViewById(R.id.v_line);//分隔线

                    tvOrderNumber.setText(String.format("订单编号：%s", createOrderForObject.getResult().getOuttradeno()));
                    tvOrderAmount.setText(String.format("%s", createOrderForObject.getResult().getOrdervalue()));

                    // With one pay way, the divider and the icon not named are hidden; with two or
                    // more, both icons are shown; with an empty list, all are hidden. For example,
                    // a list holding only "alipay" hides the other icon.
                    if (createOrderForObject.getResult().getPaywaylist().size() == 1) {//返回只有一个支付方式，不用使用分隔线
                        vLine.setVisibility(View.GONE);
                        if ("alipay".equals(createOrderForObject.getResult().getPaywaylist().get(0))) {
                            ivWxPay.setVisibility(View.GONE);
                        } else {
                            ivAlipay.setVisibility(View.GONE);

                        }
                    } else if (createOrderForObject.getResult().getPaywaylist().size() == 0) {//无支付方式
                        vLine.setVisibility(View.GONE);
                        ivAlipay.setVisibility(View.GONE);
                        ivWxPay.setVisibility(View.GONE);
                    }
                    // Only the Alipay icon is connected to onClick, which requests the QR code,
                    // whether it is the only pay way or one of several.
                    ivAlipay.setOnClickListener(CreateClassCardActivity.this);
                    dialogSelectPayWay.show();

                } else {
                    ToastUtil.show(CreateClassCardActivity.this, createOrderForObject.getErrormessage().toString(), 3);
                }

            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                // Parse failures and missing fields end here with a retry message, and the amount
                // dialog is already closed at this point.
                ToastUtil.show(CreateClassCardActivity.this, "生成订单失败，请重试", 3);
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
            AndroidTools.showProgressDialog(CreateClassCardActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] keys = {"outTradeNo", "orderType", "tradeWay", "memberGuid", "token"};
            // Requests the QR code for the trade number held by the stored order.
            String[] values = {createOrderForObject.getResult().getOuttradeno(), "2", "7", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal("GetOrderQRCode", keys, values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(CreateClassCardActivity.this);
            try {
                GetOrderQRCode getOrderQRCode = JacksonUtil.json2pojo(jsonStr, GetOrderQRCode.class);
                LogUtils.printI("封装的对象：" + getOrderQRCode.toString());
                // A failed reply shows the server's message and opens no QR dialog.
                if (getOrderQRCode.getValue() == 0) {
                    dialogForQRcode = new Dialog(CreateClassCardActivity.this, R.style.dialog1);//支付二维码dialog
                    dialogForQRcode.setCanceledOnTouchOutside(false);//点击dialog外部区域，dialog不消失
                    View view = View.inflate(CreateClassCardActivity.this, R.layout.create_classcard_qrcode, null);
                    dialogForQRcode.setContentView(view);
                    ImageView ivPayWay = (ImageView) view.findViewById(R.id.iv_payWay);//支付方式图标
                    ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);//二维码
                    TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                    Button btnRePay = (Button) view.findViewById(R.id.btn_rePay);//重新支付
                    Button btnOperationCompleted = (Button) view.findViewById(R.id.btn_operationCompleted);//操作完成
                    // The QR text from the reply is rendered to a bitmap and shown in the dialog.
                    ivQrcode.setImageBitmap(EncodingHandler.createQRCode(getOrderQRCode.getResult().getQrcode(), 700));
                    // Both buttons route back to onClick: "completed" queries the order status,
                    // and "re-pay" opens a new amount dialog.
                    btnOperationCompleted.setOnClickListener(CreateClassCardActivity.this);//操作完成,查询订单支付状态
                    btnRePay.setOnClickListener(CreateClassCardActivity.this);//重新支付

                    dialogForQRcode.show();
                } else {
                    ToastUtil.show(CreateClassCardActivity.this, getOrderQRCode.getErrormessage().toString(), 3);
                }

            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(CreateClassCardActivity.this, "获取支付二维码失败，请重试", 3);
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
            AndroidTools.showProgressDialog(CreateClassCardActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] keys = {"outTradeNo", "orderType", "memberGuid", "token"};
            // Queries the same trade number that the QR code was issued for.
            String[] values = {createOrderForObject.getResult().getOuttradeno(), "2", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal("OrderQuery", keys, values);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(CreateClassCardActivity.this);
            try {
                OrderQuery orderQuery = JacksonUtil.json2pojo(jsonStr, OrderQuery.class);
                LogUtils.printI("封装的dialogForTip对象：" + orderQuery.toString());
                if (orderQuery.getValue() == 0) {
                    dialogForTip = new Dialog(CreateClassCardActivity.this, R.style.dialog1);//订单状态提示dialog
                    dialogForTip.setCanceledOnTouchOutside(false);//点击dialog外部区域，dialog不消失
                    View viewForTip = View.inflate(CreateClassCardActivity.this, R.layout.create_classcard_tip, null);
                    dialogForTip.setContentView(viewForTip);
                    TextView tvMessage = (TextView) viewForTip.findViewById(R.id.tv_message);//查询状态

                    Button btnLaterToCheckAgain = (Button) viewForTip.findViewById(R.id.btn_laterToCheckAgain);//稍后再查
                    Button btnRequery = (Button) viewForTip.findViewById(R.id.btn_requery);//重新查询
                    // The three listed statuses keep both buttons. Any other status shows the paid
                    // message, hides the requery button and its divider, and relabels the later
                    // button as close.
                    if ("WAIT_SCAN".equals("" + orderQuery.getResult().getTradeStatus())) {
                        tvMessage.setText("买家尚未扫描二维码");
                    } else if ("WAIT_BUYER_PAY".equals("" + orderQuery.getResult().getTradeStatus())) {
                        tvMessage.setText("交易创建，等待买家付款");
                    } else if ("TRADE_CLOSED".equals("" + orderQuery.getResult().getTradeStatus())) {
                        tvMessage.setText("未付款交易超时关闭，或支付完成后全额退款");
                    } else {
                        tvMessage.setText("交易支付成功");
                        btnRequery.setVisibility(View.GONE);
                        viewForTip.findViewById(R.id.view_line).setVisibility(View.GONE);
                        btnLaterToCheckAgain.setText("关闭窗口");
                    }
                    btnRequery.setOnClickListener(CreateClassCardActivity.this);//重新查询
                    btnLaterToCheckAgain.setOnClickListener(CreateClassCardActivity.this);//稍后再查

                    if (!dialogForTip.isShowing()) {//防止重复显示dialog
                        dialogForTip.show();
                    }

                } else {
                    // A failed query shows the server message and opens no dialog.
                    ToastUtil.show(CreateClassCardActivity.this, orderQuery.getErrormessage().toString(), 3);
                }

            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(CreateClassCardActivity.this, "查询订单状态失败", 3);
            }

        }
    }
}

/*
 * Shows a member's balance-change records for the SUB_GUID passed in the intent, in a
 * pull-to-refresh list, and runs an online top-up paid by QR code. Records arrive in pages of 30
 * through GetBalanceRecordForMemberAsyncTask, which calls the static SOAP parser
 * getSoapResultLists. Each page is appended to datasAll, the list ChangeAdapter renders, while
 * pageNum and isPullToRefresh decide which refresh end and progress dialog apply. The top-up runs
 * in a fixed order through onClick: amount dialog, CreateOrderForObjectTask, pay-way dialog,
 * GetOrderQRCodeTask, QR dialog, then OrderQueryTask and its status dialog. The last two tasks
 * read the order stored by the first, so each step needs a successful order before it.
 */
package com.melrafen.pt.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.CreateOrderForObject;
import com.melrafen.pt.bean.GetOrderQRCode;
import com.melrafen.pt.bean.OrderQuery;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.EncodingHandler;
import com.melrafen.pt.utils.JacksonUtil;
import com.melrafen.pt.utils.KeyboardUtil;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ServerRequestApi;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 描述：余额变动界面
 *
 */
public class MineAmountChangeActivity extends ActivityForSystemBarTint implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    //防掉线会话判断
    private boolean isTokenInvalid;
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, which fills them by these
     * ids through the ViewBinder.
     */
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.changeList)
    ListView changeList;
    @Bind(R.id.bgaRefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @Bind(R.id.tv_noRecord)
    TextView tvNoRecord;
    @Bind(R.id.tv_onLineRecharge)
    TextView tvOnLineRecharge;

    /**
     * Read once from the intent in onCreate; sent as subGuid with every record request and as
     * objectGuid when an order is created.
     */
    private String SUB_GUID;

    //listview刷新相关
    private int pageNum = 1;
    /**
     * Sent as rowNum, so each request asks for up to 30 rows; pageNum counts pages of this size
     * starting at 1.
     */
    private final int pageCount = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_change);
        // Must run before findViews, because findViews sets listeners on fields that are null
        // until binding.
        ButterKnife.bind(this);
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");

        findViews();

        //查询本店会员的余额变动记录
        GetBalanceRecordForMemberAsyncTask change = new GetBalanceRecordForMemberAsyncTask();
        // Page 1 is requested with Constant.GUID as memberGuid; isPullToRefresh is still false
        // here, so this first load shows the progress dialog.
        change.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageNum + "", pageCount + "", SUB_GUID, Constant.GUID, Constant.UTOKEN);

        // Setting the delegate after the task starts still comes in time, because the task's
        // onPostExecute runs on the main thread only after onCreate returns.
        initRefreshLayout();
    }

    /**
     * Routes pull-down and load-more gestures to this activity's two BGARefreshLayout callbacks,
     * with BGANormalRefreshViewHolder drawing the refresh views.
     */
    private void initRefreshLayout() {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    /**
     * Only the back button and the top-up text are wired here; each dialog button gets this
     * listener when its dialog is built.
     */
    private void findViews() {
        btnBack.setOnClickListener(this);
        tvOnLineRecharge.setOnClickListener(this);
    }

    /**
     * 流程：1。先创建订单 2.然后根据返回订单编号生成二维码支付图片
     */
    //第一个dialog创建
    private Dialog dialogCreateOrder;
    //创建订单
    private CreateOrderForObject createOrderForObject;
    //选择支付方式dialog
    private Dialog dialogSelectPayWay;
    //扫描二维码dialog
    private Dialog dialogForQRcode;
    private Dialog dialogForTip;
    private EditText etPayAmount;
    private Button btnStartPayment;

    /**
     * Handles the back button and every step of the top-up flow, since each dialog registers this
     * activity as its click listener. Two cases run on into the next: btn_rePay into
     * tv_onLineRecharge, and btn_requery into btn_operationCompleted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_rePay:
                if (dialogForQRcode != null) {
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
                //关闭二维码后继续执行下面的逻辑，重新输入金额
            case R.id.tv_onLineRecharge:
                // A new amount dialog is built each time; etPayAmount and btnStartPayment are kept
                // in fields because the btn_startPayment case and CreateOrderForObjectTask read
                // them later.
                dialogCreateOrder = new Dialog(MineAmountChangeActivity.this, R.style.dialog1);
                dialogCreateOrder.setCanceledOnTouchOutside(false);
                View view = View.inflate(MineAmountChangeActivity.this, R.layout.create_classcard_onlinepayment_dialog, null);
                dialogCreateOrder.setContentView(view);
                RelativeLayout rl_amountOwed = (RelativeLayout) view.findViewById(R.id.rl_amountOwed);
                rl_amountOwed.setVisibility(View.GONE);
                etPayAmount = (EditText) view.findViewById(R.id.et_payAmount);
                btnStartPayment = (Button) view.findViewById(R.id.btn_startPayment);
                // Keeps the amount in money form while typing. Each setText here fires this
                // watcher again, and the rewritten text passes all three checks, so the calls
                // settle after one extra round.
                etPayAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Digits after the point are length minus one minus the point's index;
                        // more than two are cut. Example: "12.345" has 6 - 1 - 2 = 3, so it
                        // becomes "12.34" with the cursor at its end.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                etPayAmount.setText(s);
                                etPayAmount.setSelection(s.length());
                            }
                        }
                        // A lone point becomes "0." with the cursor after it at position 2.
                        if (s.toString().equals(".")) {
                            s = "0" + s;
                            etPayAmount.setText(s);
                            etPayAmount.setSelection(2);
                        }

                        // A leading zero not followed by a point is cut to just "0". Example: "05"
                        // becomes "0", while "0.5" and a lone "0" are left as they are.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                                && !s.toString().substring(1, 2).equals(".")) {
                            etPayAmount.setText(s.subSequence(0, 1));
                            etPayAmount.setSelection(1);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // The start button is handled by onClick's btn_startPayment case.
                btnStartPayment.setOnClickListener(this);
                dialogCreateOrder.show();
                break;
            case R.id.btn_startPayment:
                KeyboardUtil.hideKeyboard(btnStartPayment);
                String payAmount = etPayAmount.getText().toString().trim() + "";
                // Empty input stops here with a toast and leaves the amount dialog open.
                if (StringUtil.isEmpty(payAmount)) {
                    ToastUtil.show(MineAmountChangeActivity.this, "请输入本次付款金额", 3);
                    return;
                }

                //最小支付金额
                if (Double.parseDouble(etPayAmount.getText().toString().trim()) < 0.01) {
                    // The flow does not stop here: the text is replaced with "0.01", and since
                    // CreateOrderForObjectTask reads etPayAmount in its onPreExecute, an entry of
                    // "0" or "0.00" places an order for 0.01.
                    ToastUtil.show(MineAmountChangeActivity.this, "最小付款金额为0.01", 3);
                    etPayAmount.setText("0.01");
                    etPayAmount.setSelection(etPayAmount.getText().toString().length());
                }

                // The dialog is closed before the order task starts; etPayAmount still holds the
                // text for the task to read.
                if (dialogCreateOrder != null) {
                    dialogCreateOrder.dismiss();
                    dialogCreateOrder = null;
                }
                CreateOrderForObjectTask createOrderTask = new CreateOrderForObjectTask();
                createOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
            // The ivAlipay listener is set only in CreateOrderForObjectTask's success branch, so
            // createOrderForObject is set when GetOrderQRCodeTask reads it.
            case R.id.iv_alipay:
                if (dialogSelectPayWay != null) {
                    dialogSelectPayWay.dismiss();
                    dialogSelectPayWay = null;
                }
                GetOrderQRCodeTask getOrderQRCodeTask = new GetOrderQRCodeTask();
                getOrderQRCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            // Reached from the status dialog built by OrderQueryTask; the next case then queries
            // the same order number again.
            case R.id.btn_requery:
                if (dialogForTip != null) {
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }
                //关闭提示后继续执行下面的逻辑，重新查询订单
            case R.id.btn_operationCompleted:
                // After btn_operationCompleted this field is already null, so a later requery
                // skips the dismiss and only queries.
                if (dialogForQRcode != null) {
                    dialogForQRcode.dismiss();
                    dialogForQRcode = null;
                }
                OrderQueryTask orderQueryTask = new OrderQueryTask();
                orderQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
            // Closes the status dialog and reads the record list again from page 1.
            case R.id.btn_laterToCheckAgain:
                if (dialogForTip != null) {
                    dialogForTip.dismiss();
                    dialogForTip = null;
                }

                //刷新界面
                this.pageNum = 1;
                // The list is cleared in place, not reassigned, because the adapter holds this
                // same list object. Without the clear, page 1 would be appended after the old
                // rows. The adapter is told at once, before any layout pass reads the list.
                if (datasAll != null)
                    datasAll.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // If a pull or load-more has happened before, isPullToRefresh is still true and
                // this reload shows no progress dialog; otherwise it does.
                new GetBalanceRecordForMemberAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.pageNum + "", pageCount + "", SUB_GUID, Constant.GUID, Constant.UTOKEN);
                break;
            default:
                break;
        }
    }

    /**
     * Pull-down restarts at page 1 with an emptied list; setting isPullToRefresh keeps the task
     * from putting the progress dialog over the refresh header.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        this.pageNum = 1;
        this.isPullToRefresh = true;
        if (datasAll != null)
            datasAll.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        new GetBalanceRecordForMemberAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.pageNum + "", pageCount + "", SUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    /**
     * Requests the next page, whose rows are appended to datasAll. Returning true leaves the
     * layout loading until endLoadingMore is called, either in showWidgetsDatas or on an empty or
     * failed page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        this.pageNum++;
        this.isPullToRefresh = true;

        new GetBalanceRecordForMemberAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.pageNum + "", pageCount + "", SUB_GUID, Constant.GUID, Constant.UTOKEN);

        return true;
    }


    /**
     * 业务处理
     */
    private ArrayList<HashMap<String, String>> datas, datasAll;

    /**
     * 业务展示数据
     */
    private ChangeAdapter adapter;

    /**
     * Ends whichever gesture is running, judged by pageNum: 1 means a first load or pull-down,
     * higher means load-more. The adapter is created on the first page with rows and holds
     * datasAll itself, so later pages only need notifyDataSetChanged once their rows are appended
     * to that same list.
     */
    private synchronized void showWidgetsDatas() {
        if (this.pageNum == 1) {
            bgaRefreshLayout.endRefreshing();
        } else {
            bgaRefreshLayout.endLoadingMore();
        }

        if (adapter == null) {
            adapter = new ChangeAdapter(datasAll);
            changeList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 描述：异步请求余额变动记录
     */
    private class GetBalanceRecordForMemberAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Runs off the main thread; params must come in the order of the keys array: pageNum,
         * rowNum, subGuid, memberGuid, token. Returns true only when the page has at least one
         * row, left in the shared datas field for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            String[] keys = new String[]{"pageNum", "rowNum", "subGuid", "memberGuid", "token"};
            String[] values = new String[]{params[0], params[1], params[2], params[3], params[4]};
            String[] properties = new String[]{"MONEY", "CURRENTBALANCE", "DEALTIME", "COMMENT", "TYPENAME", "TYPEID"};
            if (datas != null) {
                datas.clear();
            }
            // Layer 2 makes getSoapResultLists read each child of the result node as one row
            // holding the six properties above.
            datas = getSoapResultLists("GetBalanceRecordForMemberNew", keys, values, properties, 2);
            Boolean hasRows;
            if (datas != null && datas.size() > 0) {
                hasRows = true;
            } else {
                // With no rows, the same keys and values go to AndroidTools.checkIsTokenValid, and
                // its answer is kept in isTokenInvalid for onPostExecute.
                isTokenInvalid = AndroidTools.checkIsTokenValid("GetBalanceRecordForMemberNew", keys, values, 2);
                hasRows = false;
            }
            return hasRows;
        }

        /**
         * Runs on the main thread. With rows, the list replaces the no-record text and the page is
         * appended; datasAll is created on the first page that has rows, before showWidgetsDatas
         * hands it to the adapter.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Closes the progress dialog only in the case where onPreExecute showed it.
            if (!isPullToRefresh) {
                AndroidTools.cancleProgressDialog(MineAmountChangeActivity.this);
            }
            if (result) {
                if (datasAll == null) {
                    datasAll = new ArrayList<>();
                }
                tvNoRecord.setVisibility(View.GONE);
                bgaRefreshLayout.setVisibility(View.VISIBLE);
                datasAll.addAll(datas);
                showWidgetsDatas();
            } else {
                // Every empty or failed page, whatever its number, passes the isTokenInvalid
                // answer from doInBackground to this helper.
                AndroidTools.tokenInvaidToOtherAct(isTokenInvalid, MineAmountChangeActivity.this);
                // An empty page 1 hides the list and shows the no-record text. An empty or failed
                // later page keeps the rows already loaded, and the next load-more asks for it
                // again.
                if (pageNum == 1) {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.setVisibility(View.GONE);
                    tvNoRecord.setVisibility(View.VISIBLE);
                } else {
                    pageNum--;
                    bgaRefreshLayout.endLoadingMore();
                }
            }
        }

        /**
         * Shows the progress dialog only while isPullToRefresh is false, that is before any
         * pull-down or load-more.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isPullToRefresh) {
                AndroidTools.showProgressDialog(MineAmountChangeActivity.this);
            }
        }
    }

    /**
     * 描述：变动记录适配器
     */
    private class ChangeAdapter extends BaseAdapter {
        /**
         * Shadows the activity's datas field: it holds the datasAll list given to the constructor,
         * not a copy, so clearing or appending there changes the rows shown once
         * notifyDataSetChanged is called.
         */
        ArrayList<HashMap<String, String>> datas;

        public ChangeAdapter(ArrayList<HashMap<String, String>> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row brings its ViewHolder on its tag, so findViewById runs only once per
         * inflated row. Each row map needs DEALTIME, MONEY, CURRENTBALANCE and TYPEID.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(MineAmountChangeActivity.this).inflate(R.layout.amount_change_template, null);
                holder.tv_data1 = (TextView) view.findViewById(R.id.tv_data1);
                holder.tv_data2 = (TextView) view.findViewById(R.id.tv_data2);
                holder.tv_data3 = (TextView) view.findViewById(R.id.tv_data3);
                holder.tv_data4 = (TextView) view.findViewById(R.id.tv_data4);
                holder.tv_data5 = (TextView) view.findViewById(R.id.tv_data5);
                holder.tv_data6 = (TextView) view.findViewById(R.id.tv_data6);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            HashMap<String, String> data = datas.get(position);

            /**时间*/
            String dateTime = data.get("DEALTIME");/** 年月日*/
            // DEALTIME is split on runs of whitespace and must have at least two parts, or the [1]
            // lookup throws ArrayIndexOutOfBoundsException.
            holder.tv_data1.setText(dateTime.split("\\s+")[0]);/**时分秒*/
            holder.tv_data4.setText(dateTime.split("\\s+")[1]);

            /**消费金额*/
            String change = data.get("MONEY");
            // Only the exact text "0.00" and negative amounts are shown as sent, in a fixed ARGB
            // color; any other amount gets a plus sign in red. Example: "15.00" shows as "+15.00"
            // in red, "-3.50" stays "-3.50".
            if (change.equals("0.00") || change.startsWith("-")) {
                holder.tv_data3.setText(change);
                holder.tv_data3.setTextColor(0xff166fb4);
            } else {
                holder.tv_data3.setText("+" + change);
                holder.tv_data3.setTextColor(Color.RED);
            }


            /**消费后余额*/
            holder.tv_data6.setText(data.get("CURRENTBALANCE"));
            /**动作类型*/
            int typeId = Integer.valueOf(data.get("TYPEID"));
            // TYPEID must parse as an integer or Integer.valueOf throws; codes 1 to 3 get red
            // labels, codes 4 and 5 a second fixed color.
            switch (typeId) {
                case 1:
                    holder.tv_data2.setText("充值");
                    holder.tv_data2.setTextColor(Color.RED);
                    break;
                case 2:
                    holder.tv_data2.setText("赠送");
                    holder.tv_data2.setTextColor(Color.RED);
                    break;
                case 3:
                    holder.tv_data2.setText("退货");
                    holder.tv_data2.setTextColor(Color.RED);
                    break;
                case 4:
                    holder.tv_data2.setText("消费");
                    holder.tv_data2.setTextColor(0xff0068b7);
                    break;
                case 5:
                    holder.tv_data2.setText("退款");
                    holder.tv_data2.setTextColor(0xff0068b7);
                    break;

            }
            return view;
        }

        /**
         * Holds the TextViews found once per inflated row; it travels on the row view's tag.
         */
        private class ViewHolder {
            TextView tv_data1;//年月日
            TextView tv_data2;//动作类型
            TextView tv_data3;//消费金额
            TextView tv_data4;//时分秒
            TextView tv_data5;
            TextView tv_data6;//消费后余额
        }
    }


    /**
     * 调用SOAP接口，获取ArrayList<HashMap<String, String>>类型数据结果
     *
     * @param methodName ： soap接口名
     * @param keys       ： 请求的key
     * @param values     ： 请求的value
     * @param properties ： 返回值的key
     * @return 结果列表，出错时返回已解析的部分（可能为空列表）
     */
    public static ArrayList<HashMap<String, String>> getSoapResultLists
    (String methodName, String[] keys, String[] values, String[] properties, int layer) {
        // Walks the reply as property 0, then property 2 of that, whose children are the rows;
        // with layer 2, child k is one row, and each listed name becomes a map key holding its
        // value's toString. Both casts assume this shape; any other shape throws and is caught
        // below.
        ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        // A null reply skips parsing, so the caller gets an empty list; this method never returns
        // null.
        SoapObject detail = ServerRequestApi.doSoapRequest(methodName, keys, values);
        LogUtils.printI("返回的余额变动：" + detail);
        if (detail != null) {
            try {
                if (detail.getProperty(0) != null) {
                    SoapObject soapChilds1 = (SoapObject) ((SoapObject) detail.getProperty(0)).getProperty(2);
                    for (int k = 0; k < soapChilds1.getPropertyCount(); k++) {
                        SoapObject sopSoapObject;
                        if (layer == 1) {
                            sopSoapObject = soapChilds1;
                        } else {
                            sopSoapObject = (SoapObject) soapChilds1.getProperty(k);
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        String property;
                        for (int j = 0; j < properties.length; j++) {
                            property = properties[j];
                            // If reading a property throws, the catch below returns the rows
                            // completed before it and drops the rest.
                            map.put(property, sopSoapObject.getProperty(property).toString());
                        }
                        datas.add(map);
                    }
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
            }
        }
        return datas;
    }


    /**
     * 描述：生成订单
     */
    private class CreateOrderForObjectTask extends AsyncTask<Void, Void, Void> {
        //订单支付金额;组合成的json字符串
        private String orderValue = "", jsonStr = "";

        /**
         * Reads the amount on the main thread, where views may be touched, so doInBackground only
         * uses the stored string.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(MineAmountChangeActivity.this);
            orderValue = etPayAmount.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
//        orderValue：支付金额
//        undiscountableAmount：不可打折金额，传0
//        clubGuid：俱乐部guid
//        memberGuid：会员Guid
            String methodName = "CreateOrderForObject";
            String[] keys = new String[]{"objectGuid", "orderType", "orderValue", "undiscountableAmount", "clubGuid", "memberGuid", "token"};
            String[] values = new String[]{SUB_GUID, "3", orderValue, "0", Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            // The raw JSON reply is kept in jsonStr and parsed only on the main thread in
            // onPostExecute.
            jsonStr = SoapUtil.getJsonFormal(methodName, keys, values);
            return null;
        }

        /**
         * Stores the parsed reply in createOrderForObject, which GetOrderQRCodeTask and
         * OrderQueryTask later read. A value of 0 opens the pay-way dialog; any other value shows
         * the server's error message; any exception while parsing or building the dialog ends in
         * the generic failure toast.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(MineAmountChangeActivity.this);
            try {
                createOrderForObject = JacksonUtil.json2pojo(jsonStr, CreateOrderForObject.class);
                LogUtils.printI("封装的对象：" + createOrderForObject.toString());
                if (createOrderForObject.getValue() == 0) {
                    dialogSelectPayWay = new Dialog(MineAmountChangeActivity.this, R.style.dialog1);
                    dialogSelectPayWay.setCanceledOnTouchOutside(false);
                    View view = View.inflate(MineAmountChangeActivity.this, R.layout.create_classcard_payway, null);
                    dialogSelectPayWay.setContentView(view);
                    TextView tvOrderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);
                    TextView tvOrderAmount = (TextView) view.findViewById(R.id.tv_orderAmount);
                    ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
                    ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wxPay);
                    View vLine = view.findViewById(R.id.v_line);
                    tvOrderNumber.setText(String.format("订单编号：%s", createOrderForObject.getResult().getOuttradeno()));
                    tvOrderAmount.setText(String.format("%s", createOrderForObject.getResult().getOrdervalue()));
                    // One entry hides the divider and the other icon: ["alipay"] hides ivWxPay,
                    // any other single entry hides ivAlipay. An empty list hides both icons and
                    // the divider; two or more entries leave all three visible.
                    if (createOrderForObject.getResult().getPaywaylist().size() == 1) {
                        vLine.setVisibility(View.GONE);
                        if ("alipay".equals(createOrderForObject.getResult().getPaywaylist().get(0))) {
                            ivWxPay.setVisibility(View.GONE);
                        } else {
                            ivAlipay.setVisibility(View.GONE);
                        }
                    }else if (createOrderForObject.getResult().getPaywaylist().size() == 0) {
                        vLine.setVisibility(View.GONE);
                        ivAlipay.setVisibility(View.GONE);
                        ivWxPay.setVisibility(View.GONE);
                    }
                    // A tap on this icon, alone or beside another pay way, reaches onClick's
                    // iv_alipay case, which requests the QR code.
                    ivAlipay.setOnClickListener(MineAmountChangeActivity.this);
                    dialogSelectPayWay.show();
                } else {
                    ToastUtil.show(MineAmountChangeActivity.this, createOrderForObject.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(MineAmountChangeActivity.this, "生成订单失败，请重试", 3);
            }
        }
    }

    /**
     * 描述：调用支付宝接口，获取二维码
     */
    private class GetOrderQRCodeTask extends AsyncTask<Void, Void, Void> {
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(MineAmountChangeActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
//        outTradeNo：订单编号
//        tradeWay：7 为 alipay
//        memberGuid：会员Guid
            String methodName = "GetOrderQRCode";
            String[] keys = new String[]{"outTradeNo", "orderType", "tradeWay", "memberGuid", "token"};
            // Sends the order number from createOrderForObject, so this task needs a successful
            // CreateOrderForObjectTask first.
            String[] values = new String[]{createOrderForObject.getResult().getOuttradeno(), "3", "7", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal(methodName, keys, values);
            return null;
        }

        /**
         * On value 0, the returned qrcode string is drawn as a bitmap by
         * EncodingHandler.createQRCode in dialogForQRcode. Its btn_rePay goes back to the amount
         * dialog and btn_operationCompleted queries the order, both through onClick. Other values
         * show the server's message; exceptions show the failure toast.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(MineAmountChangeActivity.this);
            try {
                GetOrderQRCode getOrderQRCode = JacksonUtil.json2pojo(jsonStr, GetOrderQRCode.class);
                LogUtils.printI("封装的对象：" + getOrderQRCode.toString());
                if (getOrderQRCode.getValue() == 0) {
                    dialogForQRcode = new Dialog(MineAmountChangeActivity.this, R.style.dialog1);
                    dialogForQRcode.setCanceledOnTouchOutside(false);
                    View view = View.inflate(MineAmountChangeActivity.this, R.layout.create_classcard_qrcode, null);
                    dialogForQRcode.setContentView(view);
                    ImageView ivPayWay = (ImageView) view.findViewById(R.id.iv_payWay);
                    ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
                    TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                    Button btnRePay = (Button) view.findViewById(R.id.btn_rePay);
                    Button btnOperationCompleted = (Button) view.findViewById(R.id.btn_operationCompleted);
                    ivQrcode.setImageBitmap(EncodingHandler.createQRCode(getOrderQRCode.getResult().getQrcode(), 700));
                    btnOperationCompleted.setOnClickListener(MineAmountChangeActivity.this);
                    btnRePay.setOnClickListener(MineAmountChangeActivity.this);
                    dialogForQRcode.show();
                } else {
                    ToastUtil.show(MineAmountChangeActivity.this, getOrderQRCode.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(MineAmountChangeActivity.this, "获取支付二维码失败，请重试", 3);
            }
        }
    }


    //订单查询
    private class OrderQueryTask extends AsyncTask<Void, Void, Void> {
        private String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(MineAmountChangeActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
//        outTradeNo：订单编号
//        memberGuid：会员Guid
            String methodName = "OrderQuery";
            String[] keys = new String[]{"outTradeNo", "orderType", "memberGuid", "token"};
            // Each query, including each requery, uses the same order number kept in
            // createOrderForObject.
            String[] values = new String[]{createOrderForObject.getResult().getOuttradeno(), "3", Constant.GUID, Constant.UTOKEN};
            jsonStr = SoapUtil.getJsonFormal(methodName, keys, values);
            return null;
        }

        /**
         * Opens dialogForTip with a message for the trade status; its two buttons lead to
         * onClick's btn_requery and btn_laterToCheckAgain cases.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(MineAmountChangeActivity.this);
            try {
                OrderQuery orderQuery = JacksonUtil.json2pojo(jsonStr, OrderQuery.class);
                LogUtils.printI("封装的dialogForTip对象：" + orderQuery.toString());
                if (orderQuery.getValue() == 0) {
                    dialogForTip = new Dialog(MineAmountChangeActivity.this, R.style.dialog1);
                    dialogForTip.setCanceledOnTouchOutside(false);
                    View viewForTip = View.inflate(MineAmountChangeActivity.this, R.layout.create_classcard_tip, null);
                    dialogForTip.setContentView(viewForTip);
                    TextView tvMessage = (TextView) viewForTip.findViewById(R.id.tv_message);
                    Button btnLaterToCheckAgain = (Button) viewForTip.findViewById(R.id.btn_laterToCheckAgain);
                    Button btnRequery = (Button) viewForTip.findViewById(R.id.btn_requery);
                    // Any status other than WAIT_SCAN, WAIT_BUYER_PAY or TRADE_CLOSED takes the
                    // last branch, which hides the requery button and its divider and relabels the
                    // remaining button, which still reloads the list.
                    if ("WAIT_SCAN".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("买家尚未扫描二维码");
                    } else if ("WAIT_BUYER_PAY".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("交易创建，等待买家付款");
                    } else if ("TRADE_CLOSED".equals(orderQuery.getResult().getTradeStatus() + "")) {
                        tvMessage.setText("未付款交易超时关闭，或支付完成后全额退款");
                    } else {
                        tvMessage.setText("交易支付成功");
                        btnRequery.setVisibility(View.GONE);
                        viewForTip.findViewById(R.id.view_line).setVisibility(View.GONE);
                        btnLaterToCheckAgain.setText("关闭窗口");
                    }
                    dialogForTip.show();
                    // Listeners are attached after show; both buttons route to onClick.
                    btnRequery.setOnClickListener(MineAmountChangeActivity.this);
                    btnLaterToCheckAgain.setOnClickListener(MineAmountChangeActivity.this);
                } else {
                    ToastUtil.show(MineAmountChangeActivity.this, orderQuery.getErrormessage().toString(), 3);
                }
            } catch (Exception e) {
                LogUtils.printE(e.getMessage());
                ToastUtil.show(MineAmountChangeActivity.this, "查询订单状态失败", 3);
                // A failed query still reloads the record list from page 1, with the same steps as
                // the btn_laterToCheckAgain case.
                pageNum = 1;
                if (datasAll != null)
                    datasAll.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                new GetBalanceRecordForMemberAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageNum + "", pageCount + "", SUB_GUID, Constant.GUID, Constant.UTOKEN);
            }
        }
    }

    /**
     * Set to true by the first pull-down or load-more and never set back to false, so from then on
     * every list load skips the progress dialog.
     */
    private boolean isPullToRefresh = false;
}

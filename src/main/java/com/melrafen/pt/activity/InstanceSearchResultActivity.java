/*
 * Shows a paged list of subjects returned by a SOAP search, using the ten conditions passed in the
 * starting intent, and lets the user change each subject's follow-up state. Each load runs
 * SearchSubjectAsyncTask. Its background step fills datas and retCode through getSoapResult. Its
 * onPostExecute then either merges datas into datasAll through showClassDetails, or rolls pageNum
 * back and shows ERRORMESSAGE. datasAll backs ResultAdapter and the click handlers, and it is
 * changed only in UI-thread callbacks. A long press opens an action sheet. The chosen state is
 * sent by UpdateSubjectStateAysnTask and, on success, written into that row in place.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.mine.RoundedImageView;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.AnimateFirstDisplayListener;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Serves as the click listener for the back button and as the refresh layout's delegate, which
 * calls back for pull-to-refresh and load-more.
 */
public class InstanceSearchResultActivity extends ActivityForSystemBarTint implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.memList)
    ListView memList;
    @Bind(R.id.tv_noMember)
    TextView tvNoMember;
    @Bind(R.id.swipe_container)
    BGARefreshLayout swipeContainer;

    private ResultAdapter adapter;
    /**
     * Every row shown so far, across all loaded pages. The adapter and both click handlers index
     * this list by list position.
     */
    private ArrayList<HashMap<String, String>> datasAll;
    /**
     * Rows of the most recent page only. getSoapResult fills it on the background thread, and
     * showClassDetails reads it after the task finishes.
     */
    private ArrayList<HashMap<String, String>> datas;
    private Intent intent;
    /**
     * Result of the last state update, written in the background step and read in that same task's
     * onPostExecute.
     */
    private ResultInstance resultInstance;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DisplayImageOptions options;

    /**
     * One-based page number: reset to 1 for a full reload and raised by one before each load-more.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the service. A later page that returns fewer rows than this is treated as
     * the last one.
     */
    private final int rowNum = 30;
    /**
     * Search conditions from the intent; indices 0 to 9 are read. Indices 0–5 are name, mobile,
     * sex, passport number, state and order type; 6–7 are begin and end date; 8–9 are min and max
     * day.
     */
    private String[] conditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_search_member);
        // Fields must be bound before findViews and the adapter setup touch btnBack, memList and
        // swipeContainer.
        ButterKnife.bind(this);
        // The no-photo avatar stands in while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_class_no_photo)
                .showImageForEmptyUri(R.drawable.avatar_class_no_photo).showImageOnFail(R.drawable.avatar_class_no_photo)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        datasAll = new ArrayList<>();
        datas = new ArrayList<>();

        findViews();
        // Read here before any search runs, because the first search starts in onResume, which
        // follows onCreate.
        conditions = getIntent().getStringArrayExtra("condition");
        adapter = new ResultAdapter();
        memList.setAdapter(adapter);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        swipeContainer.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        swipeContainer.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads from the first page, so showClassDetails clears datasAll before
        // adding the result.
        pageNum = 1;
        // Argument order matches the keys array in doInBackground: conditions 6 and 7 become
        // beginDate and endDate, and conditions 0 to 5 become the subject fields and orderType.
        new SearchSubjectAsyncTask().execute(pageNum + "", rowNum + "", conditions[6], conditions[7], conditions[0], conditions[1], conditions[2], conditions[3], conditions[4], conditions[5], Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before the request. On failure, onPostExecute lowers it again so the same page is
        // asked for next time.
        pageNum++;
        new SearchSubjectAsyncTask().execute(pageNum + "", rowNum + "", conditions[6], conditions[7], conditions[0], conditions[1], conditions[2], conditions[3], conditions[4], conditions[5], Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
        // Returning true keeps the load-more footer active until onPostExecute calls
        // endLoadingMore.
        return true;
    }

    /**
     * Becomes false after the first search shows the blocking progress dialog, so later reloads
     * rely only on the layout's own indicators.
     */
    private boolean isFirst = true;

    private class SearchSubjectAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFirst) {
                AndroidTools.showProgressDialog(InstanceSearchResultActivity.this);
                isFirst = false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cancelled after every search, even when this task showed no dialog.
            AndroidTools.cancleProgressDialog(InstanceSearchResultActivity.this);
            // The result is true only when retCode was "0".
            if (result) {
                showClassDetails();
            } else {
                // A failed page is asked for again by the next load-more, and the indicator ends.
                if (pageNum > 1)
                    pageNum--;
                swipeContainer.endRefreshing();
                swipeContainer.endLoadingMore();
                // Shows the service's error text, or the exception message stored by
                // getSoapResult.
                ToastUtil.show(InstanceSearchResultActivity.this, ERRORMESSAGE, 3);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // keys and values hold 15 entries each in matching order, so getSoapResult's length
            // check passes and every value pairs with the key at its index. minDay and maxDay come
            // straight from conditions 8 and 9 rather than from params.
            String[] keys = {"pageNum", "rowNum", "beginDate", "endDate", "subName", "subMobile", "subSex", "subPassportNum", "subState", "orderType", "clubGuid", "trainerGuid", "token", "minDay", "maxDay"};
            String[] values = {params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12], conditions[8], conditions[9]};

            if (datas != null)
                datas.clear();
            // getSoapResult clears or creates datas itself and returns that same list, so datas
            // ends up holding just the new page.
            datas = getSoapResult("SearchSubjectForTrainerv2", keys, values);

            // retCode comes from the reply's VALUE, or was set to null when the call threw.
            return "0".equals(retCode);
        }
    }

    /**
     * Status code of the last search, written on the background thread and read in onPostExecute.
     */
    private String retCode;
    /**
     * Error text of the last search: the reply's ERRORMESSAGE or an exception message.
     */
    private String ERRORMESSAGE;

    private void findViews() {

        btnBack.setOnClickListener(this);

        // No header views are added, so the clicked position indexes datasAll directly.
        memList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(InstanceSearchResultActivity.this, MemberDetailActivity.class);
                intent.putExtra("SUB_GUID", datasAll.get(position).get("SUB_GUID"));
                startActivity(intent);
            }
        });
        memList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (Constant.isDebug)
                    ToastUtil.show(InstanceSearchResultActivity.this, "修改主体跟进状态", 1);

                // The action sheet lists the four states in code order, so the chosen index pos
                // equals the SUB_STATE code: 0 is the first label and 3 the last, as getView maps
                // them.
                mAlertView = new AlertView("修改主体跟进状态", null, "取消", null, spinnerObsData, InstanceSearchResultActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        // A cancel tap leaves the row and the pending fields untouched.
                        if (pos != AlertView.CANCELPOSITION) {
                            itemSelected = position;
                            HashMap<String, String> map = datasAll.get(itemSelected);
                            // pos is sent as the new state string; for example, picking the third
                            // entry sends "2".
                            new UpdateSubjectStateAysnTask().execute(map.get("SUB_GUID"), "" + pos, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
                            // Assigned after execute but still in time: onPostExecute is posted to
                            // this same UI thread and runs only after this handler returns.
                            stateSelected = pos;
                        }
                    }
                });
                mAlertView.show();
                // Returning true consumes the long press, so no item click fires as well.
                return true;
            }
        });
    }

    private class UpdateSubjectStateAysnTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String[] keys = new String[]{"subGuid", "state", "clubGuid", "trainerGuid", "token"};
            String[] values = new String[]{params[0], params[1], params[2], params[3], params[4]};
            resultInstance = AndroidTools.getSoapResultHashMap("UpdateSubjectStateForTrainer", keys, values, null, null);

            // A null result counts as failure. Otherwise VALUE "0" marks success, as in the
            // search.
            return resultInstance == null ? false : "0".equals(resultInstance.VALUE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (resultInstance == null) {
                ToastUtil.show(InstanceSearchResultActivity.this, "获取数据为空，请重试！", 2);
            } else {
                if (result) {
                    // Updates the row in place from the fields set by the long-press handler, so
                    // the list redraws with the new state without another search.
                    HashMap<String, String> hashMap = datasAll.get(itemSelected);
                    hashMap.put("SUB_STATE", "" + stateSelected);
                    adapter.notifyDataSetChanged();
                } else
                    ToastUtil.show(InstanceSearchResultActivity.this, "修改主体跟进状态失败，请重试！", 2);
            }
            // Cancels the dialog opened in onPreExecute, on every outcome.
            AndroidTools.cancleProgressDialog(InstanceSearchResultActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking dialog covers the list while the update is in flight.
            AndroidTools.showProgressDialog(InstanceSearchResultActivity.this);
        }
    }

    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datasAll.size();
        }

        @Override
        public Object getItem(int position) {
            return datasAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the template and caches its views in a ViewHolder tag. A recycled
            // row reuses that holder and skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(InstanceSearchResultActivity.this)
                        .inflate(R.layout.member_search_template, null);
                holder = new ViewHolder();
                holder.img_header = (RoundedImageView) convertView
                        .findViewById(R.id.img_header);
                holder.tv_card_title = (TextView) convertView
                        .findViewById(R.id.tv_card_title);
                holder.tv_detail = (TextView) convertView
                        .findViewById(R.id.tv_detail);
                holder.tv_detail2 = (TextView) convertView
                        .findViewById(R.id.tv_detail2);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> data = datasAll.get(position);
            if (data != null) {
                String SUB_NAME = data.get("SUB_NAME");
                if (AndroidTools.checkIfNULL(SUB_NAME)) {
                    holder.tv_card_title.setText("佚名");
                } else {
                    holder.tv_card_title.setText(data.get("SUB_NAME"));
                }
                String SUB_BELONGTODAYS = data.get("SUB_BELONGTODAYS");
                LogUtils.printI("SUB_BELONGTODAYS:" + SUB_BELONGTODAYS);
                if (AndroidTools.checkIfNULL(SUB_BELONGTODAYS)) {
                    holder.tv_detail.setText("归属期限：" + "暂无");
                } else {
                    // Shows one day fewer than the service sends: "5" displays 5 - 1 = 4 days.
                    holder.tv_detail.setText(String.format("归属期限：%s天", Integer.parseInt(SUB_BELONGTODAYS) - 1));
                }
                String LAST_CONTACT_TIME = data.get("LAST_CONTACT_TIME");
                try {
                    if (!TextUtils.isEmpty(LAST_CONTACT_TIME)) {
                        // minutes since last contact
                        long time = (Math.abs(df.parse(LAST_CONTACT_TIME).getTime() - (new Date()).getTime())) / (1000 * 60);

                        // Math.abs makes a future timestamp read like a past one. Units step up by
                        // integer division: 150 minutes gives 150 / 60 = 2 hours, and 3000 minutes
                        // gives 50 hours, then 50 / 24 = 2 days.
                        if (time < 60) {
                            holder.tv_detail2.setText(String.format("最近联络：%d分钟前", time));
                        } else {
                            time /= 60;
                            if (time < 24) {
                                holder.tv_detail2.setText(String.format("最近联络：%d小时前", time));
                            } else {
                                time /= 24;
                                holder.tv_detail2.setText(String.format("最近联络：%d天前", time));
                            }
                        }
                    } else
                        holder.tv_detail2.setText("最近联络：暂无");
                } catch (Exception e) {
                    // A timestamp that fails to parse falls back to the same no-contact text as an
                    // empty one.
                    e.printStackTrace();
                    holder.tv_detail2.setText("最近联络：暂无");
                }
                String img_url = data.get("SUB_PHOTOURL");
                if (!AndroidTools.checkIfNULL(img_url)) {
                    // Photo paths in the reply are relative and get the IMAGEURL2 prefix.
                    String uri = Constant.IMAGEURL2 + img_url;
                    imageLoader.displayImage(uri, holder.img_header,
                            options, animateFirstListener);
                } else {
                    // An empty URI still goes through the loader, so the empty-URI placeholder
                    // replaces any photo left on a recycled row.
                    imageLoader.displayImage("", holder.img_header,
                            options, animateFirstListener);
                }
                String state = data.get("SUB_STATE");
                // State codes 0 to 3 map to labels and colours in the same order as
                // spinnerObsData.
                if ("0".equals(state)) {
                    holder.tv_state.setText("跟进中");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state2));
                } else if ("1".equals(state)) {
                    holder.tv_state.setText("已完成");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state3));
                } else if ("2".equals(state)) {
                    holder.tv_state.setText("已终止");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state4));
                } else if ("3".equals(state)) {
                    holder.tv_state.setText("待跟进");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state1));
                }
            }
            return convertView;
        }
    }

    private class ViewHolder {
        RoundedImageView img_header;
        TextView tv_card_title;
        TextView tv_detail;
        TextView tv_detail2;
        TextView tv_state;

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Merges the latest page into datasAll and ends the matching indicator. Page 1 replaces the
     * list and ends refreshing. Later pages are appended, end load-more, and show a no-more toast
     * when fewer than rowNum rows arrived, for example 12 on page 2. If datasAll is still empty,
     * the list is hidden and the no-member text shown.
     */
    private synchronized void showClassDetails() {
        if (pageNum == 1)
            datasAll.clear();
        datasAll.addAll(datas);
        if (datasAll.size() > 0) {
            tvNoMember.setVisibility(View.GONE);
            swipeContainer.setVisibility(View.VISIBLE);
            if (pageNum == 1)
                swipeContainer.endRefreshing();
            else {
                if (datas.size() < rowNum)
                    Toast.makeText(this, "无更多数据了!", Toast.LENGTH_LONG).show();
                swipeContainer.endLoadingMore();
            }
            adapter.notifyDataSetChanged();
        } else {
            swipeContainer.endRefreshing();
            swipeContainer.setVisibility(View.GONE);
            tvNoMember.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one SOAP 1.1 request named method, with keys[i] = values[i] as properties and a header
     * carrying UserName and PassWord. It then reads the reply's first property: VALUE and
     * ERRORMESSAGE go into the shared fields, and each further child becomes one row of eight
     * string fields in datas. It returns null when the arrays differ in length, and datas
     * otherwise.
     */
    private ArrayList<HashMap<String, String>> getSoapResult(String method,
                                                             String[] keys, String[] values) {
        SoapSerializationEnvelope envelope;
        HttpTransportSE transport;
        SoapObject detail;
        SoapObject request;
        final String SOAP_ACTION;
        // The SOAP action is the namespace followed by the method name.
        SOAP_ACTION = Constant.NAMESPACE + method;
        LogUtils.printI(SOAP_ACTION);
        if (keys.length != values.length)
            return null;
        request = new SoapObject(Constant.NAMESPACE, method);

        for (int i = 0; i < keys.length; i++) {
            request.addProperty(keys[i], values[i]);
            LogUtils.printI(keys[i] + "===" + values[i]);
        }

        Element[] header = new Element[1];
        // The header is one MySoapHeader element with UserName and PassWord children, each holding
        // a text value from Constant.
        header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
        Element username = new Element().createElement(Constant.NAMESPACE,
                "UserName");
        username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
        header[0].addChild(Node.ELEMENT, username);
        Element passwd = new Element().createElement(Constant.NAMESPACE,
                "PassWord");
        passwd.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
        header[0].addChild(Node.ELEMENT, passwd);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.bodyOut = request;
        System.out.println(envelope.bodyOut);
        // dotNet mode makes ksoap2 write the request in the form .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.encodingStyle = "UTF-8";
        transport = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);
        try {
            transport.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() != null) {
                detail = (SoapObject) envelope.getResponse();
                // The reply wraps everything in its first property; the status fields and rows are
                // children of that object.
                SoapObject soapChilds = (SoapObject) detail.getProperty(0);

                LogUtils.printI(soapChilds.toString() + "");
                retCode = soapChilds.getProperty("VALUE").toString();
                ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
                // 获取所有的值
                if (datas != null)
                    datas.clear();
                else
                    datas = new ArrayList<>();
                int len = soapChilds.getPropertyCount();
                // the first two properties are VALUE and ERRORMESSAGE
                if (len - 2 > 0) {
                    // Rows start at index 2. A reply with only the two status properties leaves
                    // datas empty, which showClassDetails treats as no results.
                    for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
                        SoapObject row = (SoapObject) soapChilds.getProperty(i);

                        HashMap<String, String> tmp = new HashMap<>();

                        tmp.put("SUB_GUID", row.getPropertyAsString("SUB_GUID"));
                        tmp.put("SUB_NAME", row.getPropertyAsString("SUB_NAME"));
                        tmp.put("SUB_PHOTOURL", row.getPropertyAsString("SUB_PHOTOURL"));
                        tmp.put("SUB_BELONGTIME", row.getPropertyAsString("SUB_BELONGTIME"));
                        tmp.put("SUB_ENDTIME", row.getPropertyAsString("SUB_ENDTIME"));
                        tmp.put("SUB_BELONGTODAYS", row.getPropertyAsString("SUB_BELONGTODAYS"));
                        tmp.put("LAST_CONTACT_TIME", row.getPropertyAsString("LAST_CONTACT_TIME"));
                        tmp.put("SUB_STATE", row.getPropertyAsString("SUB_STATE"));
                        datas.add(tmp);
                    }

                }
            }
        } catch (Exception e) {
            // On any transport or parse error the call counts as failed, with the exception's
            // message as its error; datas is returned as it stands.
            retCode = null;
            ERRORMESSAGE = e.getMessage();
            LogUtils.printE(e.getMessage());
        }
        return datas;
    }

    @Override
    protected void onResume() {
        // Called before the search below, which passes values read from Constant.
        Constant.initServerData(this);

        super.onResume();
        {
            // Runs on every return to the foreground from page 1, so the list is replaced; like
            // refresh and load-more it waits in the serial queue, as they all fill datas and retCode.
            pageNum = 1;
            new SearchSubjectAsyncTask().execute(
                    pageNum + "", rowNum + "", conditions[6], conditions[7], conditions[0], conditions[1], conditions[2], conditions[3], conditions[4],
                    conditions[5], Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
        }
    }

    // 针对修改跟进状态
    private AlertView mAlertView;
    /**
     * Order fixes the state codes: the index of each label is the code sent to the service.
     */
    private final String[] spinnerObsData = {"跟进中", "已完成 ", "已终止", "待跟进"};
    /**
     * Row index and chosen state of the pending update. The long-press handler sets them, and the
     * update task reads them when it finishes.
     */
    private int stateSelected = 0, itemSelected = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Ignores held-key repeats. A first back press while the sheet is open only closes the
        // sheet; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

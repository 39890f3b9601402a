/*
 * Shows the class cards that match search conditions passed in the launching Intent, fetched page
 * by page from a SOAP service. onCreate reads the search type and conditions, then searchResult
 * starts one of two AsyncTasks. Each task sends its parameters through getSoapResult, which parses
 * the reply into the shared fields retCode, ERRORMESSAGE and the two *_soap lists. On a "0" return
 * code, onPostExecute calls showClassDetails, which merges those lists into classCardsDatas and
 * subjectDatas, the parallel lists that ResultAdapter renders by position. Pull-down refresh
 * resets pageNum to 1 and load-more advances it, so each request depends on pageNum at the moment
 * searchResult runs.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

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
 * 显示搜索私教卡店员是结果主界面
 *
 */
public class ClassCardSearchResultActivity extends ActivityForSystemBarTint implements
        View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, so nothing that touches
     * these views may run earlier.
     */
    @Bind(R.id.btn_back) ImageButton btnBack;
    @Bind(R.id.cardList) ListView cardList;
    @Bind(R.id.swipe_container) BGARefreshLayout swipeContainer;// 刷新容器
    @Bind(R.id.showTips) LinearLayout showTips;

    /**
     * Created anew whenever page 1 arrives with rows; later pages reuse it and only call
     * notifyDataSetChanged.
     */
    private ResultAdapter adapter;
    /**
     * Search values from the launching Intent; searchResult reads indices 0 to 5 for type 0 and 0
     * to 2 for type 1, so the array must be at least that long.
     */
    private String[] conditions;

    /**
     * Return code of the latest SOAP reply, set on the worker thread in getSoapResult; only "0"
     * counts as success.
     */
    private String retCode;
    /**
     * Message from the latest parsed reply, shown as a toast when a request fails.
     */
    private String ERRORMESSAGE;
    /**
     * Cards and subject lists of the latest reply only; getSoapResult adds one subject entry,
     * possibly null, per card, so index i of each list refers to the same card.
     */
    private ArrayList<HashMap<String, String>> classCardsDatas_soap;
    private ArrayList<ArrayList<HashMap<String, String>>> subjectDatas_soap;
    /**
     * Rows accumulated across loaded pages, which ResultAdapter reads; the two lists stay aligned
     * by index because each page adds the same count of entries to both.
     */
    private ArrayList<HashMap<String, String>> classCardsDatas;
    private ArrayList<ArrayList<HashMap<String, String>>> subjectDatas;

    private Intent intent;

    private int type;//0——根据课程卡信息显示结果，1——根据上课主体人信息显示结果

    //初始化Imageloader
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate; every avatar uses the same placeholder while loading, for an empty URL
     * and on failure, and is cached in memory and on disk.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 1-based page requested next; refresh resets it, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int pageNum = 1;
    /**
     * Page size that showClassDetails uses to detect the last page; the requests send the same
     * value as the literal "30".
     */
    private final int rowNum = 30;
    /**
     * Shared by both task types, so the progress dialog appears only for this activity's first
     * request and not for refresh or load-more.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*管理Activities,用于退出*/
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_search_card);
        // 绑定视图注入框架
        ButterKnife.bind(this);

        classCardsDatas = new ArrayList<HashMap<String, String>>();
        subjectDatas = new ArrayList<ArrayList<HashMap<String, String>>>();
        //初始化Imageloader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_class_no_photo)
                .showImageForEmptyUri(R.drawable.avatar_class_no_photo)
                .showImageOnFail(R.drawable.avatar_class_no_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        //拿到intent传值
        type = getIntent().getIntExtra("type", 0);
        // Read before searchResult runs below, since searchResult indexes this array immediately;
        // type falls back to 0 when its extra is absent.
        conditions = getIntent().getStringArrayExtra("conditions");
        //初始化界面
        findViews();
        // Both setup calls dereference views injected by ButterKnife.bind above, so they must stay
        // after it.
        initRefreshLayout();

        // Loads page 1 at once; this first request also shows the progress dialog because isFirst
        // is still true.
        searchResult();
    }
    /**初始化刷新控件*/
    private void initRefreshLayout() {
        // Routes pull-down to onBGARefreshLayoutBeginRefreshing and pull-up to
        // onBGARefreshLayoutBeginLoadingMore.
        swipeContainer.setDelegate(this);
        // The true argument enables the load-more footer of the refresh view holder.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        swipeContainer.setRefreshViewHolder(refreshViewHolder);
    }
    /**
     * 根据传入的类型进行分类查询
     */
    private void searchResult() {
        // Each branch passes pageNum and the page size first, then the conditions, then the club,
        // trainer and token constants, in the order of the keys array in that task's
        // doInBackground. For type 0, conditions[0..5] become cardId, cardTypeGuid, pClassNum,
        // pDays, pState and orderType. A type other than 0 or 1 starts no request.
        if (type == 0) {
            new GetClassCardByCardInfoAsyncTask().execute(""+pageNum, "30", conditions[0],
                    conditions[1], conditions[2], conditions[3], conditions[4], conditions[5],
                    Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
        } else if (type == 1) {
            // conditions[0..2] become subName, subMobile and orderType.
            new GetClassCardBySubInfoAsyncTask().execute(""+pageNum, "30", conditions[0],
                    conditions[1], conditions[2], Constant.CLUB_GUID, Constant.GUID,
                    Constant.UTOKEN);
        }
    }
    private void findViews() {
        btnBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
        }
    }
    /**刷新回调*/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to page 1, so showClassDetails clears the accumulated lists before adding the new
        // reply.
        pageNum = 1;
        searchResult();
    }
    /**加载更多回调*/
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advanced before the request so the task sends the next page; onPostExecute steps it back
        // if that page fails.
        pageNum++;
        searchResult();
        // Returning true keeps the load-more indicator showing until the task's result ends it.
        return true;
    }

    /**
     * Runs on the UI thread from onPostExecute. Page 1 replaces the accumulated rows and later
     * pages append to them. With rows present it ends the indicator that started the request; with
     * none it swaps the refresh container for the no-data tip.
     */
    private synchronized void showClassDetails() {
        LogUtils.printI("课程卡列表的大小"+ classCardsDatas.size());
        LogUtils.printI("主体列表的大小"+ subjectDatas.size());

        if (pageNum == 1) {
            classCardsDatas.clear();
            subjectDatas.clear();
        }
        // On page 1 this follows the clear, so a refresh shows only the new rows.
        classCardsDatas.addAll(classCardsDatas_soap);
        subjectDatas.addAll(subjectDatas_soap);
        if(classCardsDatas !=null && classCardsDatas.size() >0){
            showTips.setVisibility(View.GONE);/*没有数据时的提示图片*/
            // A new adapter on page 1 rebinds the list from the top, while later pages keep the
            // scroll position and only notify.
            if(pageNum ==1){
                // 关闭刷新
                swipeContainer.endRefreshing();
                adapter = new ResultAdapter();
                cardList.setAdapter(adapter);
            }else{
                // A short total means the service ran out of rows. With rowNum 30 and pageNum 2,
                // 45 rows is under 60, so the toast shows; exactly 60 rows would not show it.
                if(classCardsDatas.size() <pageNum*rowNum){
                    Toast.makeText(ClassCardSearchResultActivity.this, "无更多数据了!", Toast.LENGTH_LONG).show();
                }
                swipeContainer.endLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }else {
            // Reached only when the accumulated list is empty, such as a first page with no
            // matches; an empty later page keeps the earlier rows and takes the branch above.
            swipeContainer.setVisibility(View.GONE);
            showTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据课程卡信息查询
     */
    private class GetClassCardByCardInfoAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // isFirst is shared with GetClassCardBySubInfoAsyncTask, so only the activity's first
            // request shows the dialog.
            if (isFirst) {
                AndroidTools.showProgressDialog(ClassCardSearchResultActivity.this);
                isFirst = false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // result reflects only retCode; the parsed rows wait in the *_soap fields for
            // showClassDetails.
            if (result) {
                showClassDetails();
            } else {
                // On failure, ERRORMESSAGE holds whatever the last parsed response set. The
                // indicator is closed, and a failed page is asked for again by the next load-more.
                ToastUtil.show(ClassCardSearchResultActivity.this, ERRORMESSAGE, 3);
                // pageNum above 1 means this was a load-more, so the increment is undone and the
                // footer closed; otherwise the pull-down header is closed.
                if (pageNum > 1) {
                    pageNum--;
                    swipeContainer.endLoadingMore();
                } else {
                    swipeContainer.endRefreshing();
                }
            }
            // Called for every result, even when onPreExecute showed no dialog.
            AndroidTools.cancleProgressDialog(ClassCardSearchResultActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // keys and values pair by index, so params must arrive in the order searchResult
            // builds: eleven values for eleven keys.
            String[] keys = {"pageNum", "rowNum", "cardId", "cardTypeGuid", "pClassNum", "pDays", "pState", "orderType", "clubGuid", "trainerGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7],
                    params[8], params[9], params[10]};
            getSoapResult("GetClassCardByCardInfo", keys, values);
            // Success is judged by retCode alone, which getSoapResult sets as a side effect.
            return "0".equals(retCode);
        }
    }

    /**
     * 根据个人信息查询
     */
    private class GetClassCardBySubInfoAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            if (isFirst) {
                AndroidTools.showProgressDialog(ClassCardSearchResultActivity.this);
                isFirst = false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Here the dialog is cancelled before the result is handled; the outcome handling
            // matches the card-info task.
            AndroidTools.cancleProgressDialog(ClassCardSearchResultActivity.this);
            if (result) {
                showClassDetails();
            } else {
                ToastUtil.show(ClassCardSearchResultActivity.this, ERRORMESSAGE, 3);
                if (pageNum > 1) {
                    pageNum--;
                    swipeContainer.endLoadingMore();
                } else {
                    swipeContainer.endRefreshing();
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Eight keys for the eight values that searchResult passes for type 1.
            String[] keys = {"pageNum", "rowNum", "subName", "subMobile", "orderType", "clubGuid", "trainerGuid", "token"};
            String[] values = {params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]};
            getSoapResult("GetClassCardBySubInfo", keys, values);
            LogUtils.i("分线程执行请求数据任务");
            return "0".equals(retCode);
        }
    }

    /**
     * 根据相应的参数名字列表，添加相应的参数值列表进行数据获取
     */
    @SuppressWarnings("unchecked")
    private ArrayList<HashMap<String, String>> getSoapResult(String method, String[] keys, String[] values) {
        // The SOAPAction is the namespace followed by the method name.
        final String SOAP_ACTION = Constant.NAMESPACE + method;
        // A length mismatch returns null without calling the service; both tasks pass arrays of
        // equal length.
        if (keys.length != values.length) {
            Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
            return null;
        }

        //-------------------------------组装SoapObject
        SoapObject rpc = new SoapObject(Constant.NAMESPACE, method);

        //--------------------------组装列表属性
        for (int i = 0; i < keys.length; i++) {
            // Each value goes into the request as a string property named by its key, in key
            // order.
            rpc.addProperty(keys[i], values[i]);
        }

        //-------------------------组装Header属性
        Element[] header = new Element[1];
        // A single MySoapHeader element that carries UserName and PassWord children, whose text
        // comes from Constant.
        header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");

        Element eUserName = new Element().createElement(Constant.NAMESPACE, "UserName");
        eUserName.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
        header[0].addChild(Node.ELEMENT, eUserName);

        Element ePWD = new Element().createElement(Constant.NAMESPACE, "PassWord");
        ePWD.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
        header[0].addChild(Node.ELEMENT, ePWD);

        //------------------------设置分类属性，版本---------------
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.bodyOut = rpc;
        System.out.println(envelope.bodyOut);

        // Tells ksoap2 to serialize the body in the form .NET web services expect.
        envelope.dotNet = true;

        envelope.setOutputSoapObject(rpc);
        envelope.encodingStyle = "UTF-8";

        // The second argument is the ksoap2 transport timeout, in milliseconds.
        HttpTransportSE ht = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);
        // Only logs, in debug mode, when SERVICE_NS is empty; the call still goes ahead.
        if (Constant.isDebug && (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS))) {
            System.out.println("------>the url is not get yet.");
        }

        // Any exception is only printed. retCode is cleared first, so such a call counts as a
        // failure and the lists of an earlier reply are not shown again.
        retCode = null;
        try {
            // Blocking network call, so this method must run off the UI thread, as it does from
            // doInBackground.
            ht.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() != null) {
                SoapObject result = (SoapObject) envelope.getResponse();
                // The reply's first property holds the status fields followed by the card objects.
                SoapObject soapChilds = (SoapObject) result.getProperty(0);
                retCode = soapChilds.getProperty("VALUE").toString();
                ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
                // Children after the first two are card objects: a reply with 5 properties gives
                // count 3, and the loop reads indexes 2, 3 and 4.
                int count = soapChilds.getPropertyCount() - 2;

                // Both lists are replaced for every parsed reply, so a reply with no cards leaves
                // them empty rather than holding the previous page.
                classCardsDatas_soap = new ArrayList<HashMap<String, String>>();
                subjectDatas_soap = new ArrayList<ArrayList<HashMap<String, String>>>();
                if (count > 0) {


                    for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
                        SoapObject cardInfoSO = (SoapObject) soapChilds.getProperty(i);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("CARD_GUID", cardInfoSO.getPropertyAsString("CARD_GUID"));
                        // CARD_UNIQUEID is optional; when absent the key stays out of the map, and
                        // data.get returns null for it in the adapter.
                        if(cardInfoSO.hasProperty("CARD_UNIQUEID")){
                            map.put("CARD_UNIQUEID", cardInfoSO.getPropertyAsString("CARD_UNIQUEID"));
                        }

                        map.put("CARD_TYPE_NAME", cardInfoSO.getPropertyAsString("CARD_TYPE_NAME"));
                        map.put("CARD_CLASSNUM", cardInfoSO.getPropertyAsString("CARD_CLASSNUM"));
                        map.put("CARD_ORDERNUM", cardInfoSO.getPropertyAsString("CARD_ORDERNUM"));
                        map.put("CARD_CLASSNUM", cardInfoSO.getPropertyAsString("CARD_CLASSNUM"));
                        map.put("CARD_REMAIN_CLASSNUM", cardInfoSO.getPropertyAsString("CARD_REMAIN_CLASSNUM"));
                        map.put("CARD_REMAIN_ORDERNUM", cardInfoSO.getPropertyAsString("CARD_REMAIN_ORDERNUM"));
                        map.put("LAST_USE_TIME", cardInfoSO.getPropertyAsString("LAST_USE_TIME"));
                        map.put("CARD_STATE", cardInfoSO.getPropertyAsString("CARD_STATE"));
                        //这里是加入截止时间，后续才对时间进行处理
                        map.put("CARD_EXPIRATION_TIME", cardInfoSO.getPropertyAsString("CARD_EXPIRATION_TIME"));
                        classCardsDatas_soap.add(map);

                        //加入主体列表数据
                        if(cardInfoSO.hasProperty("CARD_SUBJECT_LIST")){
                            SoapObject cardsubjectObject = (SoapObject) cardInfoSO.getProperty("CARD_SUBJECT_LIST");
                            if(cardsubjectObject.getPropertyCount()>0) {
                                ArrayList<HashMap<String, String>> datasTmp = new ArrayList<HashMap<String, String>>();
                                for (int j = 0; j < cardsubjectObject.getPropertyCount(); j++) {
                                    SoapObject subjectObject = (SoapObject) cardsubjectObject.getProperty(j);

                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("SUB_GUID", subjectObject.getPropertyAsString("SUB_GUID"));
                                    map2.put("SUB_NAME", subjectObject.getPropertyAsString("SUB_NAME"));
                                    map2.put("SUB_PHOTOURL", subjectObject.getPropertyAsString("SUB_PHOTOURL"));
                                    datasTmp.add(map2);
                                }
                                subjectDatas_soap.add(datasTmp);
                            }else{
                                subjectDatas_soap.add(null);
                            }
                        }else{
                            subjectDatas_soap.add(null);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // Callers decide success from retCode, not from this return value.
        return classCardsDatas_soap;
    }
    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate, and before
        // super.onResume.
        Constant.initServerData(this);
        super.onResume();
    }

    /**
     * 搜索结果适配器
     */
    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // subjectDatas needs at least this many entries, since getView indexes it by the same
            // position.
            return classCardsDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return classCardsDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when a refresh replaces the rows.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates the template and stores its views in a
            // ViewHolder tag, and a reused row reads that holder back.
            if (null == convertView) {
                convertView = LayoutInflater.from(ClassCardSearchResultActivity.this).
                        inflate(R.layout.card_search_template, null);
                holder = new ViewHolder();
                holder.tv_card_title = (TextView) convertView.findViewById(R.id.tv_card_title);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_detail2 = (TextView) convertView.findViewById(R.id.tv_detail2);
                holder.tv_detail3 = (TextView) convertView.findViewById(R.id.tv_detail3);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.layout_members = (LinearLayout) convertView.findViewById(R.id.layout_members);
                holder.layout_detail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
                holder.tv_classcard_id = (TextView) convertView.findViewById(R.id.tv_classcard_id);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> data = classCardsDatas.get(position);
            if (data != null) {

                String CARD_TYEP_NAME = data.get("CARD_TYPE_NAME");
                if(AndroidTools.checkIfNULL(CARD_TYEP_NAME)) {
                    holder.tv_card_title.setText("私教卡暂无");
                }else{
                    holder.tv_card_title.setText(CARD_TYEP_NAME);
                }

                String CARD_REMAIN_CLASSNUM = data.get("CARD_REMAIN_CLASSNUM");
                String CARD_CLASSNUM = data.get("CARD_CLASSNUM");
                String CARD_ORDERNUM = data.get("CARD_ORDERNUM");
                String CARD_REMAIN_ORDERNUM = data.get("CARD_REMAIN_ORDERNUM");
                String CARD_UNIQUEID = data.get("CARD_UNIQUEID");

                // Each missing count becomes the no-value text, so the format below always gets
                // four strings; 8, 20, 5 and 10 render as 8/20 classes and 5/10 bookings.
                if (AndroidTools.checkIfNULL(CARD_REMAIN_CLASSNUM)) {
                    CARD_REMAIN_CLASSNUM = "暂无";
                }
                if (AndroidTools.checkIfNULL(CARD_CLASSNUM)) {
                    CARD_CLASSNUM = "暂无";
                }
                if (AndroidTools.checkIfNULL(CARD_ORDERNUM)) {
                    CARD_ORDERNUM = "暂无";
                }
                if (AndroidTools.checkIfNULL(CARD_REMAIN_ORDERNUM)) {
                    CARD_REMAIN_ORDERNUM = "暂无";
                }
                if(AndroidTools.checkIfNULL(CARD_UNIQUEID)){
                    CARD_UNIQUEID = "暂无";
                }

                holder.tv_classcard_id.setText(String.format("课程卡ID：%s", CARD_UNIQUEID));

                holder.tv_detail.setText(String.format("剩余课时数：%s/%s节    剩余预约数：%s/%s次",
                        CARD_REMAIN_CLASSNUM, CARD_CLASSNUM, CARD_REMAIN_ORDERNUM, CARD_ORDERNUM));

                // 计算剩余天数
                String CARD_EXPIRATION_TIME = data.get("CARD_EXPIRATION_TIME");

                // Stays 0 when the date is missing, unparseable, already past or less than a full
                // day away, and in those cases the text shows no day count.
                long day = 0;
                if(!TextUtils.isEmpty(CARD_EXPIRATION_TIME)){
                    try {
                        Date cardTime = df.parse(CARD_EXPIRATION_TIME);
                        long timeCard = cardTime.getTime();
                        long timeNow = new Date().getTime();
                        long lResult = timeCard - timeNow;


                        if(lResult<0){
                            day = 0;
                        }else{

                            // Whole days by integer division: 50 hours ahead is 3000 minutes, then
                            // 50 hours, then 2 days; 23 hours ahead gives 0.
                            long minute = lResult / 1000 / 60;//得到minute分钟
                            if (minute < 60) {
                                day = 0;
                            } else {
                                minute = minute / 60;
                                if (minute < 24) {
                                    day = 0;
                                } else {
                                    day = minute / 24;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Keeps only the text before the first whitespace, which is the date part of a
                // "yyyy-MM-dd HH:mm:ss" value.
                CARD_EXPIRATION_TIME = CARD_EXPIRATION_TIME.split("\\s+")[0];
                if(day == 0){
                    holder.tv_detail2.setText(String.format("有效期至：%s", CARD_EXPIRATION_TIME));
                }else {
                    holder.tv_detail2.setText(String.format("有效期至：%s（%d天）", CARD_EXPIRATION_TIME, day));
                }



                String LAST_USE_TIME = data.get("LAST_USE_TIME");
                try {
                    if (!AndroidTools.checkIfNULL(LAST_USE_TIME)) {
                        // abs makes a use time in the future count the same as one in the past.
                        long diff = Math.abs(df.parse(LAST_USE_TIME).getTime() - (new Date().getTime()));
                        long minute = diff / 1000 / 60;//得到minute分钟

                        // Drops the last three characters, the ":ss" seconds of the pattern, so
                        // the time shows to the minute.
                        LAST_USE_TIME = LAST_USE_TIME.substring(0,LAST_USE_TIME.length()-3);

                        // Picks the largest whole unit: 45 minutes shows as 45 minutes, 150
                        // minutes as 2 hours and 3000 minutes as 2 days.
                        if (minute < 60) {
                            holder.tv_detail3.setText(String.format("最近使用：%s（%d分钟前）", LAST_USE_TIME, minute));
                        } else {
                            minute = minute / 60;
                            if (minute < 24) {
                                holder.tv_detail3.setText(String.format("最近使用：%s（%d小时前）", LAST_USE_TIME, minute));
                            } else {
                                minute = minute / 24;
                                holder.tv_detail3.setText(String.format("最近使用：%s（%d天前）", LAST_USE_TIME, minute));
                            }
                        }
                    } else {
                        holder.tv_detail3.setText("最近使用：暂无");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tv_detail3.setText("最近使用：暂无");
                }

                String CARD_STATE = data.get("CARD_STATE");
                // States 0 to 3 each set a label and a background colour; states 1 and 3 share the
                // same colour.
                if ("0".equals(CARD_STATE)) {
                    holder.tv_state.setText("正常");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state3));
                } else if ("1".equals(CARD_STATE)) {
                    holder.tv_state.setText("已销卡");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state4));
                } else if ("2".equals(CARD_STATE)) {
                    holder.tv_state.setText("已过期");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state1));
                } else if ("3".equals(CARD_STATE)) {
                    holder.tv_state.setText("销卡");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state4));
                }
            }

            // Set on every getView, recycled or not, so the listener captures this row's position
            // and opens the detail screen for its CARD_GUID.
            holder.layout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(ClassCardSearchResultActivity.this, ClassCardDetailActivity.class);
                    intent.putExtra("cardGuid", classCardsDatas.get(position).get("CARD_GUID"));
                    startActivity(intent);
                }
            });

            //填充头像
            if (subjectDatas != null) {
                // Indexed by the same position as the card row; a null entry means the card had no
                // subjects.
                final ArrayList<HashMap<String, String>> dataTmp1 = subjectDatas.get(position);
                if (dataTmp1 != null && dataTmp1.size() > 0) {
                    holder.layout_members.setVisibility(View.VISIBLE);
                    // A recycled row still holds the previous card's member views, so they are
                    // removed before this card's are added.
                    holder.layout_members.removeAllViews();
                    for (int i = 0; i < dataTmp1.size(); i++) {
                        // One member view per subject; its avatar loads from IMAGEURL2 plus
                        // SUB_PHOTOURL, or, when there is no photo, from an empty URI, which shows
                        // the placeholder from options.
                        View view = LayoutInflater.from(ClassCardSearchResultActivity.this).
                                inflate(R.layout.card_search_member_template, null);
                        RoundedImageView img_header = (RoundedImageView) view.findViewById(R.id.img_header);
                        TextView tv_member_name = (TextView) view.findViewById(R.id.tv_member_name);

                        final HashMap<String, String> dataHashMap = dataTmp1.get(i);
                        tv_member_name.setText(dataHashMap.get("SUB_NAME"));
                        String avatar = dataHashMap.get("SUB_PHOTOURL");
                        if (!AndroidTools.checkIfNULL(avatar)) {
                            String imageUrl = Constant.IMAGEURL2 + avatar;
                            imageLoader.displayImage(imageUrl, img_header, options, animateFirstListener);
                        } else {
                            imageLoader.displayImage("", img_header, options, animateFirstListener);
                        }
                        // Each member view opens MemberDetailActivity for its own SUB_GUID,
                        // captured in dataHashMap.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(ClassCardSearchResultActivity.this, MemberDetailActivity.class);
                                intent.putExtra("SUB_GUID", dataHashMap.get("SUB_GUID"));
                                startActivity(intent);
                            }
                        });
                        holder.layout_members.addView(view);
                    }
                } else {
                    holder.layout_members.setVisibility(View.GONE);
                }
            } else {
                holder.layout_members.setVisibility(View.GONE);
            }

            return convertView;
        }
        /**
         * Holds the row's views so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView tv_card_title;
            TextView tv_detail;
            TextView tv_detail2;
            TextView tv_detail3;
            TextView tv_state;
            LinearLayout layout_members;
            LinearLayout layout_detail;
            TextView tv_classcard_id;
        }
    }


}

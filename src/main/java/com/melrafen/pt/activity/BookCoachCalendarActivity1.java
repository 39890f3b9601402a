/*
 * Shows a month calendar that highlights each day with consultant tasks and opens the task list
 * for any tapped day. onCreate builds the CaldroidFragment and its listener, then starts
 * GetConsultantTaskAllDateAsyncTask with the current date and time. That task fetches the task
 * dates into datas through the static getSoapResultLists. On the first load onPostExecute attaches
 * the calendar; later loads only re-mark the dates. The isFirstIn flag selects the first-load
 * path, shows the progress dialog only then, and makes the first onChangeMonth callback skip its
 * request.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.melrafen.pt.R;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SystemBarTintUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 约教练处显示预约信息
 * */
@SuppressLint("SimpleDateFormat")
public class BookCoachCalendarActivity1 extends FragmentActivity implements
		View.OnClickListener {

	@Bind(R.id.btn_back)
	ImageButton btnBack;

	private CaldroidFragment caldroidFragment;

	/**
	 * df reads and writes plain days, both for task dates and for the tapped day; df2 adds the
	 * time for the first request.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ArrayList<HashMap<String, String>> datas;

	/**
	 * Rebuilt from datas on each load; holds the parsed task days to highlight.
	 */
	private ArrayList<Date> markDates = new ArrayList<>();
	private boolean isFirstIn = true;
	/**
	 * Status and error text of the last response, written by the static getSoapResultLists.
	 */
	static String VALUE;
	static String ERRORMESSAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidTools.setNoTitle(BookCoachCalendarActivity1.this);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_bookcoach_calender);
		ButterKnife.bind(this);
		SystemBarTintUtil.setSystemBarTint(BookCoachCalendarActivity1.this,
				R.color.system_color);
		findViews();

		Constant.initServerData(getApplicationContext());

		caldroidFragment = new CaldroidFragment();
		setListener();

		new GetConsultantTaskAllDateAsyncTask().execute(df2.format(new Date()),
				Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 设置自定义显示内容：显示整个日期
	 * */
	private void showClassDetails() {
		// Setup Caldroid
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based while Caldroid takes 1 to 12, so the current month index is
		// raised by one.
		args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
		args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
		args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
		args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
		caldroidFragment.setArguments(args);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		// The first load may end after the screen has gone to the background and saved its state.
		t.commitAllowingStateLoss();
		// Runs right after the commit, using the datas loaded by the task that called this.
		setCustomResourceForDates();
	}

	/**
	 * caldroidFragment的点击事件
	 * */
	private void setListener() {
		// Setup listener
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// The tapped day goes to TaskSchedule_RecordActivity as a yyyy-MM-dd string under
				// the extra "date".
				String day = df.format(date);
				Intent intent = new Intent(BookCoachCalendarActivity1.this,
						TaskSchedule_RecordActivity.class);
				// 此处day为对应日期
				intent.putExtra("date", day);
				startActivity(intent);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// The first callback only clears isFirstIn, since onCreate already requested the
				// data. Later month changes request that month as year, hyphen, month with no zero
				// padding, so month 3 sends a value ending in "-3".
				if (!isFirstIn) {
					new GetConsultantTaskAllDateAsyncTask().execute(
							year + "-" + month, Constant.CLUB_GUID,
							Constant.GUID, Constant.UTOKEN);
				} else {
					isFirstIn = false;
				}

			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
			}

		};

		// Setup Caldroid
		caldroidFragment.setCaldroidListener(listener);
	}

	private void findViews() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			isFirstIn = true;
			break;
		}
	}

	/**
	 * 设置caldroiFragment上的显示内容
	 * */
	private void setCustomResourceForDates() {
		// Cleared first, so dates from an earlier response are not kept in the list.
		markDates.clear();
		for (int i = 0; i < datas.size(); i++) {
			try {
				// DateFormat.parse reads only the leading yyyy-MM-dd part, so a value with a time
				// after it still parses. Values that cannot be parsed are printed and skipped.
				markDates.add(df.parse(datas.get(i).get("TASK_DATE")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (caldroidFragment != null && !markDates.isEmpty()) {
			for (int i = 0; i < markDates.size(); i++) {
				caldroidFragment.setBackgroundDrawableForDate(
						new ColorDrawable(getResources().getColor(R.color.blue)), markDates.get(i));
				caldroidFragment.setTextColorForDate(R.color.white,
						markDates.get(i));
			}
			caldroidFragment.refreshView();
		}
	}

	/**
	 * 此类用于请求有任务的日期数据
	 * */
	private class GetConsultantTaskAllDateAsyncTask extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			// Cancelled on every load, though only the first load showed it.
			AndroidTools.cancleProgressDialog(BookCoachCalendarActivity1.this);
			super.onPostExecute(result);
			// The first load attaches the calendar, which also marks the dates; later loads only
			// refresh the marks.
			if (isFirstIn) {
				showClassDetails();
			} else {
				setCustomResourceForDates();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isFirstIn) {
				AndroidTools.showProgressDialog(BookCoachCalendarActivity1.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String[] keys = { "date", "clubGuid", "consultantGuid", "token" };
			String[] values = { params[0], params[1], params[2], params[3] };
			String properties = "TASK_DATE";
			// datas is replaced by the call's result right away; that result is null only when
			// keys and values differ in length.
			datas = new ArrayList<>();
			datas = getSoapResultLists("GetConsultantTaskAllDate", keys, values,
					properties);
			// Always reports success; failures show up only as an empty list.
			return true;
		}

	}

	/**
	 * 根据需要修改此方法
	 * 
	 * @param method
	 *            要调用的方法名称
	 * @param keys
	 *            传入的属性参数
	 * @param values
	 *            属性所对应的值
	 * @param properties
	 *            所返回的子属性名
	 * @return 是一个list集合，里面包含所需的所有信息
	 */
	private static ArrayList<HashMap<String, String>> getSoapResultLists(
			String method, String[] keys, String[] values, String properties) {
		// Starts empty, so a failed or empty response still returns an empty list rather than
		// null.
		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		SoapObject soapRequest = new SoapObject(Constant.NAMESPACE, method);
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			return null;
		}
		for (int i = 0; i < keys.length; i++) {
			soapRequest.addProperty(keys[i], values[i]);
		}
		// SOAP 头信息处理
		Element[] header = new Element[1];
		// Adds a MySoapHeader carrying the fixed UserName and PassWord from Constant.
		header[0] = new Element().createElement(Constant.NAMESPACE,
				"MySoapHeader");
		// 创建子节点 UserName
		Element element = new Element();
		element = element.createElement(Constant.NAMESPACE, "UserName");
		element.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
		header[0].addChild(Node.ELEMENT, element);
		// 创建子节点 PassWord
		Element element2 = new Element();
		element2 = element2.createElement(Constant.NAMESPACE, "PassWord");
		element2.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
		header[0].addChild(Node.ELEMENT, element2);

		// 创建soapEnvelope
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		soapEnvelope.headerOut = header;
		soapEnvelope.bodyOut = soapRequest;
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapRequest);
		soapEnvelope.encodingStyle = "UTF-8";
		// 创建HttpTransportSE对象,传递WebService服务器地址
		HttpTransportSE httpTransport = new HttpTransportSE(
				Constant.SERVICEURL);
		try {
			// 调用WebService
			httpTransport.call(SOAP_ACTION, soapEnvelope);
			// 获取返回的数据
			SoapObject object = null;
			if (soapEnvelope.getResponse() != null) {
				object = (SoapObject) soapEnvelope.getResponse();
				LogUtils.printI("GetConsultantTaskAllDate:" + object.toString());
				SoapObject soapChilds = (SoapObject) object.getProperty(0);
				VALUE = soapChilds.getPropertyAsString("VALUE");
				ERRORMESSAGE = soapChilds.getPropertyAsString("ERRORMESSAGE");
				// 根据需要往HashMap里面加值
				for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(properties, soapChilds.getProperty(i).toString());
					datas.add(map);
				}
			}
		} catch (Exception e) {
			// Any failure, including a cast or a missing property, is logged, and the method
			// returns whatever was collected so far.
			LogUtils.printE("GetConsultantTaskAllDate:" + e.getMessage());
		}
		LogUtils.printI("GetConsultantTaskAllDate:" + datas.toString());
		return datas;
	}
}

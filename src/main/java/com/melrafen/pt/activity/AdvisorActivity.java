/*
 * Shows the consultants tied to one club card. onCreate reads the card id from the launching
 * intent and starts a background SOAP call. getSoapResultLists builds the request with fixed
 * header credentials, stores the group name in a field, and returns the status, the error text and
 * one map per consultant. onPostExecute then sets the title to that group name and either fills
 * the list through ConsultantAdapter or shows the empty-list text; on failure it shows a toast.
 * The adapter reads the datas field directly.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AdvisorActivity extends ActivityForSystemBarTint implements
		View.OnClickListener {

	@Bind(R.id.btn_back)
	ImageButton btnBack;
	/**
	 * 教练列表的标题
	 */
	@Bind(R.id.tv_title1)
	TextView tvTitle1;
	/**
	 * 教练列表
	 */
	@Bind(R.id.memberList)
	ListView memberList;
	/**
	 * 如果教练列表为空，即显示该textview
	 */
	@Bind(R.id.tv_noConsultant)
	TextView tvNoConsultant;

	private ArrayList<HashMap<String, String>> datas;
	private ConsultantAdapter adapter;
	private String CONSULTANTGROUPNAME;
	private ResultInstance resultInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_advisor);
		// Binding has to come before findViews, which sets the listener on the bound back button.
		ButterKnife.bind(this);
		// The four task parameters fill the request keys clubcardGuid, clubGuid, consultantGuid
		// and token, in that order.
		String CLUBCARD_GUID = getIntent().getStringExtra("CLUBCARD_GUID");
		findViews();

		// 获取教练列表
		new GetClubCardConsultantAsyncTask().execute(CLUBCARD_GUID,
				Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.initServerData(AdvisorActivity.this);
	}

	private void findViews() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private class GetClubCardConsultantAsyncTask extends
			AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String[] keys = { "clubcardGuid", "clubGuid", "consultantGuid",
					"token" };
			String[] values = { params[0], params[1], params[2], params[3] };
			String[] properties = { "CONSULTANTGUID", "CONSULTANTNAME",
					"CONSULTANTJOBNUM", "CONSULTANTID" };
			// Kept in the field rather than only returned, because onPostExecute reads it on the
			// UI thread after this finishes.
			resultInstance = getSoapResultLists("GetClubCardConsultant", keys,
					values, properties);
            // Success needs a non-null result whose VALUE is exactly "0"; any other status goes to
            // the error branch. getSoapResultLists returns null only when keys and values differ
            // in length.
            return resultInstance == null ? false
                    : ("0".equals(resultInstance.VALUE));
		}

		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(AdvisorActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// datas is replaced with the new list. The adapter reads this field on every call,
				// so notifyDataSetChanged alone is enough on a later load.
				datas = resultInstance.arrayLists;
				tvTitle1.setText(CONSULTANTGROUPNAME);
				// A null list means the response held no entries past the four fixed fields.
				if (datas == null || datas.size() == 0) {
					memberList.setVisibility(View.GONE);
					tvNoConsultant.setVisibility(View.VISIBLE);
				} else {
					tvNoConsultant.setVisibility(View.GONE);
					memberList.setVisibility(View.VISIBLE);
					if (adapter == null) {
						adapter = new ConsultantAdapter();
						memberList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (resultInstance == null) {
					ToastUtil.show(AdvisorActivity.this,
							"获取数据为空！", 1);
				} else {
					ToastUtil.show(AdvisorActivity.this,
							resultInstance.ERRORMESSAGE,
							3);
				}
			}
			AndroidTools.cancleProgressDialog(AdvisorActivity.this);
		}
	}

	/**
	 * 此方法力求用一个方法就得到所有需要的数据 优点：方便不需要重复写，配置参数即可正确获取得到若提供的属性都有值，否则为null值
	 *
	 * @param method
	 *            要调用的方法名称
	 * @param keys
	 *            传入的属性参数
	 * @param values
	 *            属性所对应的值
	 * @param properties
	 *            所返回的所有子属性
	 * @return 包含返回状态、错误信息和列表数据的结果，参数不一致时为null
	 */
	private ResultInstance getSoapResultLists(String method, String[] keys,
			String[] values, String[] properties) {
		// This local list shadows the field and stays null when the response has no entries.
		ArrayList<HashMap<String, String>> datas = null;
		String SOAP_ACTION = Constant.NAMESPACE + method;
		// Returns null only here; every other path returns a ResultInstance, even when the call
		// throws.
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			return null;
		}
		SoapObject soapRequest = new SoapObject(Constant.NAMESPACE, method);
		for (int i = 0; i < keys.length; i++) {
			soapRequest.addProperty(keys[i], values[i]);
		}
		// SOAP 头信息处理
		Element[] header = new Element[1];
		// Every request made here carries a MySoapHeader element with UserName and PassWord
		// children holding fixed credentials from Constant.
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
				Constant.SERVICEURL, Constant.TIME_OUT);
		// Only prints a notice in debug builds; the call below goes ahead either way.
		if (Constant.isDebug) {
			if (Constant.SERVICE_NS == null
					|| "".equals(Constant.SERVICE_NS)) {
				System.out
						.println("------>the url is not get yet.");
			}
		}

		ResultInstance resultInstance = new ResultInstance();
		try {
			// 调用WebService
			httpTransport.call(SOAP_ACTION, soapEnvelope);
			// 获取返回的数据
			SoapObject object = null;
			if (soapEnvelope.getResponse() != null) {
				object = (SoapObject) soapEnvelope.getResponse();
				// The response's first property holds the result. Its first four properties are
				// treated as fixed fields, and each property after them is one consultant record.
				SoapObject soapChilds = (SoapObject) object.getProperty(0);
				resultInstance.VALUE = soapChilds.getProperty("VALUE")
						.toString();
				resultInstance.ERRORMESSAGE = soapChilds.getProperty(
						"ERRORMESSAGE").toString();
				CONSULTANTGROUPNAME = soapChilds.getProperty("CONSULTANTGROUPNAME")
						.toString();
				// 解析获取动态数据
				int count = soapChilds.getPropertyCount() - 4;
				if (count > 0) {
					datas = new ArrayList<HashMap<String, String>>();
					for (int i = 4; i < soapChilds.getPropertyCount(); i++) {
						SoapObject soapDetails = (SoapObject) soapChilds
								.getProperty(i);
						// 根据需要往HashMap里面加值
						HashMap<String, String> map = new HashMap<String, String>();
						for (int j = 0; j < properties.length; j++) {
							String proString = properties[j];
							// Only the requested properties that a record actually has are copied,
							// so a map may lack keys; missing ones are just printed.
							if (soapDetails.hasProperty(proString)) {
								map.put(proString,
										soapDetails.getPropertyAsString(proString));
							} else {
								System.out
										.println("该值不存在，请检查！" + proString);
							}
						}
						datas.add(map);
					}
				}
				resultInstance.setArrayLists(datas);
			}
		} catch (Exception e) {
			// Network, cast or missing-field errors end parsing here, and fields already filled
			// stay in the returned result.
			e.printStackTrace();
		}
		return resultInstance;
	}

	/**
	 * Caches the row's text view on the recycled row view, so getView avoids repeated lookups.
	 */
	private class ViewHolder {
		TextView tv_detail;
	}

	private class ConsultantAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter is only created after a non-empty list arrives, so datas is set when
			// this first runs.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(AdvisorActivity.this)
						.inflate(R.layout.advisor_template, null);
				holder = new ViewHolder();
				holder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> data = datas.get(position);
			if (data != null) {
				// Shows the name followed by the job number; String.format prints "null" for a key
				// the record lacked.
				holder.tv_detail.setText(String.format("%s（工号：%s）",
						data.get("CONSULTANTNAME"),
						data.get("CONSULTANTJOBNUM")));
			}
			return convertView;
		}
	}

}

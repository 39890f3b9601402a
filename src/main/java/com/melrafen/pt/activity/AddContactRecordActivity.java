/*
 * Screen for adding a contact record for a member. The member id arrives as the "SUB_GUID" intent
 * extra, two labels pick channel 1 or 2, and the submit button sends the trimmed remark text with
 * the current time to the AddContactForTrainer SOAP method. An AsyncTask runs getSoapResult in the
 * background, which writes the service's code and message into retCode and ERRORMESSAGE for
 * onPostExecute to read. A code of "0" opens ContactAddResultActivity with the code, message, text
 * and member id and closes this screen. Any other code shows the message in a toast.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 添加联系记录activity
 */
public class AddContactRecordActivity extends ActivityForSystemBarTint implements View.OnClickListener
{
	
	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.tv_state1)
	TextView tvState1;
	@Bind(R.id.tv_state2)
	TextView tvState2;
	@Bind(R.id.et_remarks)
	EditText etRemarks;
	@Bind(R.id.btnQurey)
	Button btnQurey;


	/**
	 * 单次联系记录详细内容
	 */
	private String content;
	/**
	 * Formats the contact time as year-month-day with 24-hour time and seconds, in the device's
	 * default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 会员列表传递过来的会籍id
	 */
	private String SUB_GUID;
	
	/**
	 * 渠道  积极 1 ； 一般 2
	 */
	private int channel=1;
	
	/**
	 * Both fields are written by getSoapResult on the worker thread and read afterwards in
	 * onPostExecute. They keep their previous values when a call gets no response.
	 */
	private String retCode;
	private String ERRORMESSAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_mine_contact_add);

		ButterKnife.bind(this);
		// Null if the starting intent carries no such extra; the value is passed into the request
		// as it is.
		SUB_GUID = getIntent().getStringExtra("SUB_GUID");
		findViews();
	}

	private void findViews()
	{
		btnQurey.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		tvState1.setOnClickListener(this);
		tvState2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		// The two state labels act as one exclusive choice, and channel always matches the
		// highlighted label (1 or 2).
		case R.id.tv_state1:
			tvState1.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvState2.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState1.setTextColor(getResources().getColor(R.color.white));
			tvState2.setTextColor(getResources().getColor(R.color.black));
			channel=1;
			break;
		case R.id.tv_state2:
			tvState1.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState2.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvState1.setTextColor(getResources().getColor(R.color.black));
			tvState2.setTextColor(getResources().getColor(R.color.white));
			channel=2;
			break;
		case R.id.btnQurey:
			// Trimming comes first, so text made only of spaces counts as empty and stops before
			// any network work.
			content = etRemarks.getText().toString().trim();
			if (TextUtils.isEmpty(content))
			{
				ToastUtil.show(this, "联系记录为空，请重试！", 2);
				return;
			}
			// The argument order is fixed, because doInBackground pairs params[0] to params[6] by
			// position with detail, contactTime, subGuid, channel, clubGuid, trainerGuid and
			// token. For example, channel+"" turns 2 into "2".
			new AddContactAsyncTask().execute(content, df.format(new Date()), SUB_GUID, channel+"", Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
			break;
		}

	}

	private class AddContactAsyncTask extends AsyncTask<String, Void, Boolean>
	{

		@Override
		protected void onPreExecute()
		{
			AndroidTools.showProgressDialog(AddContactRecordActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				ToastUtil.show(AddContactRecordActivity.this, "联系记录添加成功！", 1);
				Intent intent = new Intent(AddContactRecordActivity.this, ContactAddResultActivity.class);
				intent.putExtra("code", retCode);
				intent.putExtra("message", ERRORMESSAGE);
				intent.putExtra("contactContent", content);
				intent.putExtra("SUB_GUID", SUB_GUID);
				startActivity(intent);
				finish();
			}
			else
			{
				// ERRORMESSAGE is the service's message, or after an exception the exception's.
				ToastUtil.show(AddContactRecordActivity.this, ERRORMESSAGE, 3);
			}

			// The progress dialog opened in onPreExecute is cancelled on both branches: after the
			// toast, and on success after the next screen has started.
			AndroidTools.cancleProgressDialog(AddContactRecordActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// The keys and values arrays must stay the same length, or getSoapResult skips the
			// call.
			String[] keys = new String[] { "detail", "contactTime", "subGuid", "channel", "clubGuid", "trainerGuid", "token" };
			String[] values = new String[] { params[0], params[1], params[2], params[3], params[4], params[5], params[6] };
			getSoapResult("AddContactForTrainer", keys, values);
			// Success is decided only from retCode, which getSoapResult sets as a side effect.
			if ("0".equals(retCode))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

	}

	/**
	 * Returns an empty map, or null when the lengths differ. The real results are written to
	 * retCode and ERRORMESSAGE; any exception is caught here and its message becomes
	 * ERRORMESSAGE.
	 */
	private HashMap<String, String> getSoapResult(String method, String[] keys, String[] values)
	{
		HashMap<String, String> result = new HashMap<String, String>();
		final String SOAP_ACTION = Constant.NAMESPACE + method;
		// When the lengths differ, no request is sent, so retCode and ERRORMESSAGE keep their
		// earlier values.
		if (keys.length != values.length)
		{
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			result = null;
		}
		else
		{
			SoapObject request = new SoapObject(Constant.NAMESPACE, method);

			for (int i = 0; i < keys.length; i++)
			{
				request.addProperty(keys[i], values[i]);
			}

			// 通过SoapSerializationEnvelope 获取一个SoapSerializationEnvelope.VER11的SOAP封包对象。
			// SoapSerializationEnvelope是 SoapEnvelope的子类，
			// SOAP协议本身的内容也会有各种各样各种,比如说SOAP协议的版本，头部Header与内容，编码方式，等等，这些都由SoapEnvelope类来实现。
			// 而SoapSerializationEnvelope主要实现了对于SOAP消息的解析等等，在这就不详述了。
			Element[] header = new Element[1];
			// The header is a MySoapHeader element in the service namespace, with UserName and
			// PassWord children filled from Constant.
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
			Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
			username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
			header[0].addChild(Node.ELEMENT, username);
			Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
			header[0].addChild(Node.ELEMENT, pass);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.headerOut = header;
			envelope.bodyOut = request;

			System.out.println(envelope.bodyOut);

			envelope.dotNet = true;// 需要调用.net的服务时必须要。

			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";// 设置字符集编码

			final HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);

			if (Constant.isDebug && (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS)))
			{
				System.out.println("------>the url is not get yet.");
			}
			// 调用webservice 方法
			try
			{

				// This network call blocks, so it runs on the AsyncTask's worker thread; Android
				// rejects network calls made on the main thread.
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null)
				{
					// The first property of the response must be an object with VALUE and
					// ERRORMESSAGE properties; a response of another shape raises an exception
					// that the catch below handles.
					SoapObject ret = (SoapObject) envelope.getResponse();
					SoapObject soapChilds = (SoapObject) ret.getProperty(0);
					retCode = soapChilds.getProperty("VALUE").toString();
					ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
				}
			}
			catch (Exception e)
			{
				// retCode is not changed on this path, so the success check sees whatever value it
				// already held.
				ERRORMESSAGE = e.getMessage();
				e.printStackTrace();
			}
		}
		return result;

	}

}

/*
 * Shows a form that adds a task record to a subject or edits an existing one, and sends it to a
 * SOAP service. onCreate reads the intent extras. When type is "edit" it fills the form and shows
 * the three-way state selector; otherwise it shows the two-way type selector and prefills the
 * remarks. onClick keeps the chosen state and type in task_state and type_state, opens a date-time
 * picker for the time field and, on submit, validates the input and starts one of two AsyncTasks.
 * Each task calls getSoapResult on a background thread, which leaves the reply in the shared
 * fields retCode and ERRORMESSAGE; onPostExecute then reads them on the UI thread to pick between
 * success and an error toast.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AddTaskActivity extends ActivityForSystemBarTint implements View.OnClickListener {

	/**
	 * Subject id from the intent. Both requests send it as subGuid, and a successful add passes it
	 * on to TaskRecordActivity.
	 */
	private String SUB_GUID;
	/**
	 * Only the exact value "edit" selects edit mode; null or any other value means adding a new
	 * record.
	 */
	private String type;
	private String taskGuid;
	private String detail;
	private String reminderTime;
	@Bind(R.id.title_tv)
	TextView titleTv;
	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.et_id)
	EditText etId;
	@Bind(R.id.layout_time)
	RelativeLayout layoutTime;

	@Bind(R.id.tv_type1)
	TextView tvType1;
	@Bind(R.id.tv_type2)
	TextView tvType2;
	@Bind(R.id.layout_type)
	LinearLayout layoutType;
	@Bind(R.id.tv_state1)
	TextView tvState1;
	@Bind(R.id.tv_state2)
	TextView tvState2;
	@Bind(R.id.tv_state3)
	TextView tvState3;
	@Bind(R.id.layout_state)
	LinearLayout layoutState;
	@Bind(R.id.et_remarks)
	EditText etRemarks;
	@Bind(R.id.btnQurey)
	Button btnQurey;
	/**
	 * Selected state, 0 to 2 for tvState1 to tvState3. It is sent as "state" by the edit request
	 * only, and edit mode takes its starting value from the intent.
	 */
	private int task_state=0;
	/**
	 * Selected type, 1 for tvType1 or 2 for tvType2. It is sent as "flag" by the add request only.
	 */
	private int type_state=1;

	//访问服务器， 获取返回的状态码
	private String retCode;
	//服务器返回的错误信息
	private String ERRORMESSAGE;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_task_add);
		// Binding has to come before findViews and the later setText calls, which use the bound
		// fields and would meet null otherwise.
		ButterKnife.bind(this);
		findViews();
		// Starts the time field at the current minute in yyyy-MM-dd HH:mm; edit mode overwrites it
		// below.
		etId.setText(getCurrentDayString(null));

		SUB_GUID = getIntent().getStringExtra("SUB_GUID");
		type = getIntent().getStringExtra("type");
		String contactContent=getIntent().getStringExtra("contactContent");
		
		if ("edit".equals(type)) {
			taskGuid = getIntent().getStringExtra("taskGuid");
			detail = getIntent().getStringExtra("detail");
			reminderTime = getIntent().getStringExtra("reminderTime");
			String state=getIntent().getStringExtra("state");
			// Integer.valueOf throws on a missing or non-numeric state extra. A number other than
			// 0, 1 or 2 leaves every state view in its layout colors.
			task_state=Integer.valueOf(state);
			layoutState.setVisibility(View.VISIBLE);
			layoutType.setVisibility(View.GONE);
		}else{
			layoutState.setVisibility(View.GONE);
			etRemarks.setText(contactContent);
		}
		if ("edit".equals(type)) {
			titleTv.setText("修改任务记录");
			// Keeps the first 16 characters, the yyyy-MM-dd HH:mm part, so a stored value ending
			// in "08:30:00" shows as ending in "08:30". A shorter or null reminderTime throws
			// here.
			etId.setText(reminderTime.substring(0, 16));
			etRemarks.setText(detail);
			// Highlights the stored state the same way the tvState clicks in onClick do:
			// system_color with white text for the chosen view, system_color3 with black for the
			// others.
			if(task_state==0){
				tvState1.setBackgroundColor(getResources().getColor(R.color.system_color));
				tvState2.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState3.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState1.setTextColor(getResources().getColor(R.color.white));
				tvState2.setTextColor(getResources().getColor(R.color.black));
				tvState3.setTextColor(getResources().getColor(R.color.black));
			}else if(task_state==1){
				tvState1.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState2.setBackgroundColor(getResources().getColor(R.color.system_color));
				tvState3.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState1.setTextColor(getResources().getColor(R.color.black));
				tvState2.setTextColor(getResources().getColor(R.color.white));
				tvState3.setTextColor(getResources().getColor(R.color.black));
			}else if(task_state==2){
				tvState1.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState2.setBackgroundColor(getResources().getColor(R.color.system_color3));
				tvState3.setBackgroundColor(getResources().getColor(R.color.system_color));
				tvState1.setTextColor(getResources().getColor(R.color.black));
				tvState2.setTextColor(getResources().getColor(R.color.black));
				tvState3.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
	// 获得当前年月日字符串
	private String getCurrentDayString(String st) {
		// With null or empty st, returns the current time as yyyy-MM-dd HH:mm. Otherwise it splits
		// st at whitespace into a date part and a time part, zero-pads month, day, hour and minute
		// below 10 and drops any seconds. For example, date fields "3" and "7" become "03" and
		// "07", and time "8:5:9" becomes "08:05". Input that lacks either part or one of those
		// fields throws.
		String time = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (TextUtils.isEmpty(st)) {
			Date curDate = new Date();
			time = df.format(curDate);
		} else {
			if (!TextUtils.isEmpty(st)) {
				String[] datetime = st.split("\\s+");
				String[] date1 = datetime[0].split("-");
				if (Integer.valueOf(date1[1]) < 10) {
					date1[1] = "0" + date1[1];
				}
				if (Integer.valueOf(date1[2]) < 10) {
					date1[2] = "0" + date1[2];
				}
				
				String[] time1 = datetime[1].split(":");
				if (Integer.valueOf(time1[0]) < 10) {
					time1[0] = "0" + time1[0];
				}
				if (Integer.valueOf(time1[1]) < 10) {
					time1[1] = "0" + time1[1];
				}
				
				time = date1[0] + "-" + date1[1] + "-" + date1[2] + " " + time1[0] + ":" + time1[1];
			}
		}

		return time;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so it has already run before any click on the form can start a
		// request.
		Constant.initServerData(this);
	}

	/**
	 * Routes the nine clickable views to onClick, which tells them apart by id.
	 */
	private void findViews() {
		btnQurey.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layoutTime.setOnClickListener(this);
		etId.setOnClickListener(this);
		tvState1.setOnClickListener(this);
		tvState2.setOnClickListener(this);
		tvState3.setOnClickListener(this);
		tvType1.setOnClickListener(this);
		tvType2.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_state1:
			tvState1.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvState2.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState3.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState1.setTextColor(getResources().getColor(R.color.white));
			tvState2.setTextColor(getResources().getColor(R.color.black));
			tvState3.setTextColor(getResources().getColor(R.color.black));
			task_state=0;
			break;
		case R.id.tv_state2:
			tvState1.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState2.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvState3.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState1.setTextColor(getResources().getColor(R.color.black));
			tvState2.setTextColor(getResources().getColor(R.color.white));
			tvState3.setTextColor(getResources().getColor(R.color.black));
			task_state=1;
			break;
		case R.id.tv_state3:
			tvState1.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState2.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvState3.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvState1.setTextColor(getResources().getColor(R.color.black));
			tvState2.setTextColor(getResources().getColor(R.color.black));
			tvState3.setTextColor(getResources().getColor(R.color.white));
			task_state=2;
			break;
		case R.id.btnQurey:
			String content = etRemarks.getText().toString().trim();
			// Remarks are checked before the time, so an empty form reports only the missing
			// record.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(this, "任务记录为空，请重试！", 2);
				return;
			}
			String time = etId.getText().toString().trim();
			if (TextUtils.isEmpty(time)) {
				ToastUtil.show(this, "请选择任务的时间！", 2);
				return;
			}
			
			// Both the default time and the picker produce HH:mm, which splits into two parts at
			// ':', so seconds are added: "08:30" becomes "08:30:00". A value that already has
			// seconds splits into three parts and stays as it is.
			if (time.split(":").length == 2) {
				time += ":00";
			}
			
			// Argument order must match the params indexes read in each doInBackground. The edit
			// task takes eight values, including task_state, and the add task takes seven,
			// including type_state.
			if("edit".equals(type))
			{
				//初始化传入的数据
				new EditTaskBySubjectGuidAsyncTask().execute(taskGuid,content,time,task_state+"",SUB_GUID,Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
			}else{
				//初始化传入的数据
				new AddTaskAsyncTask().execute(content,time,SUB_GUID,type_state+"",Constant.CLUB_GUID,Constant.GUID, Constant.UTOKEN);
			}
			break;
			
		case R.id.et_id:
		case R.id.layout_time:
			// Reads fixed positions of yyyy-MM-dd HH:mm: year 0-4, month 5-7, day 8-10, hour 11-13
			// and minute from 14, so text ending "08:30" gives h = 8 and min = 30. Text in any
			// other layout throws. The picker writes back the same layout, so reopening the picker
			// keeps working.
			String reminderTime = etId.getText().toString().trim();
			int year = Integer.parseInt(reminderTime.substring(0, 4));
			int month = Integer.parseInt(reminderTime.substring(5, 7));
			int day= Integer.parseInt(reminderTime.substring(8, 10));
			int h= Integer.parseInt(reminderTime.substring(11, 13));
			int min= Integer.parseInt(reminderTime.substring(14));
					
			LogUtils.printI(reminderTime);
			TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
			// The deprecated Date constructor counts years from 1900 and months from zero, hence
			// the two adjustments; month 3 is passed as 2.
			Date from = new Date(year-1900, month - 1, day, h, min);
			pvTime.setTime(from);
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			// 时间选择后回调
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					String month="";
					String day="";
					String hour="";
					String minute="";
					if(date.getMonth()+1<10)
					{
						month="0"+(date.getMonth()+1);
					}
					else
					{
						month=(date.getMonth()+1)+"";
					}
					if(date.getDate()<10)
					{
						day="0"+date.getDate();
					}
					else
					{
						day=(date.getDate())+"";
					}
					if(date.getHours()<10)
					{
						hour="0"+date.getHours();
					}
					else
					{
						hour=(date.getHours())+"";
					}
					if(date.getMinutes()<10)
					{
						minute="0"+date.getMinutes();
					}
					else
					{
						minute=date.getMinutes()+"";
					}
					LogUtils.printI(date.getYear()+"");
					etId.setText(String.format("%d-%s-%s %s:%s", date.getYear()+1900,month,day,hour,minute));
				}
			});
			pvTime.show();
			break;
		// The type views work like the state views: the chosen one takes system_color with white
		// text, and type_state records it for the add request.
		case R.id.tv_type1:
			tvType1.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvType2.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvType1.setTextColor(getResources().getColor(R.color.white));
			tvType2.setTextColor(getResources().getColor(R.color.black));
			type_state=1;
			break;
		case R.id.tv_type2:
			tvType1.setBackgroundColor(getResources().getColor(R.color.system_color3));
			tvType2.setBackgroundColor(getResources().getColor(R.color.system_color));
			tvType1.setTextColor(getResources().getColor(R.color.black));
			tvType2.setTextColor(getResources().getColor(R.color.white));
			type_state=2;
			break;
		}
	}

	

	/**
	 * 异步方法，用作更新数据
	 */
	private class AddTaskAsyncTask extends AsyncTask<String, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			// The dialog stays up until onPostExecute, which closes it on both outcomes.
			AndroidTools.showProgressDialog(AddTaskActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// On success the record list for the same subject opens and this screen closes.
			if (result) {
				Intent intent=new Intent(AddTaskActivity.this, TaskRecordActivity.class);
				intent.putExtra("SUB_GUID", SUB_GUID);
				AddTaskActivity.this.startActivity(intent);
				AddTaskActivity.this.finish();
			}else{
				// ERRORMESSAGE holds the refusal of this response, or the error of a failed call.
				ToastUtil.show(AddTaskActivity.this, ERRORMESSAGE, 3);
			}			
			AndroidTools.cancleProgressDialog(AddTaskActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// keys[i] pairs with params[i], so this order follows the execute call in onClick.
			String[] keys = new String[] { "detail", "reminderTime", "subGuid", "flag", "clubGuid", "trainerGuid", "token" };
			String[] values = new String[] { params[0], params[1], params[2], params[3], params[4], params[5], params[6] };
			
			// The returned map is ignored; the outcome is read from retCode, which getSoapResult
			// sets. Only the code "0" counts as success.
			getSoapResult("AddTaskForTrainer", keys, values);
			if ("0".equals(retCode)) {
				return true;
			} else {
				return false;
			}
			
			
		}

	}
	/**
	 * 异步方法，用作更新数据
	 */
	private class EditTaskBySubjectGuidAsyncTask extends AsyncTask<String, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(AddTaskActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				// An edit closes the screen and returns to the one that opened it, instead of
				// starting the record list as an add does.
				ToastUtil.show(AddTaskActivity.this, "修改记录添加成功！", 1);
				AddTaskActivity.this.finish();
			}else{
				ToastUtil.show(AddTaskActivity.this, ERRORMESSAGE, 3);
			}			
			AndroidTools.cancleProgressDialog(AddTaskActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Eight keys in the order of the edit execute call; this request goes to a different
			// service method from the add request.
			String[] keys = new String[] {"taskGuid", "detail", "reminderTime", "state", "subGuid", "clubGuid", "trainerGuid", "token"};
			String[] values = new String[] { params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]};
			
			getSoapResult("EditTaskBySubjectGuidForTrainer", keys, values);
			if ("0".equals(retCode)) {
				return true;
			} else {
				return false;
			}
			
			
		}

	}
	
	/**
	 * Sends a SOAP 1.1 request whose parameters are keys[i] = values[i]. It stores VALUE in
	 * retCode and ERRORMESSAGE in ERRORMESSAGE, or on an exception null and the exception's
	 * message. It returns null on a key/value count mismatch, and otherwise an empty map.
	 */
	private HashMap<String, String> getSoapResult(String method, String[] keys, String[] values) {
		HashMap<String, String> result = new HashMap<String, String>();
		String url = Constant.SERVICEURL;
		// The SOAP action is the namespace followed by the method name.
		String SOAP_ACTION = Constant.NAMESPACE + method;
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			result = null;
		} else {
			SoapObject request = new SoapObject(Constant.NAMESPACE, method);
			int size = keys.length;
			for (int i = 0; i < size; i++) {
				request.addProperty(keys[i], values[i]);
			}

			// Every request carries a MySoapHeader element that holds UserName and PassWord taken
			// from Constant.
			Element[] header = new Element[1];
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
			// dotNet makes ksoap2 serialize the parameters the way a .NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			// Constant.TIME_OUT bounds the HTTP call, and a timeout raises an exception that is
			// handled below.
			HttpTransportSE httpSE = new HttpTransportSE(url, Constant.TIME_OUT);

			try {
				// call blocks, which is why both callers run this method in doInBackground.
				httpSE.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject response = (SoapObject) envelope.getResponse();

					// The reply's first property must be a nested object carrying VALUE and
					// ERRORMESSAGE. A reply of any other shape throws and goes to the catch.
					SoapObject soapChilds = (SoapObject) response.getProperty(0);
					retCode = soapChilds.getProperty("VALUE").toString();
					ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
				}

			} catch (Exception e) {
				// On any exception the call counts as failed, and the toast shows its message.
				e.printStackTrace();
				retCode = null;
				ERRORMESSAGE = e.getMessage();
			}
		}

		return result;
	}
}

/*
 * Lets a trainer pick a working club from a list loaded over SOAP, then stores the choice and
 * opens MainActivity. onCreate, onNewIntent, a successful scan result and a successful one-key
 * binding each start GetClubForConsultantAsyncTask. Its background step calls
 * getSoapResultGetAvailableClubItemList, which fills retCode and loadedItem. onPostExecute then
 * copies loadedItem into dataItem on the main thread and either shows the empty prompt with a
 * logout button or builds ItemAdapter. The adapter first preselects the entry whose guid equals
 * the stored clubguid, then tracks taps in posSelected. btnOk reads posSelected to save the club.
 */
package com.melrafen.pt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.BindPrivateClub;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.JacksonUtil;
import com.melrafen.pt.utils.ListUtils;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.ToastUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CheckItemActivity extends ActivityForSystemBarTint implements
		View.OnClickListener {
	@Bind(R.id.btn_back) ImageButton btnBack;
	@Bind(R.id.btn_add_club) ImageButton btnAddClub;
	@Bind(R.id.checkList) ListView checkList;
	@Bind(R.id.tv_check_prompt) TextView tvCheckPrompt;
	@Bind(R.id.btnOk) Button btnOk;
	@Bind(R.id.btn_AKeyBinding) Button btnAKeyBinding;
	/**
	 * Filled from the response's VALUE property. "0" means success, and onPostExecute shows a
	 * separate message for "1".
	 */
	private String retCode;
	//判断清除令牌后是否再次获取新令牌
	private boolean isTokenInvalid=false;
	/**
	 * Each entry has the form "name_guid". It stays null until the first load succeeds.
	 */
	private String[] dataItem;// 工作单位ID列表
	private String[] loadedItem;// the last list built by a load, put in dataItem by onPostExecute
	/**
	 * -1 means no club is chosen, and btnOk then refuses to continue. The adapter sets it from the
	 * stored guid or from a tap.
	 */
	private int posSelected = -1;// 选中的改变position
	/**
	 * Read from preferences in onCreate with an empty default. The adapter compares each entry's
	 * guid with it on the first draw.
	 */
	private String clubguid;// 之前选中改变的保存id
	/**
	 * Either entry screen hides the back button and makes the Back key close every activity in the
	 * container.
	 */
	private String type;// 判断是从哪个页面首先进入到此页面，登录页面为LoginActivity
	 private static final int REQUEST_CODE = 100;//扫码页面
	 /**
	  * onActivityResult reloads the list only when the scanner returns this code for REQUEST_CODE.
	  */
	 private static final int RESPONSE_CODE = 101;//扫码成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);//把当前Activity添加到容器中
		setContentView(R.layout.activity_check);
		ButterKnife.bind(this);//必须把View绑定到Activity
		findViews();
		type = getIntent().getStringExtra("type");
		// Must be read before the load finishes, because the adapter compares against it as soon
		// as it is attached.
		clubguid=(String) SpUtils.get(this, "clubguid", "");

		// Runs before the visibility check below. Its onPostExecute always runs later on the main
		// thread, after the views are bound.
		new GetClubForConsultantAsyncTask().execute(Constant.GUID, Constant.UTOKEN);
		
		if ("LoginActivity".equals(type)||"SplashActivity".equals(type)) {
			btnBack.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		btnAddClub.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnAKeyBinding.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Constant.initServerData(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() still returns the first intent here, so type keeps its original value; only
		// the club list is reloaded.
		new GetClubForConsultantAsyncTask().execute(Constant.GUID, Constant.UTOKEN);
	}
	

	/**
	 * 初始化列表
	 */
	private void initData() {
		ItemAdapter adapter = new ItemAdapter();
		checkList.setAdapter(adapter);
		ListUtils.setListViewHeightBasedOnChildren(checkList);// 动态设置ListView的高度，防止ListView只显示一条
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add_club:
			String permission = Manifest.permission.CAMERA;
			// This only checks the grant and does not request it. Without the camera permission
			// the user just sees the toast.
			int res=checkCallingOrSelfPermission(permission);
			if(res==PackageManager.PERMISSION_GRANTED){
				Intent intent=new Intent(this,CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE);//扫描新二维码进入扫码页面
			}else {
				ToastUtil.show(this,"请给予开启摄像头权限!", 3);
				LogUtils.printI("permission:"+permission);
			}
			break;
		case R.id.btnOk://确定切换：
			// Null before the first load finishes, and empty when the server has no clubs. In the
			// empty case onPostExecute has relabelled this button as logout, so it calls
			// SpUtils.clear and returns to LoginActivity.
			if (dataItem == null || dataItem.length == 0) {
				SpUtils.clear(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				if (posSelected == -1) {
					ToastUtil.show(this,
							"没有选择俱乐部，将无法使用！", 3);
				} else {
					// Entries are "name_guid": the guid follows the last "_", and the name (which may
					// itself hold "_") precedes it. For example, "A_B_123" gives name "A_B" and guid
					// "123". The guid goes to both Constant and prefs so later screens can preselect it.
					String clubguid=dataItem[posSelected].substring(dataItem[posSelected].lastIndexOf("_")+1);
					Constant.CLUB_GUID = clubguid;
					SpUtils.put(this, "clubguid", clubguid);
					SpUtils.put(this, "club", dataItem[posSelected].substring(0, dataItem[posSelected].lastIndexOf("_")));
					// 跳转到主界面
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.btn_AKeyBinding://一键绑定
			new AKeyBindingTask().execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code, including a cancelled scan, leaves the list as it is.
		if(requestCode==REQUEST_CODE&&resultCode==RESPONSE_CODE){
			new GetClubForConsultantAsyncTask().execute(Constant.GUID, Constant.UTOKEN);
		}
	}
	//**************************************************************
	// 请求获取俱乐部列表（异步加载）
	private class GetClubForConsultantAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * The dialog opened here is closed at the end of onPostExecute on both the success and
		 * failure branches.
		 */
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(CheckItemActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Swapped in on the main thread, so the adapter never reads a half-built array.
				dataItem = loadedItem;
				// For example, a response holding only VALUE and one other property gives count 0
				// and an empty array, which shows the no-club prompt.
				if (dataItem == null || dataItem.length <= 0) {// 没有获取到
					tvCheckPrompt.setVisibility(View.VISIBLE);
					btnOk.setText("注销登录");
					btnOk.setBackgroundResource(R.drawable.more_logout_button);
				} else {
					tvCheckPrompt.setVisibility(View.GONE);
					btnOk.setText("确定");
					btnOk.setBackgroundResource(R.drawable.btn_common_bg_selector);
					initData();
				}
			} else {
				// "1" gets its own message. Any other non-"0" code, including null after a network
				// exception, gets the generic error.
				if("1".equals(retCode)){
					ToastUtil.show(CheckItemActivity.this,"用户不是该俱乐部的私教！", 3);
				}else{
					ToastUtil.show(CheckItemActivity.this,"其他错误！", 3);
				}
				AndroidTools.tokenInvaidToOtherAct(isTokenInvalid, CheckItemActivity.this);
			}
			AndroidTools.cancleProgressDialog(CheckItemActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Names and values pair up by index, so both arrays must keep the same order and
			// length.
			String[] keys={ "trainerGuid" , "token"};
			String[] values={Constant.GUID,Constant.UTOKEN};
			// This call fills retCode and loadedItem as side effects. retCode is cleared first, so a
			// failed reload is not taken for the earlier success.
			retCode = null;
			getSoapResultGetAvailableClubItemList("GetClubForTrainer", keys, values);
			if ("0".equals(retCode)) {
				return true;
			} else {
				// On any failure the same method and arguments go to checkIsTokenValid, and its
				// result decides the token handling in onPostExecute.
				isTokenInvalid=AndroidTools.checkIsTokenValid("GetClubForTrainer", keys, values, 2);
				return false;
			}

		}
	}
	/**
	 * 获取WebService可选择俱乐部列表获取
	 */
	private HashMap<String, String> getSoapResultGetAvailableClubItemList(
			String methodName, String[] proNames, String[] pros) {
		// The map is never filled: it comes back empty, or null when the arrays differ in length.
		// Results travel through retCode and loadedItem instead.
		HashMap<String, String> map = new HashMap<String, String>();
		String SOAP_ACTION = Constant.NAMESPACE + methodName;
		// On a length mismatch no request is sent and retCode stays null, so the task reports
		// failure.
		if (proNames.length != pros.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			map = null;
		} else {
			SoapObject rpc = new SoapObject(Constant.NAMESPACE, methodName);
			for (int i = 0; i < proNames.length; i++) {
				rpc.addProperty(proNames[i], pros[i]);
				// The token value is masked as "***" in the log, and the other parameters are
				// logged as they are.
				LogUtils.printI("工作单位页面获取俱乐部列表"+proNames[i]+":"+("token".equals(proNames[i]) ? "***" : pros[i]));
			}
			// 在SOAP头中添加调用服务的用户名和密码
			Element[] header = new Element[1];
	        // The header is a MySoapHeader element with UserName and PassWord children, all in
	        // Constant.NAMESPACE, filled from the Constant credentials.
	        header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");      // 创建SOAP header的命名空间  
	        Element userName = new Element().createElement(Constant.NAMESPACE, "UserName");  // 创建SOAP header对应userName的命名空间  
	        userName.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);   // 指定对应userName的值  
	        header[0].addChild(Node.ELEMENT, userName);   // 把userName添加到SOAP header  
	        Element password = new Element().createElement(Constant.NAMESPACE, "PassWord");    // 创建SOAP header对应password的命名空间  
	        password.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD); // 指定对应password的值  
	        header[0].addChild(Node.ELEMENT, password); // 把password添加到SOAP header  
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			 // 设置SOAP header给SOAP envelope属性  
	        envelope.headerOut = header;  
			
			envelope.bodyOut = rpc;
			System.out.println(envelope.bodyOut);
			// 设置与.NET提供的WebService保持较好的兼容性
			envelope.dotNet = true;
			// 设置输出的对象
			envelope.setOutputSoapObject(rpc);
			//声明编码风格  
	        envelope.encodingStyle = "UTF-8";  
			// Requests go to Constant.SERVICEURL with Constant.TIME_OUT as the timeout.
			HttpTransportSE transport = new HttpTransportSE(
					Constant.SERVICEURL,Constant.TIME_OUT);
			// This only logs in debug builds; the call below is made either way.
			if (Constant.isDebug&&(Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS))) {
				System.out.println("------>the url is not get yet.");
			}
			try {
				// Any exception here is caught below, which leaves retCode null unless it was
				// already set, and leaves loadedItem unchanged.
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject sb = (SoapObject) envelope.getResponse();
					// The first property of the response holds VALUE and the club entries.
					SoapObject soapChilds = (SoapObject) sb.getProperty(0);
					retCode = soapChilds.getProperty("VALUE").toString();
					int j=0;
					// The first two properties are not clubs, so entries start at index 2. For
					// example, 5 properties give count 3, and indices 2, 3 and 4 fill items[0] to
					// items[2].
					int count=soapChilds.getPropertyCount()-2;
					// The clubs are built into a new array, which onPostExecute puts in dataItem on
					// the main thread. With count 0 it is empty, which onPostExecute shows as "no club".
					String[] items=new String[count];
					if (count > 0) {
						for (int i = 2; i < soapChilds.getPropertyCount(); i++) {
							SoapObject item = (SoapObject) soapChilds.getProperty(i);
							// Builds the "name_guid" form that the adapter and btnOk split at the
							// last "_".
							items[j]=item.getProperty("CLUB_NAME").toString()
											+ "_"
											+ item.getProperty("CLUB_GUID")
													.toString();
							j++;
						}
					}
					loadedItem=items;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Caches the three child views of a check_item row in the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView tv_name;
		RadioButton btn_choose;
		RelativeLayout layout_item;
	}

	private class ItemAdapter extends BaseAdapter {
		/**
		 * Stays true until the first tap. While it is true, drawing the row whose guid equals
		 * clubguid sets posSelected, which preselects the stored club.
		 */
		private boolean isFirstIn=true;

		public int getCount() {
			// Reads dataItem at draw time. The adapter is attached only after a load with at least
			// one club.
			return dataItem.length;
		}

		public Object getItem(int position) {
			return dataItem[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CheckItemActivity.this)
						.inflate(R.layout.check_item, null);

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.btn_choose = (RadioButton) convertView
						.findViewById(R.id.btn_choose);
				holder.layout_item = (RelativeLayout) convertView
						.findViewById(R.id.layout_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String data = dataItem[position];
			// Only the name before the last "_" is shown. For "A_B_123" that is "A_B".
			holder.tv_name.setText(data.substring(0, data.lastIndexOf("_")));
			if(isFirstIn){
				if (!clubguid.equals(data.substring(data.lastIndexOf("_")+1))) {
					holder.btn_choose.setChecked(false);
					holder.btn_choose.setBackgroundResource(R.drawable.radiobox_off);
				} else {
					posSelected=position;
					holder.btn_choose.setChecked(true);
					holder.btn_choose.setBackgroundResource(R.drawable.radiobox_on);
				}
			}

			// Tapping the row or the radio button has the same effect. Both set posSelected and
			// redraw every row, so only one button stays checked.
			holder.layout_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFirstIn=false;
					posSelected = position;
					notifyDataSetChanged();
				}
			});
			holder.btn_choose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFirstIn=false;
					posSelected = position;
					notifyDataSetChanged();
				}
			});

			// Applied on every bind because a recycled row keeps its previous checked state and
			// background.
			if (posSelected == position) {
				holder.btn_choose.setChecked(true);
				holder.btn_choose
						.setBackgroundResource(R.drawable.radiobox_on);
			} else {
				holder.btn_choose.setChecked(false);
				holder.btn_choose
						.setBackgroundResource(R.drawable.radiobox_off);
			}

			return convertView;
		}

	}
	private class AKeyBindingTask extends  AsyncTask<Void,Void,Void>{
		/**
		 * Filled in the background and parsed on the main thread in onPostExecute.
		 */
		private String jsonString="";
		private  BindPrivateClub bindPrivateClub=new BindPrivateClub();

		@Override
		protected Void  doInBackground(Void...values){
			String[] keys={
					"type",
					"memberGuid",
					"token"
			};
			String[] pros={
					"pt",
					Constant.GUID,
					Constant.UTOKEN
			};
			// keys and pros pair up by index: type "pt", the member guid and the token.
			jsonString= SoapUtil.getJsonFormal("BindPrivateClub", keys, pros);
			return null;
		}
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			try{
				// A parse failure or any other exception ends in the generic error toast in the
				// catch below.
				bindPrivateClub=JacksonUtil.json2pojo(jsonString, BindPrivateClub.class);
				if(bindPrivateClub.getValue()==0){
					// A value of 0 reloads the list. THREAD_POOL_EXECUTOR runs the task alongside
					// other AsyncTasks instead of queuing it on the default serial executor.
					new GetClubForConsultantAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Constant.GUID,Constant.UTOKEN);//更新信息
				}else{
					// Any other value shows the server's error message.
					ToastUtil.show(CheckItemActivity.this,bindPrivateClub.getErrormessage(),3);
				}
			}catch(Exception e){
				LogUtils.printE(e.getMessage());
				ToastUtil.show(CheckItemActivity.this,"其他错误!",3);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// When entered from login or splash, Back first closes every activity in the container.
		// super then handles the key as usual.
		if(keyCode==KeyEvent.KEYCODE_BACK&&("LoginActivity".equals(type)||"SplashActivity".equals(type))){
			ActivityContainerUtil.finishAllActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}

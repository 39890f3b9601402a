/*
 * Shows a full-screen splash screen and, after a fixed delay, picks the next screen. With no saved
 * GUID or no network it goes to LoginActivity. Otherwise ConsultantGuidIsValidAsyncTask makes a
 * SOAP call whose parser fills the shared fields retCode and clubGuidList on the background
 * thread. onPostExecute then reads those fields: it opens MainActivity when the locally saved
 * "clubguid" is among the returned clubs, and CheckItemActivity when it is not. When no clubs come
 * back, it first hands over to the token-invalid check.
 */
package com.melrafen.pt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.melrafen.pt.R;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.NetUtils;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class SplashActivity extends Activity {
	
	/**
	 * Set only when retCode is not "0", from AndroidTools.checkIsTokenValid. onPostExecute uses it
	 * to tell whether tokenInvaidToOtherAct has already navigated away.
	 */
	private boolean isTokenInvalid = false;
	/**
	 * Written by the SOAP parser on the background thread and read in onPostExecute. Routing
	 * depends on whether this list is empty, not on the task's Boolean result.
	 */
	private ArrayList<String> clubGuidList = new ArrayList<String>();
	private Intent intent;
	/**
	 * Holds the response's "VALUE" property; only "0" counts as success in doInBackground.
	 */
	private String retCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidTools.setFullScreen(SplashActivity.this);
		setContentView(R.layout.activity_splash);
		/** 新建的Activity放进集合 */
		ActivityContainerUtil.addActivity(SplashActivity.this);

		// When the activity is brought to the front of an existing task, the splash closes at once
		// instead of running the routing again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					// Copies the saved GUID and token into Constant statics so the background call
					// and later screens can read them. The empty-string default is how a missing
					// login is detected below.
					Constant.GUID = (String) SpUtils.get(SplashActivity.this, Constant.GUID_SP, "");
					Constant.UTOKEN = (String) SpUtils.get(SplashActivity.this, Constant.UTOKEN_SP, "");
					if (StringUtil.isEmpty(Constant.GUID)) {
						intent = new Intent(SplashActivity.this, LoginActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					} else {

						if (NetUtils.CheckNetwork(SplashActivity.this)) {
							new ConsultantGuidIsValidAsyncTask().execute(Constant.GUID, Constant.UTOKEN);
						} else {
							intent = new Intent(SplashActivity.this, LoginActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
						}
					}
				}
			}, Constant.SPLAH_TIME); // 设置此界面显示时间
		}
	}
	
	/**
	 * OM根据GUID获取顾问的所属俱乐部
	 */
	private HashMap<String, String> getSoapResultGetAvailableClubItemList(String method, String[] property, String[] value) {

		String SOAP_ACTION = Constant.NAMESPACE + method;
		HashMap<String, String> map = new HashMap<String, String>();
		
		// property and value are parallel arrays. A length mismatch returns null before any
		// request is built.
		if (property.length != value.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			return null;
		}
		
		SoapObject rpc = new SoapObject(Constant.NAMESPACE, method);
		for (int i = 0; i < property.length; i++) {
			rpc.addProperty(property[i], value[i]);
		}
		// MySoapHeader holds UserName and PassWord.
		Element[] header = new Element[1];
		// The header wraps UserName and PassWord child elements built from Constant values, in the
		// service namespace.
		header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
		Element user = new Element().createElement(Constant.NAMESPACE, "UserName");
		user.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
		header[0].addChild(Node.ELEMENT, user);
		Element pwd = new Element().createElement(Constant.NAMESPACE, "PassWord");
		pwd.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
		header[0].addChild(Node.ELEMENT, pwd);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.headerOut = header;
		envelope.bodyOut = rpc;
		// 设置与.NET提供的WebService保持较好的兼容性
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		envelope.encodingStyle = "UTF-8";
		
		HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL,Constant.TIME_OUT);
		
		if (Constant.isDebug && (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS))) {
			System.out.println("------>the url is not get yet.");
		}
		
		try {
			transport.call(SOAP_ACTION, envelope);
			if (envelope.getResponse() != null) {
				SoapObject outerSo = (SoapObject) envelope.getResponse();
				// The response's first property holds "VALUE" in its "VALUE" field, and child
				// objects start at index 2. For example, 5 properties give num = 3, so indices 2,
				// 3 and 4 are read for CLUB_GUID.
				SoapObject so = (SoapObject) outerSo.getProperty(0);
				retCode = so.getProperty("VALUE").toString();
				int i = 0;
				int j = 0;
				int propertyCount = so.getPropertyCount();
				int num = propertyCount - 2;
				if (num > 0) {
					for (i = 0; i < num; i++) {
						SoapObject soapChilds = (SoapObject) so.getProperty(i+2);
						// j advances with i, so the GUIDs are inserted at positions 0 to num-1 in
						// response order.
						clubGuidList.add(j, soapChilds.getProperty("CLUB_GUID").toString());
						j++;
					}
				} 
			}
		} catch (Exception e) {
			// Any failure, such as a network error or an unexpected response shape, is only
			// printed. retCode and clubGuidList keep whatever they held before.
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 根据guid判断顾问是否有效，并获取所属俱乐部
	 */
	private class ConsultantGuidIsValidAsyncTask extends AsyncTask<String, Void, Boolean> {

		protected Boolean doInBackground(String... strings) {

			String[] property = {"trainerGuid", "token"};
			String[] value = {strings[0], strings[1]};
			getSoapResultGetAvailableClubItemList("GetClubForTrainer", property, value);

			// A "0" code means the GUID is valid. Any other code, or a null code when the call
			// failed, triggers a second token check.
			if ("0".equals(retCode)) {
				return true;
			} else {
				isTokenInvalid = AndroidTools.checkIsTokenValid("GetClubForTrainer", property, value, 2);
				return false;
			}

		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			LogUtils.i(clubGuidList.size()+"");
			// An empty list, including one left empty by a failed call, takes the token-check
			// branch.
			if (clubGuidList != null && clubGuidList.size() > 0) {
				/**
				 * 判断本地保存的俱乐部是否在顾问所属俱乐部列表中
				 */
				String clubguid = (String) SpUtils.get(SplashActivity.this, "clubguid", "");
				boolean valid_clubguid = false;
				// A linear search that stops at the first GUID matching the saved one. A missing
				// saved value ("") matches nothing unless the server returns an empty GUID.
				for (String club_guid : clubGuidList) {
					if (clubguid != null && clubguid.equals(club_guid)) {
						valid_clubguid = true;
						break;
					}
				}
				if (valid_clubguid) {
					intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
				} else {
					intent = new Intent(SplashActivity.this, CheckItemActivity.class);
					intent.putExtra("type", "SplashActivity");
					startActivity(intent);
					SplashActivity.this.finish();
				}
			} else {
				/**
				 * token验证失败，非法token，跳转到指定界面
				 */
				AndroidTools.tokenInvaidToOtherAct(isTokenInvalid, SplashActivity.this);
				// Returns here because, when the token is invalid, tokenInvaidToOtherAct has
				// already started another screen.
				if (isTokenInvalid) {
					return;// 已跳转到登录界面
				}
				/** 跳转到CheckItemActivity */
				intent = new Intent(SplashActivity.this, CheckItemActivity.class);
				intent.putExtra("type", "SplashActivity");
				startActivity(intent);
				SplashActivity.this.finish();
			}
		}
	}
}

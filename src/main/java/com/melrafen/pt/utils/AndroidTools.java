/*
 * Static helpers for an Android app: device, screen and network queries, bitmap loading, rounding
 * and saving, two kinds of app-wide loading dialog, a tap-debounce timestamp, and several SOAP
 * calls to Constant.SERVICEURL that flatten replies into string maps or a ResultInstance. Each
 * SOAP helper builds a request from parallel key and value arrays, sends it with HttpTransportSE,
 * then walks the returned SoapObject tree by position or by name. Four of the six SOAP helpers
 * attach a MySoapHeader that carries the credential constants from Constant. checkIsTokenValid is
 * built on getSoapResult, and tokenInvaidToOtherAct takes such a boolean and, when it is true,
 * sends the user to LoginActivity. Shared state lives in static fields: the two dialog references
 * and the last accepted click time. The SOAP calls and getRemoteImage block the calling thread,
 * and Android does not allow network access on the main thread, so callers run them elsewhere.
 */
package com.melrafen.pt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.melrafen.pt.R;
import com.melrafen.pt.activity.LoginActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AndroidTools {
	static Dialog customDialog;
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted. It starts at 0, so
	 * the first call is always accepted.
	 */
	private static long lastClickTime;
	/**
	 * Dialog owned by showProgressDialog2 and cancleProgressDialog2. It is separate from
	 * mProgressDialog, so one dialog of each kind can be on screen at the same time.
	 */
	private static ProgressDialog progressDialog;
	// 获取应用版本号
	public static String getVerName(Context context) {
		// Stays empty when the fixed package name below is not found, so callers get "" instead of
		// an exception.
		String verName = "";
		try {
			// Looks up the hard-coded package name rather than context.getPackageName(), so the
			// result is this app's version only when it is installed under that name.
			verName = context.getPackageManager().getPackageInfo(
					"com.melrafen.pt", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// A whitespace-only value such as "   " counts as empty; the length test just lets "" skip
		// the trim.
		if (str == null || str.length() == 0 || str.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 联网获取图像
	 * 
	 * @return
	 */
	public static Bitmap getRemoteImage(String path) {
		// Stays null on a malformed URL, on a connection or read failure (MalformedURLException is
		// an IOException), or when BitmapFactory cannot decode the bytes.
		Bitmap bm = null;
		try {
			URL url = new URL(path);
			URLConnection conn = url.openConnection();
			conn.setDoInput(true);
			// connect and getInputStream run synchronously on the calling thread.
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
			return bm;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	/** 生成文件 */
	public static void saveFile(Bitmap bm, String fileFolder, String fileName) {
		// mkdirs also creates any missing parent folders. Its result is not checked, so a failure
		// only shows up as the FileOutputStream exception caught below.
		File dirFile = new File(fileFolder);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		BufferedOutputStream bos = null;
		try {
			// The folder and the name are joined by plain concatenation, so fileFolder must end
			// with a separator: "/x/img/" plus "a.jpg" gives "/x/img/a.jpg".
			File myCaptureFile = new File(fileFolder + fileName);
			// An existing file is never overwritten; in that case the call writes nothing.
			if (!myCaptureFile.exists()) {
				bos = new BufferedOutputStream(new FileOutputStream(
						myCaptureFile));
				// JPEG at quality 80 is lossy and has no alpha channel, so any transparency in bm
				// is lost.
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断本地文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean fileIsExists(String path) {
		// Also true for a directory, because File.exists does not tell files and folders apart.
		File f = new File(path);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 获取本地文件
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// try-with-resources closes the stream even when decoding fails. A missing file raises
		// FileNotFoundException, which is an IOException and yields null, and undecodable data
		// also gives null.
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取主键
	 * 
	 * @param id
	 * @return
	 */
	public static String getId(String id) {
		// Splitting on "-" and joining the pieces removes every hyphen, so "a1-b2-c3" becomes
		// "a1b2c3". A null id throws NullPointerException.
		String[] temp = id.split("-");
		StringBuilder buffer = new StringBuilder();
		for (String t : temp) {
			buffer.append(t);
		}
		return buffer.toString();
	}

	/**
	 * string转long类型
	 * 
	 * @param time
	 * @return
	 */
	public static long GetTime(String time) {
		// Parses in the device's default time zone with minute precision. Text that does not begin
		// with the yyyy-MM-dd HH:mm shape, or a null, is caught and returns 0, which cannot be
		// told apart from the epoch itself.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long times = 0;
		try {
			Date date = dateFormat.parse(time);
			times = date.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return
	 */
	public static boolean chenckNetworkState(Activity activity) {
		// Looks only at the active network. The result is true only when one exists and it reports
		// itself available.
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.isRoaming()) {
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查邮箱格式是否合法
	 * 
	 * @param mail
	 * @return
	 */
	public static boolean checkEmail(String mail) {
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(mail);
		return m.matches();
	}

	/**
	 * 弹出提示框
	 * 
	 * @return
	 */
	public static void  showProgressDialog2(Context context){
		// A new dialog is built only when none is showing, so repeated calls never stack dialogs.
		// The two true flags make it indeterminate and cancelable; after a back-press cancel
		// isShowing is false, and the next call builds a fresh one.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(context, "", "", true, true);
		}
	}
	/**
	 * context is not used. The field is nulled after dismiss so that the next show builds a dialog
	 * bound to the caller's context.
	 */
	public static  void cancleProgressDialog2(Context context){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * Loading dialog inflated from R.layout.loading_dialog. It is shared by showProgressDialog and
	 * cancleProgressDialog.
	 */
	private static Dialog mProgressDialog;
    /**
     * Assigns the field as well as returning it. Touches outside do not close the dialog, but back
     * still can, because setCancelable keeps the Dialog default.
     */
    private static Dialog createLoadingDialog(Context context) {
        mProgressDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mProgressDialog.setContentView(R.layout.loading_dialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        return mProgressDialog;
    }
    /**
     * Shows a new dialog only when the current one is missing or hidden, which keeps at most one
     * on screen.
     */
    public static void showProgressDialog(Context context) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = createLoadingDialog(context);
            mProgressDialog.show();
        }
    }
    /**
     * context is unused. Nulling the field after dismiss makes the next showProgressDialog inflate
     * a fresh dialog for its own context.
     */
    public static void cancleProgressDialog(Context context) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
	/**
	 * Crops the centred square of bitmap and draws it through a rounded rectangle whose corner
	 * radius is half the side, which gives a circle; a null input returns null. For a 100x160
	 * bitmap, roundPx is 50, top is (160-100)/2 = 30, src is (0,30,100,130) and the output is
	 * 100x100.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap bitmap2 = null;
		float roundPx = 0;
		float top= 0;
		float bottom = 0;
		float left= 0;
		float right= 0;
		float dst_left= 0;
		float dst_top= 0;
		float dst_right= 0;
		float dst_bottom= 0;
		if (bitmap != null) {

			int width = bitmap.getWidth();

			int height = bitmap.getHeight();

			if (width <= height) {

			// width / 2 is integer division done before the float assignment, so a width of 101
			// gives a radius of 50.
			roundPx = width / 2;

			top = (height - width) / 2;

			bottom = top + width;
			right = width;
			// width and height are overwritten here so that createBitmap below makes a square of
			// the shorter side.
			height = width;
			dst_right = width;
			dst_bottom = width;

			} else {

			roundPx = height / 2;

			// Integer division happens before the float assignment. For a 161x100 bitmap, clip is
			// 30 and src spans 30..131, 101 pixels wide, and drawBitmap scales that into the
			// 100-pixel destination.
			float clip = (width - height) / 2;

			left = clip;

			right = width - clip;

			bottom = height;
			width = height;
			dst_right = height;
			dst_bottom = height;

			}

			bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap2);
			
			Paint paint = new Paint();
			
			final Rect src = new Rect((int) left,(int) top,(int) right,(int) bottom);
			final Rect dst = new Rect((int)dst_left,(int)dst_top,(int)dst_right, (int)dst_bottom); 
			final RectF rectF = new RectF(dst); 
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			// Any opaque colour works as the mask, because SRC_IN uses only the alpha of what is
			// already drawn.
			paint.setColor(0xff424242); 
			canvas.drawRoundRect(rectF, roundPx,roundPx, paint); 

			// SRC_IN keeps the source bitmap's pixels only where the circular mask was drawn, and
			// everything outside it stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint); 
		}
		return bitmap2;
	}
		

	/** 设置全屏 */
	public static void setFullScreen(Activity activity) {
		// requestWindowFeature must run before the Activity calls setContentView, or Android
		// throws an AndroidRuntimeException.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 关闭标题 */
	public static void setNoTitle(Activity activity) {
		// The same rule applies: call this before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 
	 * @param method
	 *            在访问接口时，访问的指定功能
	 * @param keys
	 *            需要传入方法中的要传入参数的名称，和 values属性的值 必须是一一对应的
	 * @param values
	 * @param properties
	 *            访问接口，需要获取的相应方法，返回值的结构中某属性的值的名称的集合
	 * @param layer
	 *            返回值所在的层数（0~3），即需要返回值的前一层
	 * @return 返回获取指定方法，获取到指定名称的属性值
	 */
	public static  HashMap<String, String> getSoapResult(String method,
			String[] keys, String[] values, String[] properties, int layer) {
		HashMap<String, String> result = new HashMap<String, String>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		// Mismatched arrays are logged and return null rather than an empty map, so callers must
		// check for null. In every other case the returned map is non-null.
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			result = null;
		} else {
			SoapObject request = new SoapObject(Constant.NAMESPACE, method);

			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
				LogUtils.printI(keys[i]+":"+values[i]);
			}
			// A single header element wraps UserName and PassWord children filled from Constant,
			// and it goes out as the SOAP header of the request.
			Element[] header = new Element[1];  
			//设置命名空间名称（和后台的命名空间一样）
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");  
			//soap 验证头中的用户名
			Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
			username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);    
			header[0].addChild(Node.ELEMENT, username);  
			//soap 验证头中的密码
			Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);    
			header[0].addChild(Node.ELEMENT, pass); 			
			// SOAP 1.1 envelope. The dotNet flag changes how ksoap2 writes the body parameters,
			// and setOutputSoapObject assigns bodyOut again with the same request.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header; 
			envelope.bodyOut = request;  
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			// This call passes Constant.TIME_OUT. getSoapResultLists with a layer argument,
			// getSoapResultDif and getSoapResultMessage build their transport without one.
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL,Constant.TIME_OUT);
			try {
				// call blocks until the reply arrives or the transport fails. Any exception,
				// including a ClassCastException while walking the reply, is caught below and
				// leaves the map empty or partly filled.
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					LogUtils.printI("数据："+detail.toString());
					SoapObject soapChilds = null;
					// layer sets how many first children to descend: 0 reads detail itself, 1 its
					// first child, 2 that child's first child, 3 one level further. Any other
					// value leaves soapChilds null, so every requested name gets "暂无".
					if (layer == 2) {
						soapChilds = (SoapObject) ((SoapObject) detail
								.getProperty(0)).getProperty(0);
					} else if (layer == 1) {
						soapChilds = (SoapObject) detail.getProperty(0);
					} else if (layer == 0) {
						soapChilds = detail;
					} else if (layer == 3) {
						soapChilds = (SoapObject) ((SoapObject) ((SoapObject) detail
								.getProperty(0)).getProperty(0)).getProperty(0);
					}
					for (String property : properties) {
						// A name gets "暂无" when the node lacks it, when StringUtil.isEmpty accepts
						// its text, or when ksoap2 rendered an empty element as "anyType{}".
						if (soapChilds == null || !soapChilds.hasProperty(property) || StringUtil.isEmpty(soapChilds.getPropertyAsString(property))||"anyType{}".equals(soapChilds.getPropertyAsString(property))) {
							result.put(property, "暂无");
						} else {
							result.put(property,
									soapChilds.getPropertyAsString(property));
						}
					}
				}
			} catch (Exception e1) {
				LogUtils.printE(e1.getMessage());
			}
			LogUtils.printI("result:"+result.toString());
		}
		return result;
	}

	/**
	 * 
	 * @param method
	 *            在访问接口时，访问的指定功能
	 * @param keys
	 *            需要传入方法中的要传入参数的名称，和 values属性的值 必须是一一对应的
	 * @param values
	 * @param properties
	 *            访问接口，需要获取的相应方法，返回值的结构中某属性的值的名称的集合
	 * @param layer
	 *            为1时直接从返回结果的第一层取值，否则从其每个子节点取值
	 * @return 返回获取指定方法，获取列表中值的属性值
	 */
	public static  ArrayList<HashMap<String, String>> getSoapResultLists(
			String method, String[] keys, String[] values, String[] properties,
			int layer) {
		ArrayList<HashMap<String, String>> result = new  ArrayList<HashMap<String, String>>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		SoapObject request = new SoapObject(Constant.NAMESPACE, method);
		// Same null return on mismatch as getSoapResult; otherwise the list is non-null even if
		// the call fails.
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			result = null;
		} else {
			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
			}
			Element[] header = new Element[1];  
			//设置命名空间名称（和后台的命名空间一样）
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");  
			//soap 验证头中的用户名
			Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
			username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);    
			header[0].addChild(Node.ELEMENT, username);  
			//soap 验证头中的密码
			Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);    
			header[0].addChild(Node.ELEMENT, pass); 			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header; 
			envelope.bodyOut = request;
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL);
			try {
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					// Rows are the children of the reply's first property. With any layer other
					// than 1, each child k must itself be a SoapObject that holds the requested
					// fields.
					if (detail.getProperty(0) != null) {
						SoapObject soapChilds = (SoapObject) detail
								.getProperty(0);
						for (int k = 0; k < soapChilds.getPropertyCount(); k++) {
							SoapObject sopSoapObject = null;
							if (layer == 1) {
								sopSoapObject = soapChilds;
							} else {
								sopSoapObject = (SoapObject) soapChilds.getProperty(k);
							}
							HashMap<String, String> map = new HashMap<String, String>();
							for (String property : properties) {
								// getProperty(name) is used directly, so a row that lacks a
								// requested name throws. That ends the whole parse, and only the
								// rows added before it are returned.
								map.put(property, sopSoapObject.getProperty(property).toString());
							}
							result.add(map);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 
	 * @param method
	 *            在访问接口时，访问的指定功能
	 * @param keys
	 *            需要传入方法中的要传入参数的名称，和 values属性的值 必须是一一对应的
	 * @param values
	 * @param properties1
	 *            返回结果中普通属性的名称的集合
	 * @param properties2
	 *            返回结果中列表属性的名称的集合
	 * @param properties2Values
	 *            每个列表属性中需要获取的属性名称
	 * @param dataLists
	 *            存放列表属性的值
	 * @return 返回获取指定方法，获取到的普通属性值
	 */
	public static HashMap<String, String> getSoapResultDif(String method,
			String[] keys, String[] values, String[] properties1,
			String[] properties2, ArrayList<String[]> properties2Values,
			HashMap<String, ArrayList<HashMap<String, String>>> dataLists) {
		HashMap<String, String> data = new HashMap<String, String>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		SoapObject request = new SoapObject(Constant.NAMESPACE, method);
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			data = null;
		} else {
			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
			}
			// SOAP 1.0 envelope sent without the MySoapHeader credentials, unlike getSoapResult.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = request;
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL);
			try {
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					SoapObject soapChilds = (SoapObject) detail.getProperty(0);
					boolean isListDeal = false;
					// Every row of the first child writes its plain values into the same data map,
					// so with several rows the last row's values win.
					for (int k = 0; k < soapChilds.getPropertyCount(); k++) {
						SoapObject sopSoapObject = (SoapObject) soapChilds
								.getProperty(k);
						// Plain values are taken by position: child indexes from 0 up to the row's
						// count minus properties2.length are named by properties1 in order. The
						// list children must therefore come last in each row. A row of 5 children
						// with 2 list names fills properties1[0], [1] and [2].
						for (int n = 0; n < sopSoapObject.getPropertyCount()
								- properties2.length; n++) {
							String property = properties1[n];
							data.put(property, sopSoapObject.getProperty(n)
									.toString());
						}
						// List properties are read from the first row only. Each item of a list
						// gets its own map in dataLists, read by position t.
						if (!isListDeal) {
							for (int i = 0; i < properties2.length; i++) {
								// properties2Values.get(i) names the fields of list
								// properties2[i], so the two must line up by index.
								String[] propertyValue = properties2Values
										.get(i);
								SoapObject sopSoapObjectDetail = (SoapObject) sopSoapObject
										.getProperty(properties2[i]);
								ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
								for (int j = 0; j < sopSoapObjectDetail
										.getPropertyCount(); j++) {
									HashMap<String, String> map = new HashMap<String, String>();
									SoapObject sopSoapObjectDetail2 = (SoapObject) sopSoapObjectDetail
											.getProperty(j);
									for (int t = 0; t < propertyValue.length; t++) {
										map.put(propertyValue[t],
												sopSoapObjectDetail2
														.getProperty(t)
														.toString());
									}
									lists.add(map);
								}
								// dataLists is the caller's map and is filled in place; an
								// existing entry with the same name is replaced.
								dataLists.put(properties2[i], lists);
							}
							isListDeal = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * 
	 * @param method
	 *            在访问接口时，访问的指定功能
	 * @param keys
	 *            需要传入方法中的要传入参数的名称，和 values属性的值 必须是一一对应的
	 * @param values
	 * @param properties1
	 *            返回结果中普通属性的名称的集合
	 * @param properties2
	 *            返回结果中子节点属性的名称的集合
	 * @param properties3
	 *            子节点中需要获取的属性名称
	 * @param dataLists
	 *            存放子节点属性的值
	 * @return 返回获取指定方法，获取列表中值的属性值
	 */
	public static  ArrayList<HashMap<String, String>> getSoapResultMessage(
			String method, String[] keys, String[] values,
			String[] properties1, String[] properties2, String[] properties3,
			HashMap<String, HashMap<String, String>> dataLists) {
		ArrayList<HashMap<String, String>> datas = new  ArrayList<HashMap<String, String>>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		SoapObject request = new SoapObject(Constant.NAMESPACE, method);
		if (keys.length != values.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			datas = null;
		} else {
			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = request;
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL);
			try {
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					SoapObject soapChilds = (SoapObject) detail.getProperty(0);
					// Unlike getSoapResultDif, each row gets its own map in datas, using the same
					// positional rule for the plain values.
					for (int k = 0; k < soapChilds.getPropertyCount(); k++) {
						SoapObject sopSoapObject = (SoapObject) soapChilds
								.getProperty(k);
						HashMap<String, String> data = new HashMap<String, String>();
						for (int n = 0; n < sopSoapObject.getPropertyCount()
								- properties2.length; n++) {
							String property = properties1[n];
							data.put(property, sopSoapObject.getProperty(n)
									.toString());
						}
						datas.add(data);
						// dataLists is keyed only by property2, so a later row replaces the
						// earlier row's entry and only the last row's child values remain.
						for (String property2 : properties2) {
							HashMap<String, String> data2 = new HashMap<String, String>();
							SoapObject sopSoapObjectDetail2 = (SoapObject) sopSoapObject
									.getProperty(property2);
							// Child values are read by position: properties3[j] names the j-th
							// child, so the names must follow the element order of the reply.
							for (int j = 0; j < properties3.length; j++) {
								data2.put(properties3[j], sopSoapObjectDetail2
										.getProperty(j).toString());
							}
							dataLists.put(property2, data2);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * 对字节数组进行md5加密
	 * 
	 * @param source
	 * @return
	 */
	public static String getMD5(byte[] source) {
		// Stays null only if the platform has no MD5 provider; otherwise the result is 32
		// lowercase hex characters.
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
			// 所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
				// 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				// For byte0 = -1, the value is widened to the int 0xffffffff, >>> 4 and & 0xf keep
				// f, and the low nibble is also f, so the pair written is "ff".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
				// >>> 为逻辑右移，将符号位一起右移
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 调用访问接口检查TOKEN是否失效
	 * 
	 * @param interfaceName 需要调用的访问接口
	 * @param keys 传递值的字段一览
	 * @param values 传递值的字段一览对应的值
	 * @param layer 未使用，始终按第0层取值
	 * @return TOKEN失效时返回true
	 */
	public static  boolean checkIsTokenValid(String interfaceName,String[] keys,String[] values,int layer) {
		boolean result=false;
		//检测TOKEN是否有效
		String[] properties2 = { "RETURN" };
		 // A failed call leaves RETURN absent, and getSoapResult maps a missing RETURN to "暂无".
		 // Both cases give false, the same as a valid token.
		 HashMap<String, String> datas2=AndroidTools.getSoapResult(
				interfaceName , 
				keys,
				values, 
				properties2,
				0);
		String strResult = null;
		 if (datas2 != null) {
			 strResult = datas2.get("RETURN");
		}
		 if ("TOKEN_INVALID".equals(strResult)) {
			 result=true;
		}
		 return result;
	}
	/**
	 * 设置token失效后的显示提示信息<br>
	 * 并且页面跳转到登录页面
	 * @param isTokenInValid 检查TOKEN是否有效的返回结果
	 * @param context 当前页面
	 */
	public static void tokenInvaidToOtherAct(boolean isTokenInValid,Activity context){
		// finish after startActivity removes this screen from the back stack, so pressing back on
		// the login screen does not return here.
		if (isTokenInValid) {
			// 需要弹出提示框，并且跳到login.
			ToastUtil.show(context, "TOKEN失效，请重新登陆!", 3);
			Intent intent = new Intent(context,
					LoginActivity.class);
			context.startActivity(intent);
			context.finish();
		}

	}

	/**
	 * Slides view horizontally by toX - fromX pixels with an overshoot, starting after
	 * delayMillis, then moves the view there for real.
	 */
	public static void slideView(final View view, final float fromX,
			final float toX, final int durationMillis, final int delayMillis) {

		final TranslateAnimation animation = new TranslateAnimation(fromX, toX,
				0.0f, 0.0f);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// A TranslateAnimation moves only the drawing and not the view's bounds. On end
				// the view is therefore laid out at the shifted left edge and the animation is
				// cleared so it does not jump back: a left of 10 with fromX 0 and toX 200 ends at
				// a left of 210.
				int newLeft = view.getLeft() + (int) (toX - fromX);
				int newTop = view.getTop();
				int newWidth = view.getWidth();
				int newHeight = view.getHeight();
				view.clearAnimation();
				view.layout(newLeft, newTop, newLeft + newWidth, newTop
						+ newHeight);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 判断传入的字段是否为空，
	 * 
	 * @param input
	 * @return boolean
	 */
	public static boolean checkIfNULL(String input) {
		// True for null, blank text, exactly "NULL" or "null", and any string starting with
		// "anyType" such as "anyType{}". Only the blank test trims, so " null" with a leading
		// space is not matched.
		if (null == input || "".equals(input.trim()) || "NULL".equals(input)
				|| input.startsWith("anyType") || "null".equals(input)) {
			return true;
		}
		return false;

	}
	
	//dip和px转换
		public static int dip2px(Context context, float dpValue) {  
			// Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 is
			// 10.5, plus 0.5 gives 11.
			final float scale = context.getResources().getDisplayMetrics().density;  
			return (int) (dpValue * scale + 0.5f);  
		}  
	
	public static boolean isFastDoubleClick() {
	    long currentTime = System.currentTimeMillis();  
	    long timeD = currentTime - lastClickTime;
	    // A click from 1 to 19 ms after the last accepted one is rejected and does not move
	    // lastClickTime. A difference of 0, or a clock that went backwards, counts as a new click.
	    if ( 0 < timeD && timeD < 20 ) {  
	        return true;  
	    }  
	    lastClickTime = currentTime;  
	    return false;  
	}
	
	/**
	 * Name of the system property that isMIUIV6 reads through BuildProperties.
	 */
	private static final  String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	
	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getAPNType(Context context) {
		// Returns one of four fixed strings. With no active network it is the default text, and
		// for Wi-Fi it is "WIFI". On mobile it is "CMNET" when the extra info equals "cmnet"
		// ignoring case, and "CMWAP" otherwise, including a null extra info. Any other network
		// type also keeps the default text.
		String netType = "没有网络";
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		System.out.println("networkInfo.getExtraInfo() is "
				+ networkInfo.getExtraInfo());
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = "CMNET";
			} else {
				netType = "CMWAP";
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "WIFI";
		}
		return netType;
	}
	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth(Activity activity) {
		// The Activity and Context overloads give the same value, since both read the Resources
		// display metrics, in pixels for the current orientation.
		final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenWidth(Context context) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}


	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		// Like the width, this value follows the current orientation, so width and height swap
		// after rotation.
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	public static int getScreenHeight(Activity  activity) {
		final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	
	/**
	 * 小米系统沉浸式状态栏
	 * @param activity
	 */
	public static void xiaomiImmerse(Activity activity){
    	// Uses reflection to load the LayoutParams class named in the forName string and its
    	// status-bar flag, then passes that flag as both value and mask to setExtraFlags on the
    	// window's runtime class. Where the class or method does not exist, the exception text is
    	// logged and also shown as a toast.
    	Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
        	Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        	Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
        	// The field is static, so getInt ignores the object it is given.
        	int tranceFlag = field.getInt(layoutParams);
        	Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        	extraFlagField.invoke(window,tranceFlag, tranceFlag);

        } catch (Exception e) {
        	LogUtils.printE(e.getMessage());
        	ToastUtil.show(activity, "错误："+e.getMessage(), 3);
        }	
	}
	
	
	public static boolean isMIUIV6() {
	    boolean result = false;
	    try {
	        // Only the exact value "V6" gives true. An IOException from BuildProperties is ignored
	        // and reports false.
	        result = "V6".equals(BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_NAME, ""));
	    } catch (IOException e) {

	    }
	    return result; 
	}
	
	
	public static  ResultInstance getSoapResultHashMap(String method,
			String[] keys, String[] values,String properties1, String[] properties2) {
		String SOAP_ACTION = Constant.NAMESPACE + method;
		// Null on mismatched arrays. Otherwise the ResultInstance is created before the call, so a
		// network or parse error returns it with only the fields set so far.
		ResultInstance resultInstance=null;
		if (keys.length != values.length) {
			LogUtils.printI("传入参数的属性和值不一致!");
			resultInstance = null;
		} else {
			SoapObject request = new SoapObject(Constant.NAMESPACE, method);

			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
				LogUtils.printI(keys[i]+"==="+values[i]);
			}
			Element[] header = new Element[1];  
			//设置命名空间名称（和后台的命名空间一样）
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");  
			//soap 验证头中的用户名
			Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
			username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);    
			header[0].addChild(Node.ELEMENT, username);  
			//soap 验证头中的密码
			Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);    
			header[0].addChild(Node.ELEMENT, pass); 			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header; 
			envelope.bodyOut = request;  
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL,Constant.TIME_OUT);
			resultInstance=new ResultInstance();
			try {
				transport.call(SOAP_ACTION, envelope);
				LogUtils.i("envelope.getResponse():==="+envelope.getResponse().toString());
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					
				     SoapObject soapChilds = (SoapObject) detail.getProperty(0);
				     LogUtils.printI("获取的列表数据,返回的值："+soapChilds);
				     // VALUE and ERRORMESSAGE are read by name from the reply's first child. If
				     // either is missing, the exception skips the map step below.
				     resultInstance.VALUE = soapChilds.getProperty("VALUE").toString();
					 resultInstance.ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
					// properties1 names one child object of the reply, and properties2 lists the
					// fields copied from it; absent fields are printed and skipped. An empty
					// properties1 sets hashMap to null.
					if(!StringUtil.isEmpty(properties1)){
						 SoapObject soapChilds2 = (SoapObject) soapChilds.getProperty(properties1);
						 if (soapChilds2!=null) {
							 HashMap<String,String> map=new HashMap<String,String>();
							 for (String proString : properties2) {
								 if (soapChilds2.hasProperty(proString)) {
									map.put(proString, soapChilds2.getPropertyAsString(proString));
								}else {
									System.out.println("传入参数："+proString+"不存在！");
								}
							 }
							 resultInstance.hashMap = map; 
						   }
					}else {
						resultInstance.hashMap = null;
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			LogUtils.i("resultInstance:"+resultInstance);
		}
		return resultInstance;
	}
	
	
	public static  ResultInstance getSoapResultLists(
			String method, String[] keys, String[] values, String[] properties1) {
		ArrayList<HashMap<String, String>> datas = new  ArrayList<HashMap<String, String>>();
		String SOAP_ACTION = Constant.NAMESPACE + method;
		ResultInstance resultInstance=null;
		// Returns null on mismatched arrays without logging, unlike the other SOAP helpers.
		if (keys.length != values.length) {
			resultInstance = null;
		} else {
			SoapObject request = new SoapObject(Constant.NAMESPACE, method);
			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
				LogUtils.printI(keys[i]+"==="+values[i]);
			}
			Element[] header = new Element[1];  
			//设置命名空间名称（和后台的命名空间一样）
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");  
			//soap 验证头中的用户名
			Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
			username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);    
			header[0].addChild(Node.ELEMENT, username);  
			//soap 验证头中的密码
			Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);    
			header[0].addChild(Node.ELEMENT, pass); 			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.headerOut = header; 
			envelope.bodyOut = request;  
			System.out.println(envelope.bodyOut); 
			envelope.dotNet = true;  
			envelope.setOutputSoapObject(request);
			envelope.encodingStyle = "UTF-8";
			HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL,Constant.TIME_OUT);
			resultInstance=new ResultInstance();
			try {
				transport.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					SoapObject detail = (SoapObject) envelope.getResponse();
					
				     SoapObject soapChilds = (SoapObject) detail.getProperty(0);     				      
				     resultInstance.VALUE = soapChilds.getProperty("VALUE").toString();
					 resultInstance.ERRORMESSAGE = soapChilds.getProperty("ERRORMESSAGE").toString();
					 LogUtils.printI("获取的列表数据,返回的值："+soapChilds);
					// A reply with 5 children yields rows from children 2, 3 and 4; a reply with
					// only 2 children yields no rows.
					if (soapChilds.getPropertyCount()-2>0) {
						// 前两个属性为VALUE和ERRORMESSAGE，其后为列表项
						for (int k = 2; k < soapChilds.getPropertyCount(); k++) {
							SoapObject sopSoapObject = (SoapObject) soapChilds.getProperty(k);
							 HashMap<String,String> map=new HashMap<String,String>();
							 for (String pro : properties1) {
								if (sopSoapObject.hasProperty(pro)) {
									map.put(pro, sopSoapObject.getPropertyAsString(pro));
								}else {
									System.out.println("该值不存在，请检查！"+pro);
								}
							 }
							 datas.add(map);
						   }
						 }
					// Runs even when there were no rows, so a reply holding only VALUE and
					// ERRORMESSAGE stores an empty list. A failed call skips it.
					resultInstance.setArrayLists(datas);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return resultInstance;
	}
	
	/**
	 * 过滤带有anytype文字的情况，并把它替换成空字符串
	 * @param input
	 * @return
	 */
	public static String filterAnyType2Empty(String input){
		// Every value that checkIfNULL accepts, such as "anyType{}" or "null", becomes ""; all
		// other input is returned unchanged.
		String returnStr=input;
		if(checkIfNULL(input)){
			returnStr="";
		}
		return returnStr;
	}
	
	/**
	 * 比较时间大小
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean compareDate(Date d1, Date d2) {
		// True only when d1 is strictly later than d2, so equal times give false. A null date
		// throws from setTime.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		return c1.compareTo(c2) > 0;
	}
	
	public static Bitmap decodeFileToBitmap(String filePath) {
		Bitmap output = null;

		 // Returns null for a null or empty path, a missing file, a read error or undecodable
		 // data.
		 if (!TextUtils.isEmpty(filePath)) {
	            File file = new File(filePath);
	            if (file.exists()) {
		FileInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			try {
				in = new FileInputStream(filePath);
				out = new ByteArrayOutputStream(1024);
				// The whole file is read into memory in 1024-byte chunks before decoding starts.
				byte[] b = new byte[1024];

				int n = 0;
				while ((n = in.read(b)) != -1) {
					out.write(b, 0, n);
				}
				byte[] data = out.toByteArray();

				BitmapFactory.Options option = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel and has no alpha. inSampleSize 4 cuts width and
				// height to a quarter, so a 4000x3000 photo decodes to about 1000x750.
				option.inPreferredConfig = Bitmap.Config.RGB_565;
				option.inSampleSize = 4;
				output = BitmapFactory.decodeByteArray(data, 0, data.length,
						option);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} finally {
			// Both streams are closed in finally even when decoding throws; closing a
			// ByteArrayOutputStream has no effect.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
           }
		return output;
	}

	/**
	 * PNG is lossless, so compress ignores the quality of 100. FileOutputStream creates or
	 * truncates the file before any pixels are written, and true means the write and flush threw
	 * no exception.
	 */
	public static boolean saveBitmap2File(Bitmap bitmap, File file) {
		boolean result = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
}

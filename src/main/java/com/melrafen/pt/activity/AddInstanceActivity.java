/*
 * Runs a three-step screen for entering a subject: a server call checks an 11-character mobile
 * number, a form collects the details, and a second call submits them and shows the outcome. Only
 * one of layoutPart1, svPart2 and layoutPart3 is visible at a time, and mCurrentStep tracks which,
 * so the back key can return from the form to the phone entry. Each AsyncTask writes its reply
 * into a field in doInBackground and reads it back in onPostExecute. Picked indices and the source
 * GUID wait in fields until the upload sends them.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.AddSubjectForTrainerNew;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 录入主体显示
 */
public class AddInstanceActivity extends ActivityForSystemBarTint implements View.OnClickListener {

	/**
	 * The upload sends the picked position in each of these arrays, not the label, so reordering
	 * or inserting entries changes the codes the server receives.
	 */
	private final String[] TYPEINSTANCE = {"个人", "单位"};
	private final String[] TYPESEX = {"保密", "男", "女"};
	private final String[] TYPECARD = {"身份证", "营业执照", "组织机构代码", "军官证", "学生证", "护照", "其他"};
	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.et_phone)
	EditText etPhone;
	@Bind(R.id.btnQurey)
	Button btnQurey;
	@Bind(R.id.layout_part1)
	LinearLayout layoutPart1;
	@Bind(R.id.et_subject_type)
	EditText etSubjectType;
	@Bind(R.id.layout_type)
	LinearLayout layoutType;
	@Bind(R.id.et_subject_name)
	EditText etSubjectName;
	@Bind(R.id.et_subject_sex)
	EditText etSubjectSex;
	@Bind(R.id.layout_sex)
	LinearLayout layoutSex;
	@Bind(R.id.et_certificate_type)
	EditText etCertificateType;
	@Bind(R.id.layout_certificate_type)
	LinearLayout layoutCertificateType;
	@Bind(R.id.et_certificate_number)
	EditText etCertificateNumber;
	@Bind(R.id.et_subject_birth)
	EditText etSubjectBirth;
	@Bind(R.id.layout_birth)
	LinearLayout layoutBirth;
	@Bind(R.id.et_subject_qq)
	EditText etSubjectQq;
	@Bind(R.id.et_subject_email)
	EditText etSubjectEmail;
	@Bind(R.id.et_subject_source)
	EditText etSubjectSource;
	@Bind(R.id.layout_from)
	LinearLayout layoutFrom;
	@Bind(R.id.et_remarks)
	EditText etRemarks;
	@Bind(R.id.btnUpload)
	Button btnUpload;
	@Bind(R.id.sv_part2)
	ScrollView svPart2;
	@Bind(R.id.tv_result)
	TextView tvResult;
	@Bind(R.id.btn_ViewSubjectDetails)
	Button btnViewSubjectDetails;
	@Bind(R.id.btnNew)
	Button btnNew;
	@Bind(R.id.layout_part3)
	LinearLayout layoutPart3;
	@Bind(R.id.btnBackList)
	Button btnBackList;
	private AlertView mAlertView;
	/**
	 * Each index starts at 0, the first entry of its array, so a picker the user never opens still
	 * sends a code.
	 */
	private int mSubjectType = 0;
	private int mSexType = 0;
	private int mCertificateType = 0;
	private String mSubjectSource = "";
	/**
	 * The phone check and the source lookup share this field: the source task overwrites the phone
	 * reply, so once step two begins it holds the source list.
	 */
	private ResultInstance mPhoneAddResultInstance;
	private AddSubjectForTrainerNew mAddSubjectResultInstance;
	private ArrayList<HashMap<String, String>> mDataList;
	/**
	 * 1 is phone entry, 2 the form and 3 the result; only step 2 changes what the back key does.
	 */
	private int mCurrentStep = 1;

	/**
	 * mMobileNumber is captured at the query tap and the rest at the upload tap, so doInBackground
	 * reads strings taken on the UI thread instead of reading the views.
	 */
	private String mMobileNumber, subName, subPassportNum, subBir, subQQ, subEmail, subComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_add_instance);
		// Must follow setContentView, because binding looks the views up in the layout just
		// inflated; findViews then relies on every field being set.
		ButterKnife.bind(this);
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, before any tap can start a task that reads
		// Constant.CLUB_GUID, Constant.GUID or Constant.UTOKEN.
		Constant.initServerData(this);
	}

	private void findViews() {
		layoutPart1.setVisibility(View.VISIBLE);
		svPart2.setVisibility(View.GONE);
		layoutPart3.setVisibility(View.GONE);
		btnBack.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		btnBackList.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		btnQurey.setOnClickListener(this);
		layoutType.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layoutCertificateType.setOnClickListener(this);
		layoutBirth.setOnClickListener(this);
		layoutFrom.setOnClickListener(this);
		etSubjectBirth.setOnClickListener(this);
		etSubjectSource.setOnClickListener(this);
		etSubjectType.setOnClickListener(this);
		etSubjectSex.setOnClickListener(this);
		etCertificateType.setOnClickListener(this);
		btnViewSubjectDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btnQurey:
			// Kept in a field because the upload sends this stored value later, not the current
			// text of etPhone.
			mMobileNumber = etPhone.getText().toString().trim();
			// Only a trimmed value of exactly 11 characters starts the check; an empty field or
			// one of 10 or 12 characters shows the toast instead, and the characters are not
			// checked to be digits.
			if (!TextUtils.isEmpty(mMobileNumber) && mMobileNumber.length() == 11) {
				new IsExistMobileAsyncTask().execute(mMobileNumber, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
			} else {
				ToastUtil.show(this, "请输入正确的手机号码！", 2);
			}
			break;
		case R.id.layout_type:
		case R.id.et_subject_type:
			// Each picker writes both the index field and the visible text, so the two stay in
			// step; a cancel leaves both unchanged.
			mAlertView = new AlertView("主体类型", null, "取消", null, TYPEINSTANCE,
					this, AlertView.Style.ActionSheet, new OnItemClickListener() {
				@Override
				public void onItemClick(Object o, int position) {
					if (position != AlertView.CANCELPOSITION) {
						mSubjectType = position;
						etSubjectType.setText(TYPEINSTANCE[position]);
					}
				}
			});
			mAlertView.show();
			break;
		case R.id.layout_sex:
		case R.id.et_subject_sex:
			mAlertView = new AlertView("主体性别", null, "取消", null, TYPESEX,
					this, AlertView.Style.ActionSheet, new OnItemClickListener() {
				@Override
				public void onItemClick(Object o, int position) {
					if (position != AlertView.CANCELPOSITION) {
						mSexType = position;
						etSubjectSex.setText(TYPESEX[position]);
					}
				}
			});
			mAlertView.show();
			break;
		case R.id.layout_certificate_type:
		case R.id.et_certificate_type:
			mAlertView = new AlertView("主体证件类型", null, null, null, TYPECARD,
					this, AlertView.Style.Alert, new OnItemClickListener() {
				@Override
				public void onItemClick(Object o, int position) {
					if (position != AlertView.CANCELPOSITION) {
						mCertificateType = position;
						LogUtils.printI("主体证件类型：" + mCertificateType);
						etCertificateType.setText(TYPECARD[position]);
					}
				}
			});
			mAlertView.show();
			break;
		case R.id.layout_birth:
		case R.id.et_subject_birth:
			String birthText = etSubjectBirth.getText().toString().trim();
			Calendar calendar = Calendar.getInstance();
			// Fixed positions assume a four-two-two layout such as 1990-05-12, which gives year
			// 1990, month 5 and day 12; Calendar.MONTH counts from 0, so 1 is added when opening
			// on today.
			int year = Integer.parseInt(TextUtils.isEmpty(birthText) ? String
					.valueOf(calendar.get(Calendar.YEAR))
					: birthText.substring(0, 4));
			int month = Integer.parseInt(TextUtils.isEmpty(birthText) ? String
					.valueOf(calendar.get(Calendar.MONTH) + 1)
					: birthText.substring(5, 7));
			int day = Integer.parseInt(TextUtils.isEmpty(birthText) ? String
					.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
					: birthText.substring(8, 10));
			DatePicker picker = new DatePicker(this);
			// Years run from 1920 to the current year, so a future birth year cannot be picked.
			picker.setRange(1920, calendar.get(Calendar.YEAR));
			picker.setSelectedItem(year, month, day);
			picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
				@Override
				public void onDatePicked(String year, String month, String day) {
					etSubjectBirth.setText(String.format("%s-%s-%s", year, month, day));
				}
			});
			picker.show();
			break;
		case R.id.layout_from:
		case R.id.et_subject_source:
			// mDataList is set only after the source lookup succeeds, so until then this branch
			// shows the no-source toast.
			if (mDataList != null && mDataList.size() > 0) {
				final String[] TYPESOURCE = new String[mDataList.size()];
				for (int i = 0; i < mDataList.size(); i++) {
					// Labels are built in list order, so the position the user picks also finds
					// the matching GUID in mDataList.
					TYPESOURCE[i] = mDataList.get(i).get("SUBSOURCE_NAME");
				}
				mAlertView = new AlertView("主体来源", null, null, null,
						TYPESOURCE, this, AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						if (position != AlertView.CANCELPOSITION) {
							etSubjectSource.setText(TYPESOURCE[position]);
							mSubjectSource = mDataList.get(position).get("SUBSOURCE_GUID");
						}
					}
				});
				mAlertView.show();
			} else {
				ToastUtil.show(this, "没有客户来源！", 1);
			}
			break;
		case R.id.btnUpload:// 提交录入
			// Each failed check shows a toast and returns before any text is read or anything is
			// sent.
			if (mSexType == -1) {
				ToastUtil.show(this, "请选择性别！", 1);
				return;
			}
			if (mSubjectType == -1) {
				ToastUtil.show(this, "请选择主体类型！", 1);
				return;
			}
			if (mCertificateType == -1) {
				ToastUtil.show(this, "请选择证件类型！", 1);
				return;
			}
			// Only the name and the stored phone number are required; every other field may be
			// sent as an empty string.
			subName = etSubjectName.getText().toString().trim();
			subPassportNum = etCertificateNumber.getText().toString().trim();
			subBir = etSubjectBirth.getText().toString().trim();
			subQQ = etSubjectQq.getText().toString().trim();
			subEmail = etSubjectEmail.getText().toString().trim();
			subComment = etRemarks.getText().toString().trim();
			if (TextUtils.isEmpty(subName)) {
				ToastUtil.show(this, "请填写主体名称/姓名！", 2);
				return;
			}
			if (TextUtils.isEmpty(mMobileNumber)) {
				ToastUtil.show(this, "手机号码为空！", 2);
				return;
			}
			new AddSubjectForTrainerNewAsyncTask().execute();
			break;
		case R.id.btn_ViewSubjectDetails:// 查看主体信息
			Intent mIntent = new Intent(this, MemberDetailActivity.class);
			// Takes the subject GUID from the stored upload reply and passes it as the SUB_GUID
			// extra.
			mIntent.putExtra("SUB_GUID", mAddSubjectResultInstance.getResult().getSubjectguid());
			startActivity(mIntent);
			break;
		case R.id.btnBackList:// 返回录入列表
			finish();
			break;
		case R.id.btnNew:// 继续录入新用户
			// Returns to the phone step and clears the phone field and both replies; the form
			// fields, picked indices and mDataList keep their values for the next entry.
			layoutPart1.setVisibility(View.VISIBLE);
			svPart2.setVisibility(View.GONE);
			layoutPart3.setVisibility(View.GONE);
			mPhoneAddResultInstance = null;
			mAddSubjectResultInstance = null;
			etPhone.setText("");
			mCurrentStep = 1;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first press of back, not key repeats, and dismisses an open dialog
		// before doing anything else.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mAlertView != null && mAlertView.isShowing()) {
				mAlertView.dismiss();
				return true;
			}
			// On the form, back returns to the phone step instead of leaving; on steps 1 and 3 it
			// falls through to the default handling.
			if (mCurrentStep == 2) {
				svPart2.setVisibility(View.GONE);
				layoutPart3.setVisibility(View.GONE);
				layoutPart1.setVisibility(View.VISIBLE);
				mCurrentStep = 1;
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取所有主体来源（GetAllSubjectSource）
	 * 参数：俱乐部GUID、当前登录用户GUID、token
	 * 返回值：SUBSOURCE_GUID（主体来源GUID）、SUBSOURCE_UNIQUEID（唯一编号）、SUBSOURCE_NAME
	 * （主体来源名称）
	 */
	private class GetAllSubjectSourceAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// params must hold the club GUID, user GUID and token in that order, matching keys;
			// properties names the columns kept for each row of arrayLists.
			String methodName = "GetAllSubjectSource";
			String[] keys = {"clubGuid", "consultantGuid", "token"};
			String[] values = {params[0], params[1], params[2]};
			String[] properties = {"SUBSOURCE_GUID", "SUBSOURCE_UNIQUEID", "SUBSOURCE_NAME"};
			mPhoneAddResultInstance = AndroidTools.getSoapResultLists(methodName, keys, values, properties);
			if (mPhoneAddResultInstance == null) {
				return false;
			} else {
				// A VALUE of "0" counts as success; any other value, or a null reply, returns
				// false.
				return "0".equals(mPhoneAddResultInstance.VALUE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AndroidTools.showProgressDialog(AddInstanceActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			AndroidTools.cancleProgressDialog(AddInstanceActivity.this);
			// A null reply gets a fixed toast, success stores the rows for the source picker, and
			// any other reply shows the server's ERRORMESSAGE.
			if (mPhoneAddResultInstance == null) {
				ToastUtil.show(AddInstanceActivity.this, "获取到数据为空，请重试！", 2);
			} else if (result) {
				mDataList = mPhoneAddResultInstance.arrayLists;
			} else {
				ToastUtil.show(AddInstanceActivity.this, mPhoneAddResultInstance.ERRORMESSAGE, 3);
			}
		}
	}

	/**
	 * 判断手机号码是否已存在
	 */
	private class IsExistMobileAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(AddInstanceActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success moves to the form and at once starts loading the sources the form's picker
			// needs.
			if (result) {
				layoutPart1.setVisibility(View.GONE);
				svPart2.setVisibility(View.VISIBLE);
				layoutPart3.setVisibility(View.GONE);
				mCurrentStep = 2;
				// execute runs the source task's onPreExecute right away, before the cancel call
				// at the end of this method.
				new GetAllSubjectSourceAsyncTask().execute(Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
			} else {
				if (mPhoneAddResultInstance == null) {
					ToastUtil.show(AddInstanceActivity.this, "获取到数据为空！", 2);
				} else {
					ToastUtil.show(AddInstanceActivity.this, mPhoneAddResultInstance.ERRORMESSAGE, 3);
				}
			}
			AndroidTools.cancleProgressDialog(AddInstanceActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String methodName = "IsExistMobile";
			String[] keys = {"mobile", "clubGuid", "consultantGuid", "token"};
			String[] values = {params[0], params[1], params[2], params[3]};
			// params are the mobile, club GUID, user GUID and token, in the order of keys; the
			// reply goes into the shared field for onPostExecute.
			mPhoneAddResultInstance = AndroidTools.getSoapResultHashMap(methodName, keys, values, null, null);
			if (mPhoneAddResultInstance == null) {
				return false;
			} else {
				return "0".equals(mPhoneAddResultInstance.VALUE);
			}
		}
	}

	/**
	 * 录入主体(AddSubjectForTrainerNew)
	 */
	private class AddSubjectForTrainerNewAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String methodName = "AddSubjectForTrainerNew";
			// 参数名称
			String[] keys = {"subType", "subName", "subSex", "subPassportType",
					"subPassportNum", "subMobile", "subBir", "subQq", "subEmail",
					"subCity", "subSource", "subComment", "clubGuid",
					"memberGuid", "token"};
			// 参数值
			String[] values = {mSubjectType + "", subName, mSexType + "",
					mCertificateType + "", subPassportNum, mMobileNumber, subBir,
					subQQ, subEmail, "", mSubjectSource, subComment, Constant.CLUB_GUID,
					Constant.GUID, Constant.UTOKEN};
			// An exception is logged and clears the result field, so an earlier reply is not shown
			// again; the null field then shows the empty-data toast.
			try {
				mAddSubjectResultInstance = SoapUtil.AddSubjectForTrainerNew(methodName, keys, values);
			} catch (Exception e) {
				mAddSubjectResultInstance = null;
				LogUtils.printE(e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (mAddSubjectResultInstance == null) {
				ToastUtil.show(AddInstanceActivity.this, "获取到数据为空！", 3);
			} else if ("0".equals(mAddSubjectResultInstance.getVALUE())) {
				layoutPart1.setVisibility(View.GONE);
				svPart2.setVisibility(View.GONE);
				layoutPart3.setVisibility(View.VISIBLE);
				tvResult.setText("新建主体成功！");
				mCurrentStep = 3;
			} else {
				ToastUtil.show(AddInstanceActivity.this,
						mAddSubjectResultInstance.getERRORMESSAGE(),
						3);
				// On failure the form stays visible and mCurrentStep stays 2, so the user can
				// correct the data and upload again.
				tvResult.setText("新建主体失败，请返回重试！");
			}
		}
	}
}

/*
 * Lets the user edit a subject's details and send them to the server. onCreate fills the form from
 * strings passed in the launching intent, and onClick opens pickers for sex, birthday and card
 * type that write their choices back into the form. The upload button gathers the field texts into
 * a fixed-order array for UpdateSubjectDetailAsyncTask, which makes the SOAP call off the main
 * thread and stores the reply in the shared resultInstance field. Back on the main thread it shows
 * a toast and closes the screen on success. The code that is actually sent for sex lives in the
 * sex field, separate from the label shown in et3.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.KeyboardUtil;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.util.Calendar;

/**
 * 修改主体页面
 */
public class EditInstanceActivity extends ActivityForSystemBarTint
		implements View.OnClickListener {

	@Bind(R.id.btn_back)
	ImageButton btnBack;

	@Bind(R.id.et_userName)
	EditText mEtUserName;
	@Bind(R.id.et_1)
	EditText et1;
	@Bind(R.id.et_2_1)
	EditText et21;
	@Bind(R.id.et_3)
	EditText et3;
	@Bind(R.id.layout_sex)
	LinearLayout layoutSex;
	@Bind(R.id.et_4_card)
	EditText et4Card;
	@Bind(R.id.layout_type_card)
	LinearLayout layoutTypeCard;
	@Bind(R.id.et_5)
	EditText et5;
	@Bind(R.id.et_6)
	EditText et6;
    @Bind(R.id.layout_birth)
    LinearLayout layoutBirth;
    @Bind(R.id.et_7)
	EditText et7;
	@Bind(R.id.et_8)
	EditText et8;
	@Bind(R.id.et_remarks)
	EditText etRemarks;

	@Bind(R.id.btnUpload)
	Button btnUpload;

	/**
	 * Index equals the sex code: positions 0, 1 and 2 become "0", "1" and "2" in sex, matching the
	 * labels onCreate shows for those codes.
	 */
	private final String[] TYPESEX = { "保密", "男", "女" };

	/**
	 * The card type from the intent is used as an index into this array, so it must lie between 0
	 * and 6.
	 */
	private final String[] cardTypes = { "身份证", "营业执照", "组织机构代码",
            "军官证", "学生证", "护照", "其他"};

	private ResultInstance resultInstance;
	/**
	 * Shared by the sex sheet and the card-type sheet. Only the most recently created sheet is
	 * held, and it is the one onKeyDown checks.
	 */
	private AlertView mAlertView;

	private String SUB_GUID;
	/**
	 * Sex code sent on upload. onCreate replaces this default with the intent value, and the sex
	 * sheet replaces it with the picked position.
	 */
	private String sex = "0";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_edit_instance);

		ButterKnife.bind(this);
		findViews();

		// 获取主体相关信息
		SUB_GUID = getIntent().getStringExtra("SUB_GUID");
		String SUB_SEARCHID = getIntent().getStringExtra("SUB_SEARCHID");
		String SUB_NAME = getIntent().getStringExtra("SUB_NAME");
		String SUB_MOBILE = getIntent().getStringExtra("SUB_MOBILE");
		String SUB_SEX = getIntent().getStringExtra("SUB_SEX");
		String SUB_PASSPORTNUM = getIntent().getStringExtra("SUB_PASSPORTNUM");
		String SUB_BIRTHDAY = getIntent().getStringExtra("SUB_BIRTHDAY");
		String SUB_QQ = getIntent().getStringExtra("SUB_QQ");
		String SUB_EMAIL = getIntent().getStringExtra("SUB_EMAIL");
		String SUB_COMMENT = getIntent().getStringExtra("SUB_COMMENT");
		String SUB_PASSPORT = getIntent().getStringExtra("SUB_PASSPORT");

		// 过滤空字段
		SUB_BIRTHDAY = AndroidTools.filterAnyType2Empty(SUB_BIRTHDAY);
		SUB_SEARCHID = AndroidTools.filterAnyType2Empty(SUB_SEARCHID);
		SUB_NAME = AndroidTools.filterAnyType2Empty(SUB_NAME);
		SUB_MOBILE = AndroidTools.filterAnyType2Empty(SUB_MOBILE);
		// Seeding sex here means an upload that never opens the sex sheet resends the code the
		// screen was opened with.
		SUB_SEX = sex = AndroidTools.filterAnyType2Empty(SUB_SEX);
		SUB_PASSPORTNUM = AndroidTools.filterAnyType2Empty(SUB_PASSPORTNUM);
		SUB_QQ = AndroidTools.filterAnyType2Empty(SUB_QQ);
		SUB_EMAIL = AndroidTools.filterAnyType2Empty(SUB_EMAIL);
		SUB_COMMENT = AndroidTools.filterAnyType2Empty(SUB_COMMENT);
		
		// SUB_PASSPORT is not filtered, so it must be a decimal string. A null or non-numeric
		// extra makes Integer.valueOf throw, and a value outside 0-6 makes the array lookup on the
		// next line throw.
		int passportType = Integer.valueOf(SUB_PASSPORT);

		//证件类型
		et4Card.setText(cardTypes[passportType]);

		// 设置输入框内容
		et1.setText(SUB_SEARCHID);
		mEtUserName.setText(SUB_NAME);
		//edittext 光标始终显示在行末尾
		mEtUserName.setSelection(mEtUserName.getText().length());

		et21.setText(SUB_MOBILE);

		// Any code other than "0" or "1", including an empty one, is shown as the third label.
		if("0".equals(SUB_SEX)){
			et3.setText("保密");
		}else if("1".equals(SUB_SEX)){
			et3.setText("男");
		}else {
			et3.setText("女");
		}

		et5.setText(SUB_PASSPORTNUM);
		et6.setText(SUB_BIRTHDAY);
		et7.setText(SUB_QQ);
		et8.setText(SUB_EMAIL);
		etRemarks.setText(SUB_COMMENT);

	}

	private void findViews() {
		btnUpload.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		et3.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		et6.setOnClickListener(this);
		layoutBirth.setOnClickListener(this);
		layoutTypeCard.setOnClickListener(this);
		et4Card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_sex:
			case R.id.et_3:
				KeyboardUtil.hideKeyboard(layoutSex);
				mAlertView = new AlertView("主体性别", null, "取消", null,
						TYPESEX, this, AlertView.Style.ActionSheet,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == AlertView.CANCELPOSITION) {
									return;
								}

								et3.setText(TYPESEX[position]);
								// Picking the third entry, for example, gives position 2 and
								// stores "2".
								sex = position + "";
							}
						});
				mAlertView.show();
				break;
			case R.id.layout_birth:
			case R.id.et_6:{
				KeyboardUtil.hideKeyboard(et6);
				Calendar calendar = Calendar.getInstance();
				int year, month, day;
				// 生日为空时以当前日期作为默认选中日期

				String birthdayText = et6.getText().toString();
				if(AndroidTools.checkIfNULL(birthdayText)){
					year = calendar.get(Calendar.YEAR);
					// Calendar months count from 0, so 1 is added to match the 1-based month that
					// the picker takes and that stored dates use.
					month = calendar.get(Calendar.MONTH) + 1;
					day = calendar.get(Calendar.DAY_OF_MONTH);

				}else {
					// Expects year, month and day separated by dashes: "1990-05-12" gives 1990, 5
					// and 12. A text with fewer than three parts, or with non-numeric parts,
					// throws here.
					String[] stringArr = birthdayText.split("-");
					year = Integer.valueOf(stringArr[0]);
					month = Integer.valueOf(stringArr[1]);
					day = Integer.valueOf(stringArr[2]);
				}

				DatePicker picker = new DatePicker(EditInstanceActivity.this);
				// Years run from 1920 through the current year. The initial selection comes from
				// the field text or from today's date.
				picker.setRange(1920, calendar.get(Calendar.YEAR));
				picker.setSelectedItem(year, month, day);
				picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
					@Override
					public void onDatePicked(String year, String month,
													 String day) {
						// Writes the picked strings joined with dashes, the same shape the parsing
						// branch above reads back.
						et6.setText(String.format("%s-%s-%s", year, month, day));
					}
				});
				picker.show();
			} break;
			case R.id.btnUpload: {
                String searchID = et1.getText().toString().trim();
                String mobile = et21.getText().toString().trim();
				String birthday = et6.getText().toString().trim();
				String QQ = et7.getText().toString().trim();
                String email = et8.getText().toString().trim();
                String comment = etRemarks.getText().toString().trim();

				// The array order must match the key order in doInBackground: name, subject guid,
				// search id, mobile, sex code, birthday, QQ, email, comment, club guid,
				// Constant.GUID as the consultant guid, and the token. The name is sent untrimmed,
				// unlike the other form fields.
				new UpdateSubjectDetailAsyncTask()
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] {"" + mEtUserName.getText().toString(),
										SUB_GUID, searchID, mobile,
										sex, birthday, QQ, email,
										comment, Constant.CLUB_GUID,
										Constant.GUID, Constant.UTOKEN });
			}
				break;
			case R.id.layout_type_card:
			case R.id.et_4_card:
				KeyboardUtil.hideKeyboard(et4Card);
				mAlertView = new AlertView("主体证件类型", null, "取消", null,cardTypes, this,
						AlertView.Style.ActionSheet,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == AlertView.CANCELPOSITION) {
									return;
								}

								et4Card.setText(cardTypes[position]);
							}
						});
				mAlertView.show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.initServerData(EditInstanceActivity.this);
	}

	/**
	 * 更新主体信息
	 * 异步更新服务器主体数据
	 */
	private class UpdateSubjectDetailAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(EditInstanceActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success is decided in doInBackground. A false result is split by whether the SOAP
            // call returned anything, so a reply with a non-zero VALUE shows its own ERRORMESSAGE.
            super.onPostExecute(result);
            if (result) {
                ToastUtil.show(EditInstanceActivity.this, "修改主体成功!",1);
				finish();
            } else if (resultInstance == null) {
                ToastUtil.show(EditInstanceActivity.this, "数据获取错误!",2);
            } else {
                ToastUtil.show(EditInstanceActivity.this,
                        resultInstance.ERRORMESSAGE,3);
            }
            // The progress dialog is cancelled on every outcome, including after finish() on
            // success.
            AndroidTools.cancleProgressDialog(EditInstanceActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String[] propertyKeys = new String[]{"subName", "subGuid","searchID","mobile","sex","birthday","QQ","email","comment","clubGuid","consultantGuid", "token"};
            String[] propertyValues = new String[]{params[0], params[1],params[2], params[3],params[4],params[5],params[6],
                    params[7],params[8],params[9],params[10],params[11]};
            // The reply is kept in the activity field so that onPostExecute can read its error
            // message after this method returns.
            resultInstance = AndroidTools.getSoapResultHashMap("UpdateSubjectDetailv2", propertyKeys, propertyValues, null, null);
            if (resultInstance == null) {
                return false;
            } else {
                // Only a VALUE of exactly "0" counts as success. Any other value, including null,
                // returns false.
                return "0".equals(resultInstance.VALUE);
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while a sheet is visible only dismisses the sheet. Held-key repeats,
		// and presses with no sheet showing, fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& mAlertView != null && mAlertView.isShowing()) {
			mAlertView.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the usage records of one class card in a list, or a no-record text when none come back.
 * onCreate reads the card id from the intent and binds the views. Every onResume starts
 * GetCardRecordsAsyncTask, which fetches records over SOAP on a background thread into the shared
 * datas field. On the UI thread the task then shows either the list, filled through showWidgets,
 * or the empty text. For an empty result it also asks the server whether the token caused it and
 * hands that flag to AndroidTools.tokenInvaidToOtherAct.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.adapter.MineCouseCardHistoryAdapter;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程卡记录
 */
public class ClassCardUserHistoryActivity extends ActivityForSystemBarTint
		implements View.OnClickListener {

	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.useList)
	ListView useList;
	@Bind(R.id.tv_noRecord)
	TextView tvNoRecord;

	private String cardGuid;
	private ArrayList<HashMap<String, String>> datas;
	private boolean isTokenInvalid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_course_card_use_history);
		ButterKnife.bind(this);

		// Null if the launching intent omits the extra; it is passed on unchanged as the first
		// request parameter.
		cardGuid = getIntent().getStringExtra("cardGuid");
		setOnClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so coming back to this screen fetches the
		// records again; Constant.GUID and Constant.UTOKEN are read only after initServerData
		// returns.
		Constant.initServerData(getApplicationContext());
		new GetCardRecordsAsyncTask().execute(cardGuid, Constant.GUID,
				Constant.UTOKEN);
	}

	private void setOnClickListeners() {
		btnBack.setOnClickListener(this);
	}

	/**
	 * 
	 * @Title: showWidgets
	 * @Description: 显示数据
	 * @return: void
	 */
	public void showWidgets() {
		MineCouseCardHistoryAdapter adapter = new MineCouseCardHistoryAdapter(
				this, datas);
		useList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private class GetCardRecordsAsyncTask extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AndroidTools.showProgressDialog(ClassCardUserHistoryActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// keys and values are parallel arrays: keys[i] names the parameter whose value is
			// params[i], so execute must pass the card id, member GUID and token in that order.
			String[] keys = { "cardGuid", "memberGuid", "token" };
			String[] values = { params[0], params[1], params[2] };
			String[] properties = { "UNIQUE_ID", "CLASS_GUID", "CLASS_NAME",
					"CLASS_START_TIME", "CLASS_END_TIME", "TRAINER_NAME",
					"CLASS_STATE" };
			int flag = 2;
			datas = AndroidTools
					.getSoapResultLists("GetCardRecords", keys, values,
							properties, flag);
			// A null list and an empty list are treated alike; both lead to the token check, which
			// sends a second request with the same arguments.
			if (datas != null && datas.size() > 0) {
				return true;
			} else {
				// Written on the background thread and read in onPostExecute, which AsyncTask runs
				// only after this method returns.
				isTokenInvalid = AndroidTools.checkIsTokenValid(
						"GetCardRecords", keys, values, flag);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) { // 有数据
				tvNoRecord.setVisibility(View.GONE);
				useList.setVisibility(View.VISIBLE);
				showWidgets();
			} else { // 无数据
				useList.setVisibility(View.GONE);
				tvNoRecord.setVisibility(View.VISIBLE);
				AndroidTools.tokenInvaidToOtherAct(isTokenInvalid,
						ClassCardUserHistoryActivity.this);
			}
			// Reached on both branches, so the dialog opened in onPreExecute is always dismissed.
			AndroidTools.cancleProgressDialog(ClassCardUserHistoryActivity.this);
		}

	}
}

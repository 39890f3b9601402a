/*
 * Lists the suspension records of one club card. onCreate binds the views, then starts
 * GetClubCardStopRecordAsyncTask with the card GUID from the intent plus the current club GUID,
 * user GUID and token. On success the rows go into datas, and StopRecordAdapter shows five text
 * fields per row through a ViewHolder. An empty result shows tvNoRecord instead of the list, and a
 * failure shows a toast. A progress dialog covers the whole request.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class StopCardRecordActivity extends ActivityForSystemBarTint implements View.OnClickListener{

	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.useList)
	ListView useList;
	@Bind(R.id.tv_noRecord)
	TextView tvNoRecord;
	
	private StopRecordAdapter adapter;
	private ResultInstance resultInstance;
	/**
	 * Null until the first successful response. The adapter reads it directly.
	 */
	private ArrayList<HashMap<String, String>> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_stop_card_record);
		// Must run before findViews, which uses the injected btnBack.
		ButterKnife.bind(this);
		
		String CLUBCARD_GUID = getIntent().getStringExtra("CLUBCARD_GUID");
		
		findViews();
		
		// Reads the Constant values at this moment, which is before this activity's first onResume
		// calls initServerData.
		new GetClubCardStopRecordAsyncTask().execute(CLUBCARD_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		/** 获取服务器路径相关数据 */
		Constant.initServerData(this);
	}
	
	private void findViews(){
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class ViewHolder {
	    TextView tv_detail1;
	    TextView tv_detail2;
	    TextView tv_detail3;
	    TextView tv_detail4;
	    TextView tv_detail5;
	}
	
	private class StopRecordAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// datas is non-null here because the adapter is only created after a non-empty result.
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
			ViewHolder vh;
			
			// A recycled row reuses its ViewHolder from the tag and skips inflation and the
			// findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(StopCardRecordActivity.this).inflate(R.layout.stop_card_record_template, null);
				vh = new ViewHolder();
				vh.tv_detail1 = (TextView) convertView.findViewById(R.id.tv_detail1);
				vh.tv_detail2 = (TextView) convertView.findViewById(R.id.tv_detail2);
				vh.tv_detail3 = (TextView) convertView.findViewById(R.id.tv_detail3);
				vh.tv_detail4 = (TextView) convertView.findViewById(R.id.tv_detail4);
				vh.tv_detail5 = (TextView) convertView.findViewById(R.id.tv_detail5);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			HashMap<String , String> data = datas.get(position);
			if (data != null) {
				vh.tv_detail1.setText(data.get("STOPID"));
				vh.tv_detail2.setText(data.get("APPLYDATE"));
				vh.tv_detail3.setText(data.get("BEGINDATE"));
				vh.tv_detail4.setText(data.get("ENDDATE"));
				String CANCELDATE = data.get("CANCELDATE");
				// When checkIfNULL reports CANCELDATE as null, the row shows the fixed text "未撤销"
				// instead of a date.
				if (AndroidTools.checkIfNULL(CANCELDATE)) {
					vh.tv_detail5.setText("未撤销");
				} else {
					vh.tv_detail5.setText(CANCELDATE);
				}
			}
			return convertView;
		}
	}
	
	private class GetClubCardStopRecordAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(StopCardRecordActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			String[] property = { "clubcardGuid", "clubGuid", "consultantGuid", "token" };
			String[] value = { params[0], params[1], params[2], params[3] };
			// Column names requested for each row. STOPGUID is fetched but not shown in the list.
			String[] properties = {"STOPGUID", "STOPID","APPLYDATE","BEGINDATE","ENDDATE","CANCELDATE"};
			resultInstance = AndroidTools.getSoapResultLists("GetClubCardStopRecord", property, value, properties);
			// A null result also tells onPostExecute to use the generic toast instead of the
			// server's error message.
			if (resultInstance == null) {
				return false;
			}

			return "0".equals(resultInstance.VALUE);
		}

		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			if (isSuccess) {
				datas = resultInstance.arrayLists;
				if (datas == null || datas.size() == 0) {
					useList.setVisibility(View.GONE);
					tvNoRecord.setVisibility(View.VISIBLE);
				} else {
					tvNoRecord.setVisibility(View.GONE);
					useList.setVisibility(View.VISIBLE);
					// The first success creates and attaches the adapter. Later successes only
					// notify it, because datas has been reassigned.
					if (adapter == null) {
						adapter = new StopRecordAdapter();
						useList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (resultInstance == null) {
					ToastUtil.show(StopCardRecordActivity.this, "获取数据为空！", 2);
				} else {
					ToastUtil.show(StopCardRecordActivity.this, resultInstance.ERRORMESSAGE, 3);
				}
			}
			// Runs on every branch, so the dialog opened in onPreExecute is always dismissed.
			AndroidTools.cancleProgressDialog(StopCardRecordActivity.this);
		}
	}
}

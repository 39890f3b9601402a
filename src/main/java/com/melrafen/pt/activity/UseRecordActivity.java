/*
 * Shows the usage history of one club card as a list. onCreate binds the views, wires the back
 * button, builds the image options and starts a background SOAP request with the card id from the
 * intent and values from Constant. The task stores its reply in resultInstance. onPostExecute then
 * copies the reply's row list into datas, which the inner adapter reads directly, and shows the
 * list, a no-record text or a toast. Each row is a string map keyed by the property names
 * requested in doInBackground.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.AnimateFirstDisplayListener;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class UseRecordActivity extends ActivityForSystemBarTint implements View.OnClickListener  {
	
	@Bind(R.id.useList)
	ListView useList;
	@Bind(R.id.tv_noRecord)
	TextView tvNoRecord;
	
	/**
	 * Written on the task's worker thread and read afterwards in onPostExecute on the UI thread;
	 * it stays null when the call returns nothing.
	 */
	private ResultInstance resultInstance;
	/**
	 * Shared with UseRecordAdapter, which reads this field on every call, so reassigning it before
	 * notifyDataSetChanged is enough to show a new reply.
	 */
	private ArrayList<HashMap<String, String>> datas;
	private UseRecordAdapter adapter;
	
	@Bind(R.id.btn_back)
	ImageButton btnBack;
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		
		setContentView(R.layout.activity_use_record);
		// Binding has to come before findViews, because btnBack stays null until ButterKnife fills
		// it.
		ButterKnife.bind(this);
		
		String CLUBCARD_GUID = getIntent().getStringExtra("CLUBCARD_GUID");

		findViews();

		// One placeholder drawable covers loading, an empty URI and a failed load, so a row
		// without a usable photo still shows an avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_class_no_photo)
				.showImageForEmptyUri(R.drawable.avatar_class_no_photo)
				.showImageOnFail(R.drawable.avatar_class_no_photo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		
		int pageNum = 1;
		int rowNum = 10000;
		// The six arguments are positional: doInBackground pairs params[0] to params[5] with its
		// keys array, so page 1 and 10000 rows are sent as the strings "1" and "10000" for pageNum
		// and rowNum.
		new GetClubCardUseRecordAsyncTask().execute(pageNum + "", rowNum + "", CLUBCARD_GUID, Constant.CLUB_GUID,
				Constant.GUID, Constant.UTOKEN);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Constant.initServerData(this);
	}
	
	private void findViews(){
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private class GetClubCardUseRecordAsyncTask extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(UseRecordActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// result is true only when a reply came back with VALUE "0"; if that reply's row list
			// is null or empty, tvNoRecord is shown in place of the list.
			if (result) {
				datas = resultInstance.arrayLists;
				if (datas != null && datas.size() != 0) {
					// The adapter is created and attached on the first non-empty reply; later
					// replies only notify it, since it already reads the reassigned datas.
					if (adapter == null) {
						adapter = new UseRecordAdapter();
						useList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					useList.setVisibility(View.VISIBLE);
					tvNoRecord.setVisibility(View.GONE);
				} else {
					useList.setVisibility(View.GONE);
					tvNoRecord.setVisibility(View.VISIBLE);
				}
			} else {
				// A failed call with no reply gets a fixed message; otherwise the server's
				// ERRORMESSAGE is shown.
				if (resultInstance == null) {
					ToastUtil.show(UseRecordActivity.this, "获取数据为空！", 2);
				} else {
					ToastUtil.show(UseRecordActivity.this,
							resultInstance.ERRORMESSAGE, 3);
				}
			}
			// The progress dialog opened in onPreExecute is dismissed on every outcome, after the
			// views have been updated.
			AndroidTools.cancleProgressDialog(UseRecordActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String[] keys = { "pageNum", "rowNum", "clubcardGuid", "clubGuid",
					"consultantGuid", "token" };
			String[] values = { params[0], params[1], params[2], params[3],
					params[4], params[5] };

			// Field names read from each returned record into a row map; getView looks up
			// SUBPHOTOURL, SUBNAME, SUBSEARCHID, ARRIVALTIME, LEAVETIME, COUNT and CLUBNAME.
			String[] properties = { "SUBGUID", "SUBNAME", "SUBPHOTOURL",
					"SUBSEARCHID", "ARRIVALTIME", "LEAVETIME", "COUNT",
					"LOCKERNUM", "CLUBGUID", "CLUBNAME" };

			resultInstance = AndroidTools.getSoapResultLists(
					"GetClubCardUseRecord", keys, values, properties);
			// Calling equals on the literal "0" means a null VALUE does not throw and simply
			// counts as failure.
			return resultInstance == null ? false : "0"
					.equals(resultInstance.VALUE);
		}

	}
	
	private class ViewHolder {
		ImageView img_header;
		TextView tv_card_title;
		TextView tv_detail1;
		TextView tv_detail2;
		TextView tv_detail3;
		TextView tv_detail4;
		TextView tv_detail5;
	}
	
	private class UseRecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter is only created once datas holds at least one row.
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
			// A new row inflates the template and caches its views in a ViewHolder tag; recycled
			// rows reuse the tag and skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						UseRecordActivity.this).inflate(
						R.layout.use_record_template, null);
				holder = new ViewHolder();

				holder.tv_card_title = (TextView) convertView
						.findViewById(R.id.tv_card_title);
				holder.tv_detail1 = (TextView) convertView
						.findViewById(R.id.tv_detail1);
				holder.tv_detail2 = (TextView) convertView
						.findViewById(R.id.tv_detail2);
				holder.tv_detail3 = (TextView) convertView
						.findViewById(R.id.tv_detail3);
				holder.tv_detail4 = (TextView) convertView
						.findViewById(R.id.tv_detail4);
				holder.tv_detail5 = (TextView) convertView
						.findViewById(R.id.tv_detail5);
				holder.img_header = (ImageView) convertView
						.findViewById(R.id.img_header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> data = datas.get(position);
			if (data != null) {

				// 设置会员头像
				String SUBPHOTOURL = data.get("SUBPHOTOURL");
				if (!AndroidTools.checkIfNULL(SUBPHOTOURL)) {
					String imageUrl = Constant.IMAGEURL2 + SUBPHOTOURL;
					imageLoader.displayImage(imageUrl, holder.img_header,
							options, animateFirstListener);
				} else {
					// An empty URI is still sent so the loader replaces a recycled row's earlier
					// photo with the empty-URI placeholder.
					imageLoader.displayImage("", holder.img_header, options,
							animateFirstListener);
				}
				holder.tv_card_title.setText(data.get("SUBNAME"));
				String SUBSEARCHID = data.get("SUBSEARCHID");
				// When checkIfNULL flags the search id, a fixed label replaces the formatted
				// value; the leave time below is handled the same way.
				if(AndroidTools.checkIfNULL(SUBSEARCHID)){
					holder.tv_detail1.setText("主体识别号：暂无");
				}else{
					holder.tv_detail1.setText(String.format("主体识别号：%s", data.get("SUBSEARCHID")));
				}
				holder.tv_detail2.setText(String.format("入场时间：%s",
						data.get("ARRIVALTIME")));
				String LEAVETIME = data.get("LEAVETIME");
				if(AndroidTools.checkIfNULL(LEAVETIME)){
					holder.tv_detail3.setText("离场时间：尚未退签");
				}else{
					holder.tv_detail3.setText(String.format("离场时间：%s",LEAVETIME));
				}
				holder.tv_detail4.setText(String.format("计费次数：%s", data.get("COUNT")));
				holder.tv_detail5.setText(String.format("使用单位：%s", data.get("CLUBNAME")));
			}
			return convertView;

		}
	}

}

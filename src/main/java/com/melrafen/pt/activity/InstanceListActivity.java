/*
 * Shows the list of clients tied to one club card. onCreate binds the views, sets up image options
 * and starts an AsyncTask with the card GUID taken from the launching intent. The task makes a
 * SOAP call off the UI thread and stores the reply in resultInstance. On success, showClassDetails
 * copies the reply's rows into datas, which ResultAdapter renders row by row. Tapping a row opens
 * MemberDetailActivity with that row's SUB_GUID.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 按会员卡查询的客户列表界面
 */
public class InstanceListActivity extends ActivityForSystemBarTint implements
		View.OnClickListener {
	
	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.memList)
	ListView memList;
	@Bind(R.id.tv_noSubject)
	TextView tvNoSubject;
	
	/**
	 * Replaced on every row tap; it only carries the SUB_GUID extra to the detail screen.
	 */
	private Intent intent;
	/**
	 * Written by doInBackground, then read on the UI thread in onPostExecute and showClassDetails.
	 */
	private ResultInstance resultInstance;
	/**
	 * Rows keyed by the property names requested in doInBackground, shared by the adapter and the
	 * item-click handler; null until a successful load.
	 */
	private ArrayList<HashMap<String, String>> datas;
	/**
	 * Created lazily on the first non-empty result, then only refreshed with notifyDataSetChanged.
	 */
	private ResultAdapter adapter;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Parses LAST_CONTACT_TIME in getView; a value in any other format throws and falls into that
	 * method's catch.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_instance_member);
		// Must run before findViews, which dereferences btnBack and memList.
		ButterKnife.bind(this);
		// Uses one placeholder avatar for loading, an empty URI and a failed load, so a row never
		// keeps a blank image slot.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_class_no_photo)
				.showImageForEmptyUri(R.drawable.avatar_class_no_photo)
				.showImageOnFail(R.drawable.avatar_class_no_photo)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		findViews();
		
		// Argument order must match the keys array in doInBackground: card GUID, club GUID,
		// consultant GUID, token.
		String CLUBCARD_GUID = getIntent().getStringExtra("CLUBCARD_GUID");
		new GetSubjectByClubcardAsyncTask().execute(CLUBCARD_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
	}
	
	private void findViews(){
		this.btnBack.setOnClickListener(this);
		
		memList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(InstanceListActivity.this, MemberDetailActivity.class);
				// position is used directly as an index into datas, the list that also backs the
				// adapter.
				intent.putExtra("SUB_GUID", datas.get(position).get("SUB_GUID"));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	private class GetSubjectByClubcardAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			AndroidTools.showProgressDialog(InstanceListActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				showClassDetails();
			} else {
				if(resultInstance == null){
					ToastUtil.show(InstanceListActivity.this, "数据为空！", 1);
				}else{
					ToastUtil.show(InstanceListActivity.this, resultInstance.ERRORMESSAGE, 3);
				}
			}
			AndroidTools.cancleProgressDialog(InstanceListActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// keys and values are paired by index, so the task must be executed with at least four
			// parameters.
			String[] keys = new String[] { "clubcardGuid", "clubGuid", "consultantGuid", "token" };
			String[] values = new String[] { params[0], params[1], params[2], params[3] };
			// Each returned row becomes a map holding these property names; ResultAdapter reads
			// its fields by the same keys.
			String[] properties = new String[] {"SUB_GUID", "SUB_NAME", "SUB_PHOTOURL", "SUB_CONSULTANTGUID", "SUB_CONSULTANTNAME", 
												"SUB_CONSULTANTID", "SUB_BELONGTIME", "SUB_ENDTIME", "SUB_BELONGTODAYS", "LAST_CONTACT_TIME",
												"SUB_STATE" };// 取服务器返回数据
			
			resultInstance = AndroidTools.getSoapResultLists("GetSubjectByClubcard", keys, values, properties);
			if(resultInstance==null){
				return false;
			}else{
				// Only a VALUE of exactly "0" counts as success.
				return "0".equals(resultInstance.VALUE);
			}
		}
	}
	
	/**
	 * Toggles between the list and the empty-state text. A null or empty row list hides the list
	 * and shows tvNoSubject.
	 */
	private void showClassDetails() {
		
		if (resultInstance != null) {
			datas = resultInstance.arrayLists;
		}
		
		if(datas !=null && datas.size() > 0){
			tvNoSubject.setVisibility(View.GONE);
			memList.setVisibility(View.VISIBLE);
			
			if(adapter == null){
				adapter = new ResultAdapter();
				memList.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			memList.setVisibility(View.GONE);
			tvNoSubject.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		Constant.initServerData(this);
		super.onResume();
	}
	
	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Safe to read datas here because the adapter is only attached once datas is
			// non-empty.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled row views and their cached children, so only the first pass over a
			// row inflates the layout and runs the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(InstanceListActivity.this).inflate(R.layout.member_search_template, null);
				holder = new ViewHolder();
				
				holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
				holder.tv_card_title = (TextView) convertView.findViewById(R.id.tv_card_title);
				holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
				holder.tv_detail2 = (TextView) convertView.findViewById(R.id.tv_detail2);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			HashMap<String, String> data = datas.get(position);
			
			if(data != null){
				
				//客户姓名
				String SUB_NAME = data.get("SUB_NAME");
				if(AndroidTools.checkIfNULL(SUB_NAME)){
					holder.tv_card_title.setText("佚名");
				}else{
					holder.tv_card_title.setText(data.get("SUB_NAME"));
				}
				
				String SUB_CONSULTANTNAME = data.get("SUB_CONSULTANTNAME");
				String SUB_CONSULTANTID = data.get("SUB_CONSULTANTID");
				String SUB_BELONGTODAYS = data.get("SUB_BELONGTODAYS");
				
				if(AndroidTools.checkIfNULL(SUB_CONSULTANTNAME)){
					holder.tv_detail.setText("会籍顾问：暂未分配");
				}else{
					// For example, a name, an id and "12" format into "会籍顾问：name(id)12天".
					holder.tv_detail.setText(String.format("会籍顾问：%s(%s)%s天", SUB_CONSULTANTNAME, SUB_CONSULTANTID, SUB_BELONGTODAYS));
				}
				
				//最近联络
				String LAST_CONTACT_TIME = data.get("LAST_CONTACT_TIME");
				
				try {
					if (!TextUtils.isEmpty(LAST_CONTACT_TIME)) {

						// 毫秒差换算为分钟
						long tempTime = Math.abs(df.parse(LAST_CONTACT_TIME)
								.getTime() - new Date().getTime()) / 60000L;
						if (tempTime < 60L) {
							holder.tv_detail2.setText(String.format("最近联络：%d分钟前", tempTime));
						} else {
							tempTime = tempTime / 60L;
							if (tempTime < 24L) {
								holder.tv_detail2.setText(String.format("最近联络：%d小时前", tempTime));
							} else {
								tempTime = tempTime / 24L;
								holder.tv_detail2.setText(String.format("最近联络：%d天前", tempTime));
							}
						}
					} else {
						holder.tv_detail2.setText("最近联络：暂无");
					}

				} catch (Exception e) {
					e.printStackTrace();
					holder.tv_detail2.setText("最近联络：暂无");
				}
				
				//头像
				String avatar = data.get("SUB_PHOTOURL");
				if (!AndroidTools.checkIfNULL(avatar)) {
					// The server stores a path relative to Constant.IMAGEURL2.
					String imageUrl = Constant.IMAGEURL2 + avatar;
					imageLoader.displayImage(imageUrl, holder.img_header,
							options, animateFirstListener);
				} else {
					// Still calls displayImage with an empty URI so the empty-URI placeholder
					// replaces any avatar left over in a recycled row.
					imageLoader.displayImage("", holder.img_header, options,
							animateFirstListener);
				}
				
				//状态
				String state = data.get("SUB_STATE");
				
				// States "0" through "3" each get their own label and colour. Any other value,
				// including null, is shown the same as "0".
				if ("0".equals(state)) {
					holder.tv_state.setText("跟进中");
					holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state2));
				} else if("1".equals(state)){
					holder.tv_state.setText("已完成");
					holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state3));
				} else if("2".equals(state)){
					holder.tv_state.setText("已终止");
					holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state4));
				} else if("3".equals(state)){
					holder.tv_state.setText("待跟进");
					holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state1));
				} else {
					holder.tv_state.setText("跟进中");
					holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state2));
				}
				
				
			}
			
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so getView looks them up once per inflated row.
	 */
	private class ViewHolder{
		ImageView img_header;
		TextView tv_card_title;
		TextView tv_detail;
		TextView tv_detail2;
		TextView tv_state;
	}
}

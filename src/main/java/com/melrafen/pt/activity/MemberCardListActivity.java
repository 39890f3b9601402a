/*
 * Lists one member's club cards for a trainer. onCreate reads SUB_GUID from the launching intent,
 * and each onResume starts a task that calls a SOAP method on a worker thread through
 * getSoapResult. That method writes retCode, ERRORMESSAGE and loaded into fields. onPostExecute
 * then runs on the main thread and shows either the list, the empty-state text or a toast with the
 * error. MemberCardAdapter draws rows from datas, and tapping a row opens MemberCardDetailActivity
 * with that card's GUID and kind name.
 */
package com.melrafen.pt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class MemberCardListActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    @Bind(R.id.btn_back) ImageButton btnBack;
	@Bind(R.id.memberList) ListView memberList;
    @Bind(R.id.tv_noCard) TextView tvNoCard;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * The list the adapter reads; it is assigned only on the main thread, in onPostExecute, and
	 * stays null until the first successful load.
	 */
	private ArrayList<HashMap<String, String>> datas;
	/**
	 * The cards of the last parsed response, built on the worker thread and handed to datas in
	 * onPostExecute on the main thread.
	 */
	private ArrayList<HashMap<String, String>> loaded;
	/**
	 * Created once, on the first non-empty result; later loads reuse it, because it reads the
	 * datas field directly.
	 */
	private MemberCardAdapter adapter;

	private String ERRORMESSAGE;
	/**
	 * Set by getSoapResult from the response's VALUE property; only "0" counts as success in
	 * doInBackground.
	 */
	private String retCode;
    private String SUB_GUID;
    private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_member_card);
        ButterKnife.bind(this);

        // A missing extra leaves this null, and it is sent to the service as is.
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");
		findViews();
	}

    @Override
    protected void onResume() {
        super.onResume();

        Constant.initServerData(this);
        // The task runs on every resume, so coming back from the detail screen reloads the cards.
        // The four arguments are read from Constant after initServerData, and their order must
        // match proNames in doInBackground.
        new GetClubCardsBySubGuidAsyncTask().execute(SUB_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
    }

    private class GetClubCardsBySubGuidAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(MemberCardListActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // An empty or null list hides the ListView and shows tvNoCard instead.
            if (result) {
                datas = loaded;
                if (null == datas || 0 == datas.size()) {
                    memberList.setVisibility(View.GONE);
                    tvNoCard.setVisibility(View.VISIBLE);
                } else {
                    // Replacing datas and then calling notifyDataSetChanged is enough to show new
                    // rows, since getCount and getView read the field on each call.
                    if (null == adapter) {
                        adapter = new MemberCardAdapter();
                        memberList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    memberList.setVisibility(View.VISIBLE);
                    tvNoCard.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show(MemberCardListActivity.this, ERRORMESSAGE, 3);
            }
            // The progress dialog opened in onPreExecute is dismissed on both the success and the
            // failure path.
            AndroidTools.cancleProgressDialog(MemberCardListActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String methodName = "GetClubCardsBySubGuidForTrainer";
            String[] proNames = {"subGuid", "clubGuid", "trainerGuid", "token"};
            // Needs at least four params, taken in the order given to execute.
            String[] proVals = {params[0], params[1], params[2], params[3]};
            // The returned map is ignored; the outcome arrives through retCode and the other
            // fields.
            getSoapResult(methodName, proNames, proVals);
            return "0".equals(retCode);
        }
    }

	private void findViews() {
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

	/**
	 * Sends one SOAP 1.1 call. Results go to the fields retCode, ERRORMESSAGE and loaded, not to
	 * the returned map. Mismatched name and value counts log an error and return null without any
	 * call.
	 */
	private HashMap<String, String> getSoapResult(String methodName, String[] proNames, String[] proVals) {
		HashMap<String, String> map = new HashMap<String, String>();
		String SOAP_ACTION = Constant.NAMESPACE + methodName;
		if (proNames.length != proVals.length) {
			Log.e(Constant.DEBUG, "传入参数的属性和值不一致!");
			return null;
		} else {
			// Each name/value pair becomes one request property, in array order.
			SoapObject rpc = new SoapObject(Constant.NAMESPACE, methodName);
			for (int i = 0; i < proNames.length; i++) {
				rpc.addProperty(proNames[i], proVals[i]);
			}
			// 添加授权数据 根据自己需求添加
			Element[] header = new Element[1];
			// The header holds a MySoapHeader element with UserName and PassWord children, filled
			// from Constant.
			header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
			Element user = new Element().createElement(Constant.NAMESPACE, "UserName");
			user.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
			header[0].addChild(Node.ELEMENT, user);
			Element pwd = new Element().createElement(Constant.NAMESPACE, "PassWord");
			pwd.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
			header[0].addChild(Node.ELEMENT, pwd);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = header;
			envelope.bodyOut = rpc;
			System.out.println(envelope.bodyOut);

			// 设置与.NET提供的WebService保持较好的兼容性
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			envelope.encodingStyle = "UTF-8";
			// The timeout Constant.TIME_OUT is in milliseconds.
			HttpTransportSE ht = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);
			if (Constant.isDebug) {
				if (Constant.SERVICE_NS == null || "".equals(Constant.SERVICE_NS)) {
					System.out.println("------>the url is not get yet.");
				}
			}
			// Any network, cast or missing-property exception is printed and swallowed; retCode
			// is cleared first, so such a call counts as a failure.
			retCode = null;
			try {
				ht.call(SOAP_ACTION, envelope);
				if (envelope.getResponse() != null) {
					// Expected shape: the response's first property holds VALUE and ERRORMESSAGE
					// as its first two properties, followed by one object per card.
					SoapObject result = (SoapObject) envelope.getResponse();
					SoapObject result1 = (SoapObject) result.getProperty(0);
                    retCode = result1.getProperty("VALUE").toString();
                    ERRORMESSAGE = result1.getProperty("ERRORMESSAGE").toString();

					// For example, 5 properties give cardNum 3, and the loop reads indexes 2, 3
					// and 4.
					int cardNum = result1.getPropertyCount() - 2;
					// A fresh list per response (empty when there are no cards), so the list the
					// adapter reads is never changed off the main thread.
					loaded = new ArrayList<HashMap<String, String>>();
					if (cardNum > 0) {
						for (int i = 2; i < result1.getPropertyCount(); i++) {
							SoapObject detail = (SoapObject) result1.getProperty(i);
							HashMap<String, String> hashMap = new HashMap<String, String>();
							// A card lacking any of these named fields throws into the catch
							// below.
							hashMap.put("CLUBCARD_GUID", detail.getPropertyAsString("CLUBCARD_GUID"));
							hashMap.put("CARDKIND_NAME", detail.getPropertyAsString("CARDKIND_NAME"));
							hashMap.put("CLUBCARD_REMAININGDAYS", detail.getPropertyAsString("CLUBCARD_REMAININGDAYS"));
							hashMap.put("CLUBCARD_REMAININGTIMES", detail.getPropertyAsString("CLUBCARD_REMAININGTIMES"));
							hashMap.put("CLUBCARD_STATE", detail.getPropertyAsString("CLUBCARD_STATE"));
							hashMap.put("LAST_USE_TIME", detail.getPropertyAsString("LAST_USE_TIME"));
                            hashMap.put("CLUBCARD_ID", detail.getPropertyAsString("CLUBCARD_ID"));
							loaded.add(hashMap);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Nothing is ever put into map, so a completed call returns it empty.
		return map;
	}

	private class MemberCardAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter is only attached once datas is non-empty, so datas is set whenever this
			// runs.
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
			ViewHolder holder;
			// A new row is inflated only when no view is recycled; its holder goes into the tag so
			// later reuses skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(MemberCardListActivity.this).inflate(R.layout.member_card_template, null);
				holder = new ViewHolder();
				holder.tv_card_title = (TextView) convertView.findViewById(R.id.tv_card_title);
				holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
				holder.tv_detail2 = (TextView) convertView.findViewById(R.id.tv_detail2);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_memberCardId = (TextView) convertView.findViewById(R.id.tv_memberCardId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HashMap<String, String> data = datas.get(position);
			holder.tv_card_title.setText(data.get("CARDKIND_NAME"));

            String CLUBCARD_ID;
            // An empty card ID shows a placeholder instead of a blank.
            if (StringUtil.isEmpty(data.get("CLUBCARD_ID"))) {
                CLUBCARD_ID = "暂无";
            } else {
                CLUBCARD_ID = data.get("CLUBCARD_ID");
            }
            holder.tv_memberCardId.setText(String.format("会员卡ID：%s", CLUBCARD_ID));

			holder.tv_detail.setText(String.format("剩余天数：%s      剩余次数：%s", data.get("CLUBCARD_REMAININGDAYS"), data.get("CLUBCARD_REMAININGTIMES")));

			String LAST_USE_TIME = data.get("LAST_USE_TIME");
			if (AndroidTools.checkIfNULL(LAST_USE_TIME)) {
				holder.tv_detail2.setText("最近使用：暂无");
			} else {
				try {
					// The absolute difference keeps the duration positive even for a timestamp in
					// the future; for a last use 90 minutes ago, transferTime receives 5,400,000
					// ms.
					long diff = Math.abs(new Date().getTime() - df.parse(LAST_USE_TIME).getTime());
					holder.tv_detail2.setText(String.format("最近使用：%s", Constant.transferTime(diff)));
				} catch (Exception e) {
					e.printStackTrace();
					holder.tv_detail2.setText("最近使用：暂无");
				}
			}

			try {
				// States 0 to 3 each get a label and a color. A null or non-numeric value throws
				// NumberFormatException, which is caught below and shows the error label.
				int CLUBCARD_STATE = Integer.valueOf(data.get("CLUBCARD_STATE"));
				if (CLUBCARD_STATE == 0) {
					holder.tv_state.setText("正常");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state3));
                } else if (CLUBCARD_STATE == 1) {
					holder.tv_state.setText("已过期");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state5));
                } else if (CLUBCARD_STATE == 2) {
					holder.tv_state.setText("已停卡");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state1));
                } else if (CLUBCARD_STATE == 3) {
					holder.tv_state.setText("已销卡");
                    holder.tv_state.setBackgroundColor(getResources().getColor(R.color.state5));
                }
			} catch (Exception e) {
				e.printStackTrace();
				holder.tv_state.setText("状态有误");
			}

			// The listener is set again on every bind, so a recycled row opens the card it
			// currently shows, through the captured final data.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // Only the card GUID and kind name are passed on to the detail screen.
                    intent = new Intent(MemberCardListActivity.this, MemberCardDetailActivity.class);
                    intent.putExtra("CLUBCARD_GUID", data.get("CLUBCARD_GUID"));
                    intent.putExtra("CARDKIND_NAME", data.get("CARDKIND_NAME"));

					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches the five TextViews of one row, created when that row is inflated.
	 */
	private class ViewHolder {
		TextView tv_card_title;
        TextView tv_memberCardId;
		TextView tv_detail;
		TextView tv_detail2;
		TextView tv_state;
	}
}

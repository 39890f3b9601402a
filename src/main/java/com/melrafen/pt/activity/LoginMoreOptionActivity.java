/*
 * Lets the user pick one of several accounts returned by a login and continue with it. onCreate
 * reads the list from the "all_users" extra into mDataList. UserAdapter shows that list with a
 * radio button on the selected row, and tapping a row moves the selection. The login button runs
 * saveDate to store the GUID and token of the selected account, then opens CheckItemActivity and
 * finishes; back only finishes. The adapter and saveDate both read mDataList, which is assigned
 * only in onCreate.
 */
package com.melrafen.pt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrafen.pt.R;
import com.melrafen.pt.application.MyApplication;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.LoginBean;
import com.melrafen.pt.mine.RoundedImageView;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoginMoreOptionActivity extends ActivityForSystemBarTint implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.more_user_list)
    ListView moreUserList;
    @Bind(R.id.more_user_login)
    Button moreUserLogin;
    /**
     * The list is null when the extra is absent, in which case getCount returns 0 and saveDate
     * stores nothing.
     */
    public List<LoginBean.ResultEntity> mDataList;
    private UserAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_login_option);
        ButterKnife.bind(this);
        // The extra is the account list that LoginActivity puts under "all_users" as a
        // Serializable.
        mDataList = (List<LoginBean.ResultEntity>)getIntent().getSerializableExtra("all_users");
        initWidget();
    }

    private void initWidget() {
        btnBack.setOnClickListener(this);
        moreUserLogin.setOnClickListener(this);
        moreUserList.setOnItemClickListener(this);
        mAdapter = new UserAdapter(this);
        moreUserList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.more_user_login:
                // saveDate runs before the intent is started, so Constant already holds the chosen
                // GUID and token when CheckItemActivity starts.
                saveDate();
                Intent intent = new Intent(this, CheckItemActivity.class);
                intent.putExtra("type", "LoginActivity");
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            mAdapter.setSelected(position);
        }
    }

    private class UserAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Starts at 0, so the first account is preselected and is used if the user taps login
         * without choosing a row.
         */
        private int mSelected = 0;
        /**
         * Formats the registration time as year-month-day followed by 24-hour time.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        public UserAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * notifyDataSetChanged redraws the visible rows, so the radio button moves to the new row.
         */
        public void setSelected(int position) {
            mSelected = position;
            notifyDataSetChanged();
        }

        public int getSelected() {
            return mSelected;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // kept as the tag, and a reused row takes its holder back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_more_user_option, parent, false);
                holder.mUserAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_user_avater);
                holder.mUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.mUserId = (TextView) convertView.findViewById(R.id.tv_user_id);
                holder.mUserEmail = (TextView) convertView.findViewById(R.id.tv_user_email);
                holder.mUserDate = (TextView)convertView.findViewById(R.id.tv_user_date);
                holder.mRadio = (RadioButton) convertView.findViewById(R.id.rb_select);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the checked state, because a recycled row may still carry a check
            // from an earlier position.
            if (mSelected == position) {
                holder.mRadio.setChecked(true);
            } else {
                holder.mRadio.setChecked(false);
            }

            LoginBean.ResultEntity user = (LoginBean.ResultEntity) getItem(position);
            if (user != null) {
                // The avatar is requested only when the URL is non-empty.
                if (!TextUtils.isEmpty(user.getAvatarurl())) {
                    ImageLoader.getInstance().displayImage(user.getAvatarurl(), holder.mUserAvatar,
                            MyApplication.getDefImageOptions(), MyApplication.getLoadingListener());
                }
                holder.mUserName.setText(user.getNickname());
                holder.mUserId.setText(mContext.getString(R.string.more_user_id, user.getUniqueid()));
                holder.mUserEmail.setText(mContext.getString(R.string.more_user_email, user.getEmail()));
                String date = user.getRegistertime();
                try {
                    // Date(String) parses the registertime text. A null or unparseable value
                    // throws, and the catch blanks the date line instead.
                    Date registerDate = new Date(date);
                    holder.mUserDate.setText(mContext.getString(R.string.more_user_date, sdf.format(registerDate)));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mUserDate.setText("");
                }
            }

            return convertView;
        }
        private class ViewHolder {
            RoundedImageView mUserAvatar;
            TextView mUserName;
            TextView mUserId;
            TextView mUserEmail;
            TextView mUserDate;
            RadioButton mRadio;
        }
    }

    /**
     * Stores the selected account the same way a single-account login does. The bounds check
     * covers the index: with three accounts and row 2 selected, the third account is saved, and
     * with an empty list nothing is saved.
     */
    private void saveDate() {
        if (mAdapter != null && mDataList != null && mAdapter.getSelected() < mDataList.size()) {
            LoginBean.ResultEntity user = mDataList.get(mAdapter.getSelected());
            Constant.GUID = user.getGuid();
            Constant.UTOKEN = user.getToken();
            SpUtils.put(LoginMoreOptionActivity.this, Constant.GUID_SP, Constant.GUID);
            SpUtils.put(LoginMoreOptionActivity.this, Constant.UTOKEN_SP, Constant.UTOKEN);

            LogUtils.printI("guid:" + SpUtils.get(LoginMoreOptionActivity.this, Constant.GUID_SP, ""));


        }
    }
}

/*
 * Drives the trainer home screen. onCreate binds the views, wires the click listeners and the task
 * adapter, starts the update check and draws the stored avatar. onResume and onNewIntent start
 * background fetches of the profile and today's tasks. These fetches call SoapUtil off the UI
 * thread and change views only in onPostExecute. The back key opens a confirm dialog whose confirm
 * button calls ActivityContainerUtil.finishAllActivity.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.melrafen.pt.R;
import com.melrafen.pt.adapter.MyTaskLvAdapter;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.bean.SoapResult;
import com.melrafen.pt.mine.RoundedImageView;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AnimateFirstDisplayListener;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Home screen showing the trainer's profile, shortcuts to the other screens and today's task list.
 * The user info fetch writes its result into a field that onPostExecute reads back on the UI
 * thread; today's task fetch hands its rows to datas in onPostExecute.
 */
public class MainActivity extends ActivityForSystemBarTint implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * ButterKnife fills these fields in bind, so they must stay non-private and are only usable
     * after ButterKnife.bind in onCreate.
     */
    @Bind(R.id.iv_main_userphoto)
    RoundedImageView ivMainUserphoto;
    @Bind(R.id.tv_main_clubname)
    TextView tvMainClubname;
    @Bind(R.id.tv_main_username)
    TextView tvMainUsername;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.tv_main_subject)
    TextView tvMainSubject;
    @Bind(R.id.tv_main_course)
    TextView tvMainCourse;
    @Bind(R.id.tv_main_schedule)
    TextView tvMainSchedule;
    @Bind(R.id.tv_main_analysis)
    TextView tvMainAnalysis;
    @Bind(R.id.lv_main_task)
    ListView lvMainTask;
    @Bind(R.id.tv_main_notask)
    TextView tvMainNotask;

    /**
     * Reused for every navigation, so it only holds the most recently started intent.
     */
    private Intent intent;

    /**
     * Built once in onCreate and shared by every setAvatar call, so the placeholder and caching
     * rules stay the same for each reload.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private AlertView mAlertView;

    /**
     * Written by GetUserInfoAsyncTask on its worker thread and read back in onPostExecute. A null
     * SOAP result leaves the value from an earlier fetch in place.
     */
    private ArrayList<HashMap<String, String>> userDatas;


    /**
     * Holds the rows last handed to mTaskLvAdapter, so onItemClick positions index the same list
     * the ListView shows.
     */
    private ArrayList<HashMap<String, String>> datas;
    private MyTaskLvAdapter mTaskLvAdapter;
    /**
     * Lets only the first successful profile fetch after a create or new intent redraw the avatar.
     * Later fetches just store the new path.
     */
    private boolean isActivityCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with ActivityContainerUtil, which is what the exit dialog's
        // finishAllActivity call relies on.
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because the ids are looked up in the layout that was just
        // inflated.
        ButterKnife.bind(this);

        // The same placeholder drawable is shown while loading, for an empty URI and on a decode
        // or network failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_class_no_photo)
                .showImageForEmptyUri(R.drawable.avatar_class_no_photo)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.avatar_class_no_photo)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();                                   //构建完成

        // Needs the bound views and sets up the adapter before any task's onPostExecute can call
        // setData.
        findViews();

        initUmeng();

        // Shows the avatar path stored from an earlier session right away, before the profile
        // fetch returns a fresh one.
        setAvatar();


    }

    private void initUmeng() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);//开启全网下载
        UmengUpdateAgent.update(this); //开启自动检查更新
        UmengUpdateAgent.setUpdateAutoPopup(false);//取消弹窗(做自己提示)

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only the two codes with existing notes are handled. Every other status falls to
                // default and is ignored silently.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                        break;
                    case 2: // none wifi
                        ToastUtil.show(MainActivity.this, "没有wifi连接， 只在wifi下更新", 3);
                        break;
                    default:
                        break;
                }
            }
        });

//回调接口
        UmengUpdateAgent.setDownloadListener(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-arms the one-time avatar refresh, so a re-delivered intent redraws the avatar once
        // fresh profile data arrives.
        isActivityCreate = true;
        setAvatar();
        // THREAD_POOL_EXECUTOR lets both fetches run in parallel instead of queuing on AsyncTask's
        // serial executor.
        new GetUserInfoAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GetTodayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//获取当天任务

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the server settings in Constant before the tasks below read its GUID,
        // CLUB_GUID and UTOKEN fields.
        Constant.initServerData(this);
        new GetUserInfoAsyncTask().execute();
        // Falls back to the default text when no club has been stored under "club".
        String club = (String) SpUtils.get(this, "club", "暂无");

        tvMainClubname.setText(String.format("工作俱乐部：%s", club));
        // Runs on the thread pool, like GetTodayTask below, so the profile and task requests
        // overlap.
        new GetUserInfoAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GetTodayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//获取当天任务


    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        intent = new Intent(this, MemberDetailActivity.class);
        // SUBGUID is one of the properties GetTodayTask requests, so each tapped row carries the
        // member id that MemberDetailActivity receives.
        intent.putExtra("SUB_GUID", datas.get(position).get("SUBGUID"));
        startActivity(intent);
    }


    private void findViews() {
        tvSetting.setOnClickListener(this);
        tvMainSubject.setOnClickListener(this);
        tvMainCourse.setOnClickListener(this);
        tvMainSchedule.setOnClickListener(this);
        tvMainAnalysis.setOnClickListener(this);
        // Shows the cached name until GetUserInfoAsyncTask overwrites both the preference and this
        // text.
        tvMainUsername.setText((CharSequence) SpUtils.get(this, "REAL_NAME", "暂无"));
        lvMainTask.setOnItemClickListener(this);

        // The adapter starts without rows. GetTodayTask.onPostExecute supplies them through
        // setData.
        mTaskLvAdapter = new MyTaskLvAdapter(this);
        lvMainTask.setAdapter(mTaskLvAdapter);

    }

    private void setAvatar() {
        //设置头像
        final String AvatorUrl = (String) SpUtils.get(this, "AVATAR", "");
        // The stored avatar path is appended to Constant.IMAGEURL, and the loader applies the
        // placeholder rules from options if that URL fails.
        final String path = Constant.IMAGEURL + AvatorUrl;
        imageLoader.displayImage(path, ivMainUserphoto, options, animateFirstListener);

    }

    @Override
    public void onClick(View v) {
        // Only these five ids have this activity as their click listener, so each branch opens one
        // screen and the activity stays on the back stack.
        switch (v.getId()) {
            case R.id.tv_setting:
                LogUtils.printI("主界面guid:" + Constant.GUID);
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_main_subject:
                intent = new Intent(this, InstanceSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main_course:
                intent = new Intent(this, ClassCardSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main_schedule:
                intent = new Intent(this, TaskScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main_analysis:
                intent = new Intent(this, SalesPerformanceActivity.class);
                startActivity(intent);
                break;
        }
    }


    // 控制是否退出APP

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 reacts only to the first key-down of a press, so holding the back
        // key does not toggle the dialog repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A second back press while the dialog is open closes it instead of stacking a new
            // one.
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
            } else {
                mAlertView = new AlertView(
                        "温馨提示", "确定退出程序？", "取消",
                        new String[]{"确定"}, null, this,
                        AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the first entry of the button array, the confirm
                                // button. The cancel button leaves the app running.
                                if (position == 0) {
                                    ActivityContainerUtil.finishAllActivity();

                                }
                            }

                        });
                mAlertView.setCancelable(true);
                mAlertView.show();
            }
            // Returning true consumes the back key, so the default handling never finishes the
            // activity without confirmation.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * 获取老师信息
     */
    private class GetUserInfoAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {


            // The values array below is matched to these keys by index, so both arrays must keep
            // the same order.
            String[] keys = new String[]{"memberGuid", "token"};//顺序不能错
            String[] values = new String[]{Constant.GUID, Constant.UTOKEN};


            String[] properties = new String[]{"UNIQUE_ID", "NICK_NAME", "REAL_NAME", "BIRTHDAY", "EMAIL", "MOBILE",
                    "SEX", "HIGH", "AVATAR", "AVATAR_VERSION", "BEAN", "SINA_TOKEN", "IS_TRAINER", "INTRO"};


            // Requests these properties of the member. Only REAL_NAME and AVATAR from the first
            // row are used in onPostExecute.
            SoapResult userinfoSoapResult = SoapUtil.getSoapResult_no_value("GetMemberInfo", keys, values, properties);

            if (userinfoSoapResult != null) {
                userDatas = userinfoSoapResult.getDatas();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // An empty or missing result leaves the cached name and avatar untouched.
            if (userDatas != null && userDatas.size() > 0) {
                SpUtils.put(MainActivity.this, "REAL_NAME", userDatas.get(0).get("REAL_NAME"));
                tvMainUsername.setText(userDatas.get(0).get("REAL_NAME"));
                String avatarPath = userDatas.get(0).get("AVATAR");
                SpUtils.put(MainActivity.this, "AVATAR", avatarPath);
                // For example, after onCreate the first successful fetch redraws the avatar and
                // clears the flag. The fetches started by later onResume calls only update the
                // stored AVATAR value.
                if (isActivityCreate) {
                    setAvatar();
                    isActivityCreate = false;
                }

            }
        }
    }

    /**
     * 获取今日任务;
     */
    private class GetTodayTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts as the list on show and takes the fetched rows; onPostExecute makes it datas, so
         * a row tap never indexes rows the adapter does not show yet.
         */
        private ArrayList<HashMap<String, String>> rows = datas;

        @Override
        protected Void doInBackground(Void... params) {


            // The service reads these parameters by position, matching the values built below
            // index by index.
            String[] keys = new String[]{"date", "clubGuid", "consultantGuid", "token"};//顺序不能错
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formats the current day in the device's default time zone as year-month-day, so the
            // server is asked for the tasks dated on the local calendar day.
            String todayTime = simpleDateFormat.format(new Date());
            String[] values = new String[]{todayTime, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};


            String[] properties1 = new String[]{"TASK_GUID", "TASK_REMINDERTIME", "TASK_DETAIL", "TASK_STATE", "SUBGUID", "SUBNAME"};


            // Each returned row holds these six properties, including the SUBGUID that onItemClick
            // forwards.
            SoapResult mTodayTaskSoapResult = SoapUtil.getSoapResult_order("GetConsultantTasksByDate", keys, values, properties1);
            if (mTodayTaskSoapResult != null) {
                LogUtils.i("mTodayTaskSoapResult:" + mTodayTaskSoapResult.toString());
            }
            // On a failed call rows keeps the list captured when the task was created, so the
            // screen keeps showing the previous tasks.
            if (mTodayTaskSoapResult != null)
                rows = mTodayTaskSoapResult.getDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so datas and the adapter change together before any later row
            // tap reads datas.
            datas = rows;
            // Only a non-empty list reaches the adapter. A null or empty result shows the no-task
            // text and hides the list.
            if (datas != null && datas.size() > 0) {
                tvMainNotask.setVisibility(View.GONE);
                lvMainTask.setVisibility(View.VISIBLE);
                LogUtils.i("有数据，设置适配器");

                mTaskLvAdapter.setData(datas);
            } else {
                // The else branch does not call setData, so the adapter keeps its old rows while
                // the list is hidden.
                lvMainTask.setVisibility(View.GONE);
                tvMainNotask.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * onCreate binds the views and makes the activity itself the click listener of the back button and
 * the eight action buttons. onResume reloads the server settings and session into Constant and
 * starts GetSubjectDetailAsyncTask. That task fetches the subject in the background, then on the
 * UI thread stores it in subject and fills the header through showSubject. onClick reads subject
 * only for the edit and class-card buttons, so the other screens open even before the first load
 * ends. Every screen opened from here gets SUB_GUID.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.application.MyApplication;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.mine.RoundedImageView;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * The subject's hub: shows the subject whose guid arrives in the "SUB_GUID" extra and opens the
 * screens that work on it (edit, club cards, class cards, contacts, tasks, assignment history,
 * balance).
 */
public class MemberDetailActivity extends ActivityForSystemBarTint implements View.OnClickListener {

	@Bind(R.id.btn_back)
	ImageButton btnBack;
	@Bind(R.id.iv_member_photo)
	RoundedImageView ivMemberPhoto;
	@Bind(R.id.tv_member_name)
	TextView tvMemberName;
	@Bind(R.id.tv_member_searchid)
	TextView tvMemberSearchid;
	@Bind(R.id.tv_member_mobile)
	TextView tvMemberMobile;
	@Bind(R.id.tv_member_consultant)
	TextView tvMemberConsultant;
	@Bind(R.id.tv_member_lastcontact)
	TextView tvMemberLastcontact;
	@Bind(R.id.btn_member_edit)
	Button btnMemberEdit;
	@Bind(R.id.btn_member_clubcard)
	Button btnMemberClubcard;
	@Bind(R.id.btn_member_classcard)
	Button btnMemberClasscard;
	@Bind(R.id.btn_member_contact)
	Button btnMemberContact;
	@Bind(R.id.btn_member_task)
	Button btnMemberTask;
	@Bind(R.id.btn_member_trainer_record)
	Button btnMemberTrainerRecord;
	@Bind(R.id.btn_member_consultant_record)
	Button btnMemberConsultantRecord;
	@Bind(R.id.btn_member_amount)
	Button btnMemberAmount;

	/** The subject's fields, in the names that EditInstanceActivity reads as extras. */
	private static final String[] EDIT_FIELDS = { "SUB_GUID", "SUB_SEARCHID", "SUB_NAME", "SUB_MOBILE",
			"SUB_SEX", "SUB_PASSPORTNUM", "SUB_BIRTHDAY", "SUB_QQ", "SUB_EMAIL", "SUB_COMMENT", "SUB_PASSPORT" };
	/**
	 * Names of the fields read from the reply's SUBJECT element; the first eleven equal
	 * EDIT_FIELDS, and the last three (photo, consultant, last contact) are only shown on this
	 * screen.
	 */
	private static final String[] FIELDS = { "SUB_GUID", "SUB_SEARCHID", "SUB_NAME", "SUB_MOBILE",
			"SUB_SEX", "SUB_PASSPORTNUM", "SUB_BIRTHDAY", "SUB_QQ", "SUB_EMAIL", "SUB_COMMENT", "SUB_PASSPORT",
			"SUB_PHOTOURL", "SUB_CONSULTANTNAME", "LAST_CONTACT_TIME" };

	/**
	 * Guid of the shown subject, read once in onCreate from the extra of the same name, then sent
	 * with the request and with every screen opened from here.
	 */
	private String SUB_GUID;
	/**
	 * The last subject loaded successfully, keyed by the names in FIELDS; null until the first
	 * load succeeds, and replaced by each later success.
	 */
	private HashMap<String, String> subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainerUtil.addActivity(this);
		setContentView(R.layout.activity_member_detail);
		// Has to follow setContentView, because the binder looks the ids up in the inflated
		// layout; the listener loop below needs the bound fields, which are null before this call.
		ButterKnife.bind(this);

		SUB_GUID = getIntent().getStringExtra("SUB_GUID");
		for (View view : new View[] { btnBack, btnMemberEdit, btnMemberClubcard, btnMemberClasscard,
				btnMemberContact, btnMemberTask, btnMemberTrainerRecord, btnMemberConsultantRecord, btnMemberAmount }) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * Constant is refreshed first so that the request uses the session saved in the preferences.
	 * The four task arguments are positional and have to match the key order in doInBackground:
	 * subject guid, club guid, Constant.GUID as consultantGuid, token.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/** 获取服务器路径相关数据 */
		Constant.initServerData(this);
		// Reloaded on every resume, so an edit shows when the edit screen closes.
		new GetSubjectDetailAsyncTask().execute(SUB_GUID, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Cases that open a screen leave intent set and break to the shared SUB_GUID extra below;
		// back and unknown ids return before reaching it.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.btn_member_edit:
			// Editing needs the subject's fields, so it waits for them.
			if (subject == null) {
				return;
			}
			intent = new Intent(this, EditInstanceActivity.class);
			for (String field : EDIT_FIELDS) {
				// A field absent from the map is put as a null extra.
				intent.putExtra(field, subject.get(field));
			}
			break;
		case R.id.btn_member_clubcard:
			intent = new Intent(this, MemberCardListActivity.class);
			break;
		case R.id.btn_member_classcard:
			intent = new Intent(this, ClassCardListActivity.class);
			// Unlike edit, the class-card screen opens without a loaded subject and then gets an
			// empty name.
			intent.putExtra("SUB_NAME", subject == null ? "" : AndroidTools.filterAnyType2Empty(subject.get("SUB_NAME")));
			break;
		case R.id.btn_member_contact:
			intent = new Intent(this, ContactRecordActivity.class);
			break;
		case R.id.btn_member_task:
			intent = new Intent(this, TaskRecordActivity.class);
			break;
		case R.id.btn_member_trainer_record:
			intent = new Intent(this, CoachDistributionRecord.class);
			break;
		case R.id.btn_member_consultant_record:
			intent = new Intent(this, ConsultantDistributionRecord.class);
			break;
		case R.id.btn_member_amount:
			intent = new Intent(this, MineAmountChangeActivity.class);
			break;
		default:
			return;
		}
		intent.putExtra("SUB_GUID", SUB_GUID);
		startActivity(intent);
	}

	/**
	 * Called only after a successful load, so subject is set. An empty last-contact time shows 暂无.
	 * An empty photo path leaves the image view untouched, so a subject without a photo keeps
	 * whatever the view already showed.
	 */
	private void showSubject() {
		tvMemberName.setText(AndroidTools.filterAnyType2Empty(subject.get("SUB_NAME")));
		tvMemberSearchid.setText(AndroidTools.filterAnyType2Empty(subject.get("SUB_SEARCHID")));
		tvMemberMobile.setText(AndroidTools.filterAnyType2Empty(subject.get("SUB_MOBILE")));
		tvMemberConsultant.setText(AndroidTools.filterAnyType2Empty(subject.get("SUB_CONSULTANTNAME")));
		String lastContact = AndroidTools.filterAnyType2Empty(subject.get("LAST_CONTACT_TIME"));
		tvMemberLastcontact.setText("".equals(lastContact) ? "暂无" : lastContact);
		String photo = AndroidTools.filterAnyType2Empty(subject.get("SUB_PHOTOURL"));
		if (!"".equals(photo)) {
			// The reply holds a path that is appended to the IMAGEURL2 prefix. The shared options
			// and listener come from MyApplication, so the image is cached and fades in only on
			// its first display.
			ImageLoader.getInstance().displayImage(Constant.IMAGEURL2 + photo, ivMemberPhoto,
					MyApplication.getDefImageOptions(), MyApplication.getLoadingListener());
		}
	}

	/**
	 * Each execute sends one GetSubjectDetailv2 request. Fields written in doInBackground are read
	 * in onPostExecute, which AsyncTask runs after it.
	 */
	private class GetSubjectDetailAsyncTask extends AsyncTask<String, Void, Boolean> {

		private ResultInstance resultInstance;
		private boolean isTokenInvalid;

		@Override
		protected Boolean doInBackground(String... params) {
			// keys and params are passed side by side, so their orders have to agree.
			String[] keys = { "subGuid", "clubGuid", "consultantGuid", "token" };
			resultInstance = AndroidTools.getSoapResultHashMap("GetSubjectDetailv2", keys, params, "SUBJECT", FIELDS);
			// Success needs all three: a parsed reply, the return code "0" and a SUBJECT map.
			if (resultInstance != null && "0".equals(resultInstance.VALUE) && resultInstance.hashMap != null) {
				return true;
			}
			// On failure, checkIsTokenValid is given the same method, keys and params; its result
			// chooses the branch in onPostExecute.
			isTokenInvalid = AndroidTools.checkIsTokenValid("GetSubjectDetailv2", keys, params, 2);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// Runs on the UI thread, so subject and the views are only touched there. A failure
			// with no reply shows a fixed message; otherwise the server's ERRORMESSAGE is shown.
			if (isSuccess) {
				subject = resultInstance.hashMap;
				showSubject();
			} else if (isTokenInvalid) {
				AndroidTools.tokenInvaidToOtherAct(true, MemberDetailActivity.this);
			} else {
				ToastUtil.show(MemberDetailActivity.this,
						resultInstance == null ? "获取数据为空！" : resultInstance.ERRORMESSAGE, 3);
			}
		}
	}
}

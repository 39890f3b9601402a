/*
 * Builds a two-tab search form, one tab for class cards and one for card instances, and hands the
 * collected input to ClassCardSearchResultActivity as a string array. onCreate binds the views,
 * makes this activity the single click listener and groups the radio-style option views into
 * ordered lists. onClick then flips checkbox flags, radio orders or the visible tab in fields that
 * generateConditions reads. Tapping the card-type field starts an AsyncTask that fetches the
 * trainer's card types through AndroidTools.getSoapResultLists and offers them in an AlertView,
 * whose choice fills cardSouce. Each search button calls generateConditions before building its
 * intent, so the arrays hold the current input.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ResultInstance;
import com.melrafen.pt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ClassCardSearchActivity extends ActivityForSystemBarTint implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.filter_card)
    Button filterCard;
    @Bind(R.id.filter_instance)
    Button filterInstance;
    @Bind(R.id.et_1)
    EditText et1;
    @Bind(R.id.et_2)
    EditText et2;
    @Bind(R.id.tv_state2_1)
    TextView tvState21;
    @Bind(R.id.tv_state2_2)
    TextView tvState22;
    @Bind(R.id.tv_state2_3)
    TextView tvState23;
    @Bind(R.id.btnInstance)
    Button btnInstance;
    @Bind(R.id.layout_instance)
    ScrollView layoutInstance;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.et_card)
    EditText etCard;
    @Bind(R.id.layout_card_id)
    LinearLayout layoutCardId;
    @Bind(R.id.et_day1)
    EditText etDay1;
    @Bind(R.id.et_num1)
    EditText etNum1;
    @Bind(R.id.tv_state1)
    TextView tvState1;
    @Bind(R.id.tv_state2)
    TextView tvState2;
    @Bind(R.id.tv_state3)
    TextView tvState3;
    @Bind(R.id.tv_order1)
    TextView tvOrder1;
    @Bind(R.id.tv_order2)
    TextView tvOrder2;
    @Bind(R.id.tv_order3)
    TextView tvOrder3;
    @Bind(R.id.tv_order4)
    TextView tvOrder4;
    @Bind(R.id.btnCard)
    Button btnCard;
    @Bind(R.id.layout_card)
    ScrollView layoutCard;
    /**
     * 0 means the card tab and 1 means the instance tab, set by the filter buttons. It decides
     * which condition array generateConditions fills and is also sent as the "type" extra.
     */
    private int tabIndex = 0;
    /**
     * Each card_state flag is 0 or 1 and is flipped by its tvState view. generateConditions turns
     * the set flags into status codes in condition1[4].
     */
    private int card_state1 = 0;
    private int card_state2 = 0;
    private int card_state3 = 0;
    /**
     * 0 until an order option is tapped, then 1 to 4 by position in tv_card_orders.
     */
    private int cardOrder = 0;
    /**
     * The same for the state options of the instance tab: 0 until one is tapped, then 1 to 3.
     */
    private int instanceOrder = 0;
    /**
     * The list order matters: a view's index plus one becomes instanceOrder, and the same holds
     * for tv_card_orders and cardOrder.
     */
    private ArrayList<TextView> tv_instance_orders;
    private ArrayList<TextView> tv_card_orders;

    /**
     * Card-tab conditions, in this order: member id, card type guid, days, number, status codes,
     * order.
     */
    private String[] condition1 = new String[6];
    /**
     * Instance-tab conditions, in this order: first field, second field, order.
     */
    private String[] condition2 = new String[3];

    /**
     * Written by the AsyncTask's doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards on the UI thread.
     */
    private ResultInstance resultInstance;
    private ArrayList<HashMap<String, String>> datas;
    /**
     * Guid of the chosen card type. It stays null until the dialog is used, and is "" when the
     * final catch-all entry is picked.
     */
    private String cardSouce;
    /**
     * Kept so onKeyDown can close an open dialog.
     */
    private AlertView mAlertView;
    /**
     * Scratch drawable shared by every click handler and overwritten on each use.
     */
    private Drawable img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_class_card_search);
        ButterKnife.bind(this);
        findViews();
        // Shows the card tab first, matching the initial tabIndex of 0.
        layoutInstance.setVisibility(View.GONE);
        layoutCard.setVisibility(View.VISIBLE);
        // The lists are rebuilt rather than appended to, so each view appears once even if
        // onCreate runs again on the same instance.
        if (tv_instance_orders == null) {
            tv_instance_orders = new ArrayList<>();
        } else {
            tv_instance_orders.clear();
        }
        tv_instance_orders.add(tvState21);
        tv_instance_orders.add(tvState22);
        tv_instance_orders.add(tvState23);

        if (tv_card_orders == null) {
            tv_card_orders = new ArrayList<>();
        } else {
            tv_card_orders.clear();
        }
        tv_card_orders.add(tvOrder1);
        tv_card_orders.add(tvOrder2);
        tv_card_orders.add(tvOrder3);
        tv_card_orders.add(tvOrder4);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation.
        Constant.initServerData(this);
    }

    /**
     * Uses the bound fields, so it must run after ButterKnife.bind or every call here would hit
     * null.
     */
    private void findViews() {
        btnCard.setOnClickListener(this);
        btnInstance.setOnClickListener(this);
        filterCard.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        filterInstance.setOnClickListener(this);
        layoutCardId.setOnClickListener(this);
        etCard.setOnClickListener(this);
        tvState1.setOnClickListener(this);
        tvState2.setOnClickListener(this);
        tvState3.setOnClickListener(this);
        tvOrder1.setOnClickListener(this);
        tvOrder2.setOnClickListener(this);
        tvOrder3.setOnClickListener(this);
        tvOrder4.setOnClickListener(this);
        tvState21.setOnClickListener(this);
        tvState22.setOnClickListener(this);
        tvState23.setOnClickListener(this);
    }

    /**
     * 获取查询条件
     */
    private void generateConditions() {
        // Only the array for the current tab is refreshed; the other keeps whatever it held from
        // an earlier search.
        if (tabIndex == 0) {
            condition1[0] = etId.getText().toString().trim();
            condition1[1] = cardSouce;
            condition1[2] = etDay1.getText().toString().trim();
            condition1[3] = etNum1.getText().toString().trim();
            StringBuilder sbBuilder = new StringBuilder();
            // The flags map to codes that are out of their own order: state1 gives "0", state2
            // gives "2" and state3 gives "1". For example, state1 and state3 checked build "0,1,"
            // before trimming.
            if (card_state1 == 1) {
                sbBuilder.append("0,");
            }
            if (card_state2 == 1) {
                sbBuilder.append("2,");
            }
            if (card_state3 == 1) {
                sbBuilder.append("1,");
            }
            // Drops the trailing comma, so "0,1," becomes "0,1". With no flags set the result is
            // the empty string.
            if (sbBuilder.length() != 0) {
                sbBuilder.deleteCharAt(sbBuilder.length() - 1);
            }
            condition1[4] = sbBuilder.toString();
            // Sent as "0" when no order option has been tapped.
            condition1[5] = cardOrder + "";
        } else if (tabIndex == 1) {
            condition2[0] = et1.getText().toString().trim();
            condition2[1] = et2.getText().toString().trim();
            condition2[2] = instanceOrder + "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // generateConditions must come first, because the array is passed to the intent as it
            // stands at this moment.
            case R.id.btnCard:
                generateConditions();
                Intent card = new Intent(ClassCardSearchActivity.this, ClassCardSearchResultActivity.class);
                card.putExtra("type", tabIndex);
                card.putExtra("conditions", condition1);
                startActivity(card);
                break;
            case R.id.btnInstance:
                generateConditions();
                Intent intent = new Intent(ClassCardSearchActivity.this, ClassCardSearchResultActivity.class);
                intent.putExtra("type", tabIndex);
                intent.putExtra("conditions", condition2);
                startActivity(intent);
                break;
            // The row and the text field both open the card-type picker. Each tap starts a new
            // request, with the club guid, trainer guid and token in the order doInBackground
            // expects.
            case R.id.layout_card_id:
            case R.id.et_card:
                new GetCardTypeByTrainerGuidAsyncTask().execute(new String[]{Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN});
                break;
            case R.id.tv_state1:
                // Toggles the flag and swaps the checkbox icon to match. Without bounds the
                // drawable would not be drawn, hence the setBounds step.
                if (card_state1 == 1) {
                    card_state1 = 0;
                    img = getResources().getDrawable(R.drawable.checkbox_off);
                } else {
                    card_state1 = 1;
                    img = getResources().getDrawable(R.drawable.checkbox_on);
                }
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                tvState1.setCompoundDrawables(img, null, null, null);
                break;
            case R.id.tv_state2:
                if (card_state2 == 1) {
                    card_state2 = 0;
                    img = getResources().getDrawable(R.drawable.checkbox_off);
                } else {
                    card_state2 = 1;
                    img = getResources().getDrawable(R.drawable.checkbox_on);
                }
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                tvState2.setCompoundDrawables(img, null, null, null);
                break;
            case R.id.tv_state3:
                if (card_state3 == 1) {
                    card_state3 = 0;
                    img = getResources().getDrawable(R.drawable.checkbox_off);
                } else {
                    card_state3 = 1;
                    img = getResources().getDrawable(R.drawable.checkbox_on);
                }
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                tvState3.setCompoundDrawables(img, null, null, null);
                break;
            // Switches to the card tab: swaps which layout is visible and which filter button
            // shows the pressed background and colour. The instance case below mirrors it.
            case R.id.filter_card:
                tabIndex = 0;
                layoutInstance.setVisibility(View.GONE);
                layoutCard.setVisibility(View.VISIBLE);
                filterCard.setBackgroundResource(R.drawable.btn_friend_nav_left_press);
                filterInstance.setBackgroundResource(R.drawable.btn_friend_nav_right);
                filterCard.setTextColor(getResources().getColor(R.color.unbook_right));
                filterInstance.setTextColor(getResources().getColor(R.color.color_member));
                break;
            case R.id.filter_instance://课程预约
                tabIndex = 1;
                layoutInstance.setVisibility(View.VISIBLE);
                layoutCard.setVisibility(View.GONE);
                filterCard.setBackgroundResource(R.drawable.btn_friend_nav_left);
                filterInstance.setBackgroundResource(R.drawable.btn_friend_nav_right_press);
                filterCard.setTextColor(getResources().getColor(R.color.color_member));
                filterInstance.setTextColor(getResources().getColor(R.color.unbook_right));
                break;
            // Each instance state option goes through the radio helper, which sets instanceOrder
            // from the view's position.
            case R.id.tv_state2_1:
                disSelectedState(tvState21);
                break;
            case R.id.tv_state2_2:
                disSelectedState(tvState22);
                break;
            case R.id.tv_state2_3:
                disSelectedState(tvState23);
                break;
            case R.id.tv_order1:
                disSelectedState2(tvOrder1);
                break;
            case R.id.tv_order2:
                disSelectedState2(tvOrder2);
                break;
            case R.id.tv_order3:
                disSelectedState2(tvOrder3);
                break;
            case R.id.tv_order4:
                disSelectedState2(tvOrder4);
                break;
            default:
                break;
        }
    }

    /**
     * 选择进行状态
     *
     * @param tv_order
     */
    private void disSelectedState(TextView tv_order) {
        // Radio behaviour: the tapped view gets radiobox_on and every other view in the list gets
        // radiobox_off. instanceOrder records the choice for generateConditions.
        for (int i = 0; i < tv_instance_orders.size(); i++) {
            TextView textView = tv_instance_orders.get(i);
            if (textView.equals(tv_order)) {
                img = getResources().getDrawable(R.drawable.radiobox_on);
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                textView.setCompoundDrawables(img, null, null, null);
                instanceOrder = i + 1;
            } else {
                img = getResources().getDrawable(R.drawable.radiobox_off);
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                textView.setCompoundDrawables(img, null, null, null);
            }
        }
    }

    /**
     * 选择卡查询的排序
     *
     * @param tv_order
     */
    private void disSelectedState2(TextView tv_order) {
        // Radio behaviour for the card order options: the tapped view gets radiobox_on, the others
        // radiobox_off, and cardOrder records the tapped position.
        for (int i = 0; i < tv_card_orders.size(); i++) {
            TextView textView = tv_card_orders.get(i);
            if (textView.equals(tv_order)) {
                img = getResources().getDrawable(R.drawable.radiobox_on);
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                textView.setCompoundDrawables(img, null, null, null);
                // Index plus one, so tapping tvOrder3, index 2, sets cardOrder to 3.
                cardOrder = i + 1;
            } else {
                img = getResources().getDrawable(R.drawable.radiobox_off);
                if (img != null) {
                    // 这一步必须要做,否则不会显示.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                }
                textView.setCompoundDrawables(img, null, null, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the type dialog is open only closes the dialog; otherwise the
        // normal back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private class GetCardTypeByTrainerGuidAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // keys and values are parallel arrays, and properties names the fields read from each
            // returned row into the HashMaps of arrayLists.
            String[] keys = new String[]{"clubGuid", "trainerGuid", "token"};
            String[] values = new String[]{params[0], params[1], params[2]};
            String[] properties = new String[]{"TYPE_GUID", "TYPE_UNIQUE_ID", "TYPE_NAME"};
            resultInstance = AndroidTools.getSoapResultLists("GetCardTypeByTrainerGuid", keys, values, properties);
            // Success only when the call returned something and its VALUE is "0"; a null result
            // counts as failure.
            return resultInstance == null ? false : "0".equals(resultInstance.VALUE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed at the start of onPostExecute, whatever
            // the outcome.
            AndroidTools.showProgressDialog(ClassCardSearchActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AndroidTools.cancleProgressDialog(ClassCardSearchActivity.this);
            // The null check comes before the result check so the error branch below never reads
            // ERRORMESSAGE from a null result.
            if (resultInstance == null) {
                ToastUtil.show(ClassCardSearchActivity.this, "获取到数据为空，请重试！", 2);
            } else if (result) {
                datas = resultInstance.arrayLists;
                // A successful call with no rows shows a message instead of an empty dialog.
                if (datas == null || datas.size() <= 0) {
                    ToastUtil.show(ClassCardSearchActivity.this, "课程卡种类数量为0,请联系俱乐部管理员", 1);
                } else {
                    // One extra slot for the catch-all entry at the end. For example, 2 card types
                    // give a 3-item array whose index 2 is that entry.
                    final String[] TYPESOURCE = new String[datas.size() + 1];
                    for (int i = 0; i < datas.size(); i++) {
                        TYPESOURCE[i] = datas.get(i).get("TYPE_NAME");
                    }
                    TYPESOURCE[datas.size()] = "不限";
                    LogUtils.printI("课程卡种类：" + Arrays.toString(TYPESOURCE));

                    // The dialog's list items come from TYPESOURCE, so a clicked position indexes
                    // both TYPESOURCE and, below datas.size(), datas.
                    mAlertView = new AlertView("请选择课程卡种", null, null, null, TYPESOURCE,
                            ClassCardSearchActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Cancel leaves etCard and cardSouce unchanged.
                            if (position != AlertView.CANCELPOSITION) {//取消时不操作
                                etCard.setText(TYPESOURCE[position]);
                                // Position equal to datas.size() is the final catch-all entry,
                                // which has no row in datas, so cardSouce is cleared to "" instead
                                // of being looked up.
                                if (position == datas.size()) {
                                    cardSouce = "";
                                } else {
                                    cardSouce = datas.get(position).get("TYPE_GUID");
                                }
                            }
                        }
                    });
                    mAlertView.show();
                }
            } else {
                // The call answered with a VALUE other than "0", so the message the call returned
                // is shown.
                ToastUtil.show(ClassCardSearchActivity.this, resultInstance.ERRORMESSAGE, 3);
            }
        }


    }
}

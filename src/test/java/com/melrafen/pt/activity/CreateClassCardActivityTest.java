/*
 * Drives the card sale wizard in three steps. It picks a card type, fills contract, classes,
 * bookings and source, applies a promo code and a relief, submits, then checks the stored
 * class_card row and opens online payment. The second test checks that verifying a code twice
 * discounts once, that a cleared relief counts as nothing, and that the sale can be retried after
 * the service refuses it. Prices follow 10 classes × 200 = 2000.00.
 */
package com.melrafen.pt.activity;

import static com.melrafen.pt.activity.ClassCardDetailActivityTest.inDialog;
import static com.melrafen.pt.activity.ClassCardDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubService;
import stubserver.Db;

public class CreateClassCardActivityTest extends AppTest {

    /**
     * Reads any TextView on the screen by id as a String.
     */
    private static String text(CreateClassCardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screen reacts to setText at once, which is why price checks right after a type call need
     * no wait.
     */
    private static void type(CreateClassCardActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void sellsACardWithSourcePromoCodeAndReliefThenOrdersPayment() {
        signIn();
        Intent intent = new Intent(context(), CreateClassCardActivity.class)
                .putExtra("SUB_NAME", "刘洋").putExtra("SUB_GUID", "b1000000-0000-4000-8000-000000000002");
        CreateClassCardActivity screen = Robolectric.buildActivity(CreateClassCardActivity.class, intent).setup().get();
        View content = screen.findViewById(android.R.id.content);

        // 1 the club's card types.
        ListView types = (ListView) screen.findViewById(R.id.lv_createMemberCard_memberCard);
        waitFor(() -> types.getChildCount() > 0);
        assertEquals(3, types.getAdapter().getCount());
        // The first type costs ￥200 per class. With 10 classes this gives the 2000.00 checked
        // below.
        assertEquals("私教一对一课程卡\nKT001\n有效期：365天\n查看可选教练：2人\n可供1人使用\n￥200元/课时\n", texts(types.getChildAt(0)));
        types.getChildAt(0).findViewById(R.id.iv_creatCard_addCard).performClick();

        // 2 contract, classes (10 x 200), bookings, source.
        assertEquals("刘洋", text(screen, R.id.tv_createMemberCard_subjectName));
        type(screen, R.id.et_createMemberCard_contractNumber, "HT-2026-036");
        type(screen, R.id.tv_createMemberCard_classNumber, "10");
        assertEquals("2000.00 元", text(screen, R.id.tv_createMemberCard_endPrice));
        type(screen, R.id.et_createMemberCard_AvailableAppointmentTimes, "12");
        screen.findViewById(R.id.tv_createMemberCard_source).performClick();
        waitFor(() -> withText(content, "前台咨询") != null);
        // Runs pending main-thread work so the source dialog's items are ready before they are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        withText(content, "前台咨询").performClick();
        withText(content, "确定").performClick();
        assertEquals("前台咨询", text(screen, R.id.tv_createMemberCard_source));
        screen.findViewById(R.id.btn_createMemberCard_next).performClick();

        // 3 promo code PT2026 (150 off), relief 350.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_commit).getVisibility());
        type(screen, R.id.et_createMemberCard_discountCode, "PT2026");
        screen.findViewById(R.id.btn_createMemberCard_discountCodeVerifyUsing).performClick();
        // 2000 − 150 off for PT2026 = 1850.0; this step shows one decimal.
        waitFor(() -> "1850.0元".equals(text(screen, R.id.et_createMemberCard_after_code)));
        type(screen, R.id.et_createMemberCard_pay_for, "350");
        // 1850 − 350 relief = 1500.0.
        assertEquals("1500.0元", text(screen, R.id.tv_createMemberCard_after_payfor));
        type(screen, R.id.et_ReliefReason, "老会员优惠");
        screen.findViewById(R.id.btn_createMemberCard_submit).performClick();

        // 4 the new card and what is owed on it.
        waitFor(() -> screen.findViewById(R.id.ll_createMemberCard_ThirdStep).getVisibility() == View.VISIBLE);
        assertEquals("课程卡ID:KC0036", text(screen, R.id.tv_createMemberCard_CardID));
        // The owed amount is shown with two decimals: 1500.00.
        assertEquals("应付款金额:1500.00元", text(screen, R.id.tv_createMemberCard_PAIDAMOUNT));
        Map<String, String> card = Db.first("class_card", "UNIQUE_ID", "KC0036");
        // Column and expected value pairs. The loop steps by 2 and uses the column name as the
        // failure message.
        String[] sold = {"SEARCH_ID", "HT-2026-036", "CLASS_NUM", "10", "ORDER_NUM", "12",
                "SOURCE_GUID", "7c300000-0000-4000-8000-000000000002", "MONEY", "2000.00", "DISCOUNT", "150.00",
                "CASH_COUPON", "350.00", "CASH_REASON", "老会员优惠", "FINALMONEY", "1500.00", "APPROVE_STATUS", "Waiting",
                "SELLER_GUID", TRAINER};
        for (int i = 0; i < sold.length; i += 2) {
            assertEquals(sold[i], sold[i + 1], card.get(sold[i]));
        }
        // The card is linked to the subject it was sold to.
        assertNotNull(Db.first("class_card_subject", "CARD_GUID", card.get("GUID"),
                "SUBJECT_GUID", "b1000000-0000-4000-8000-000000000002"));

        // The order for the whole amount, at a club that offers two pay ways.
        Db.set(Db.first("club", "GUID", CLUB), "PAY_WAYS", "alipay,wxpay");
        screen.findViewById(R.id.btn_onlinePayment).performClick();
        // The payment amount is prefilled with the full 1500.00 owed.
        assertEquals("1500.00", ((EditText) inDialog(R.id.et_payAmount)).getText().toString());
        inDialog(R.id.btn_startPayment).performClick();
        waitFor(() -> inDialog(R.id.tv_orderAmount) != null);
        assertEquals("1500.00", ((TextView) inDialog(R.id.tv_orderAmount)).getText().toString());
        // An order row is created for the card's GUID.
        assertNotNull(Db.first("order", "OBJECT_GUID", card.get("GUID")));
        inDialog(R.id.iv_alipay).performClick();
        // Choosing alipay leads to a QR code in the dialog.
        waitFor(() -> inDialog(R.id.iv_qrcode) != null);
    }

    @Test
    public void aCodeCheckedTwiceAClearedReliefAndARetryAfterARefusal() throws Exception {
        signIn();
        Intent intent = new Intent(context(), CreateClassCardActivity.class)
                .putExtra("SUB_NAME", "刘洋").putExtra("SUB_GUID", "b1000000-0000-4000-8000-000000000002");
        CreateClassCardActivity screen = Robolectric.buildActivity(CreateClassCardActivity.class, intent).setup().get();
        ListView types = (ListView) screen.findViewById(R.id.lv_createMemberCard_memberCard);
        waitFor(() -> types.getChildCount() > 0);
        types.getChildAt(0).findViewById(R.id.iv_creatCard_addCard).performClick();
        type(screen, R.id.tv_createMemberCard_classNumber, "10");
        // A booking count of 12345 passes the first step; the service refuses it only at submit.
        type(screen, R.id.et_createMemberCard_AvailableAppointmentTimes, "12345");
        screen.findViewById(R.id.btn_createMemberCard_next).performClick();

        // PT2026 checked twice takes 150 off once; a relief typed and then cleared takes nothing.
        type(screen, R.id.et_createMemberCard_discountCode, "PT2026");
        screen.findViewById(R.id.btn_createMemberCard_discountCodeVerifyUsing).performClick();
        waitFor(() -> "1850.0元".equals(text(screen, R.id.et_createMemberCard_after_code)));
        // The second verification must not take another 150 off; the 1850.0 checked later shows it
        // did not.
        screen.findViewById(R.id.btn_createMemberCard_discountCodeVerifyUsing).performClick();
        type(screen, R.id.et_createMemberCard_pay_for, "300");
        // An emptied relief counts as zero, so the amount owed stays at 1850.00.
        type(screen, R.id.et_createMemberCard_pay_for, "");

        // Refused for 12345 bookings; corrected, it can be submitted again.
        screen.findViewById(R.id.btn_createMemberCard_submit).performClick();
        waitFor(() -> "可预约次数错误".equals(ShadowToast.getTextOfLatestToast()));
        // Back to the previous step, where the booking count can be corrected.
        screen.findViewById(R.id.btn_ThirdPrevious).performClick();
        type(screen, R.id.et_createMemberCard_AvailableAppointmentTimes, "12");
        screen.findViewById(R.id.btn_createMemberCard_next).performClick();
        screen.findViewById(R.id.btn_createMemberCard_submit).performClick();
        waitFor(() -> screen.findViewById(R.id.ll_createMemberCard_ThirdStep).getVisibility() == View.VISIBLE);
        assertEquals("1850.0元", text(screen, R.id.et_createMemberCard_after_code));
        assertEquals("应付款金额:1850.00元", text(screen, R.id.tv_createMemberCard_PAIDAMOUNT));
        ClubService.start(); // back to the seed: the other case sells KC0036
    }
}

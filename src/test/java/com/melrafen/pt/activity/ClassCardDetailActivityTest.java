/*
 * Covers the lesson-card detail screen. It checks the full field layout for a card, the links to
 * the trainer list and usage history, and paying part of the owed amount by QR code. It also
 * checks that a reload on resume keeps the shown card while the service is down and follows a
 * change to the paid amount, and that an expired token leads to sign-in. The payment flow passes
 * through a chain of dialogs, and inDialog reaches each one through the latest dialog shown.
 * withText and inDialog are package-visible, and ClassCardSearchActivityTest reuses withText.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ClubService;
import stubserver.Db;

public class ClassCardDetailActivityTest extends AppTest {
    /** 张伟's card KC0001: 私教一对一, 20 classes at 200, 150 promo, 300 relief, 2000 paid, 1550.00 owed. */
    static final String KC0001 = "7c200000-0000-4000-8000-000000000001";
    /** 张伟 and 陈静's card KC0003: 4000.00 due, 1000.00 paid, 3000.00 owed. */
    static final String KC0003 = "7c200000-0000-4000-8000-000000000003";

    /**
     * The open-club row appears once the card has loaded, so a caller can read the whole screen
     * right away.
     */
    private ClassCardDetailActivity open(String cardGuid) {
        Intent intent = new Intent(context(), ClassCardDetailActivity.class).putExtra("cardGuid", cardGuid);
        ClassCardDetailActivity screen = Robolectric.buildActivity(ClassCardDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("开卡俱乐部\n星光健身中心"));
        return screen;
    }

    /** The first visible view under root showing exactly that text. */
    static View withText(View root, String text) {
        // A hidden view ends the search of its whole subtree, so text inside a gone or invisible
        // branch is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, not just part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T inDialog(int id) {
        // Reads the latest dialog Robolectric has seen. An absent or dismissed dialog gives null,
        // which lets waitFor tell when a dialog step has opened or closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The unchecked cast returns the view type the caller expects, and a wrong type only fails
        // where the caller uses it.
        return dialog == null || !dialog.isShowing() ? null : (T) dialog.findViewById(id);
    }

    @Test
    public void showsTheCardAndLeadsToTrainersAndHistory() {
        signIn();
        ClassCardDetailActivity screen = open(KC0001);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("有效\n私教一对一课程卡\n有效期至:"));
        // The amounts follow from the card. 20 classes at 200 give 4000.00. Taking off 300 relief
        // and 150 promo gives 3550.00, and taking off the 2000 paid leaves 1550.00 owed.
        assertTrue(shown, shown.contains("卡号\nKC0001\n查询ID\nHT-2026-001\n开卡俱乐部\n星光健身中心\n剩余课时\n16节/20节\n剩余预约\n15次/20次\n"
                + "课时单价\n200元/课时\n标准金额\n4000.00\n现金减免\n300.00\n优惠金额\n150.00\n最终金额\n3550.00\n"
                + "欠费金额\n1550.00\n审批状态\n已批准\n"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_onlinePayment).getVisibility());

        screen.findViewById(R.id.layout_private).performClick();
        Intent trainers = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookPTActivity.class.getName(), trainers.getComponent().getClassName());
        assertEquals(KC0001, trainers.getStringExtra("cardGuid"));
        screen.findViewById(R.id.btnLook).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassCardUserHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(KC0001, history.getStringExtra("cardGuid"));
    }

    @Test
    public void paysPartOfTheOwedAmountByQrAndTheOrderStaysUnpaid() {
        signIn();
        // Setting both pay ways on the club is what lets the order dialog show the WeChat icon and
        // offer Alipay.
        Db.set(Db.first("club", "GUID", CLUB), "PAY_WAYS", "alipay,wxpay");
        ClassCardDetailActivity screen = open(KC0001);
        screen.findViewById(R.id.btn_onlinePayment).performClick();
        assertEquals("1550.00", ((TextView) inDialog(R.id.tv_amountOwed)).getText().toString());
        ((EditText) inDialog(R.id.et_payAmount)).setText("500");
        // 500 is below the 1550.00 owed, so a part payment of 500.00 is ordered.
        inDialog(R.id.btn_startPayment).performClick();

        waitFor(() -> inDialog(R.id.tv_orderAmount) != null);
        assertEquals("500.00", ((TextView) inDialog(R.id.tv_orderAmount)).getText().toString());
        // The order row stored for the card holds the trade number that the dialog shows.
        Map<String, String> order = Db.first("order", "OBJECT_GUID", KC0001);
        assertEquals("订单编号：" + order.get("OUT_TRADE_NO"), ((TextView) inDialog(R.id.tv_orderNumber)).getText().toString());
        assertEquals("2", order.get("ORDER_TYPE"));
        assertEquals(View.VISIBLE, inDialog(R.id.iv_wxPay).getVisibility());
        // Choosing Alipay requests a QR image, and waitFor polls until the dialog holding it
        // opens.
        inDialog(R.id.iv_alipay).performClick();

        waitFor(() -> inDialog(R.id.iv_qrcode) != null);
        assertNotNull(((ImageView) inDialog(R.id.iv_qrcode)).getDrawable());
        // Claiming completion queries the order. Since nothing scanned the code, the reply is the
        // not-yet-scanned message with a requery button.
        inDialog(R.id.btn_operationCompleted).performClick();

        waitFor(() -> inDialog(R.id.tv_message) != null);
        assertEquals("买家尚未扫描二维码", ((TextView) inDialog(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, inDialog(R.id.btn_requery).getVisibility());
        inDialog(R.id.btn_laterToCheckAgain).performClick();
        // Choosing to check later closes the dialog, and the owed amount stays 1550.00 because the
        // order was never paid.
        waitFor(() -> inDialog(R.id.tv_message) == null && texts(screen.getWindow().getDecorView()).contains("欠费金额\n1550.00"));
    }

    @Test
    public void reloadsKeepTheCardOnFailureAndFollowTheOwedAmount() throws Exception {
        signIn();
        Intent intent = new Intent(context(), ClassCardDetailActivity.class).putExtra("cardGuid", KC0003);
        ActivityController<ClassCardDetailActivity> controller = Robolectric.buildActivity(ClassCardDetailActivity.class, intent).setup();
        View screen = controller.get().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("欠费金额\n3000.00"));

        // Stopping the service makes the resume reload fail. The finally block restarts the
        // service even if the wait throws, so later steps and tests have a running service.
        ClubService.stop();
        try {
            controller.pause().resume();
            // The progress dialog closing marks the end of the failed reload.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ClubService.start();
        }
        assertTrue(texts(screen).contains("欠费金额\n3000.00"));
        screen.findViewById(R.id.btn_onlinePayment).performClick();
        ((EditText) inDialog(R.id.et_payAmount)).setText("5000");
        // Entering 5000 against 3000.00 owed leaves 3000.00 in the field, so the amount is capped
        // at what is owed.
        assertEquals("3000.00", ((EditText) inDialog(R.id.et_payAmount)).getText().toString());

        // Once it is all paid, a reload shows nothing owed and no payment.
        Db.set(Db.first("class_card", "GUID", KC0003), "PAID", "4000.00");
        controller.pause().resume();
        waitFor(() -> texts(screen).contains("欠费金额\n0.00"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_onlinePayment).getVisibility());
        TextView owed = screen.findViewById(R.id.tv_OweAmount);
        assertEquals(((TextView) screen.findViewById(R.id.tv_FinalAmount)).getCurrentTextColor(), owed.getCurrentTextColor());
    }

    @Test
    public void anExpiredTokenLeadsToSignIn() {
        // With this token the card screen must start LoginActivity and finish itself.
        signIn(TRAINER, "tk-expired", CLUB);
        Intent intent = new Intent(context(), ClassCardDetailActivity.class).putExtra("cardGuid", KC0001);
        ClassCardDetailActivity screen = Robolectric.buildActivity(ClassCardDetailActivity.class, intent).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

/*
 * Exercises the balance change screen for one subject. Records page in thirty rows at a time and
 * are checked through load more and pull to refresh. An online top-up creates an order row in Db
 * and walks through the amount, pay way, QR code and result dialogs. Further tests cover a club
 * with two pay ways and an expired token. Each dialog step is reached through dialogWith, which
 * waits for the newest showing dialog that contains a given view.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubService;
import stubserver.Db;

public class MineAmountChangeActivityTest extends AppTest {

    /**
     * Subject whose balance changes are listed; the first and last rows expected below belong to
     * it.
     */
    static final String SUBJECT = "b1000000-0000-4000-8000-000000000001";

    /**
     * Set by open(), or directly in the token test, and read by row(); each test builds its own
     * instance.
     */
    private MineAmountChangeActivity activity;
    private ListView list;

    /**
     * Today shifted by offset days as yyyy-MM-dd, so expected rows follow the run date: -4 gives
     * the date four days before the run.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Opens the screen as MemberDetailActivity does and waits for the first page. */
    private void open() {
        Intent intent = new Intent(context(), MineAmountChangeActivity.class).putExtra("SUB_GUID", SUBJECT);
        activity = Robolectric.buildActivity(MineAmountChangeActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.changeList);
        // The first page counts as loaded at exactly 30 rows; load more later grows the list to
        // 35.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 30);
    }

    private String row(int position) {
        // Builds the row anew from the adapter with no recycled view and joins its texts.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The newest dialog once it holds the view. */
    private static Dialog dialogWith(int id) {
        // Requires the latest dialog to be showing and to contain the view, so a step never reads
        // fields from the previous step's dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pagesNewestFirstWithLoadMoreAndRefresh() {
        signIn();
        open();
        // Newest first: the spend of 15.00 four days ago, which left a balance of 1980.00.
        assertEquals(day(-4) + "\n消费\n-15.00\n12:30:44\n余额\n1980.00\n", row(0));

        BGARefreshLayout refresh = activity.findViewById(R.id.bgaRefreshLayout);
        // Loading more appends the next page, 30 plus 5 giving 35 rows. The last row is the oldest
        // record: a top-up of 1000.00 from 72 days ago, with a balance of 1000.00.
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 35);
        assertEquals(day(-72) + "\n充值\n+1000.00\n12:09:25\n余额\n1000.00\n", row(34));

        refresh.beginRefreshing();
        // The pulled header moves the list: a layout pass before the reply arrives.
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        // The refresh replaces the 35 rows with the first page, so the count falls back to 30 with
        // the newest record on top again.
        waitFor(() -> list.getAdapter().getCount() == 30);
        assertEquals(day(-4) + "\n消费\n-15.00\n12:30:44\n余额\n1980.00\n", row(0));
    }

    @Test
    public void topUpMakesAnOrderShowsItsQrAndTheUnpaidStateThenReloads() throws Exception {
        signIn();
        open();
        ((BGARefreshLayout) activity.findViewById(R.id.bgaRefreshLayout)).beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 35);

        activity.findViewById(R.id.tv_onLineRecharge).performClick();
        // Typed as 12.5; the order row and the pay way dialog are expected to show it with two
        // decimals as 12.50.
        Dialog amount = dialogWith(R.id.et_payAmount);
        ((EditText) amount.findViewById(R.id.et_payAmount)).setText("12.5");
        amount.findViewById(R.id.btn_startPayment).performClick();

        Dialog payWay = dialogWith(R.id.tv_orderNumber);
        // The order is found by the subject guid in OBJECT_GUID. Its type, value, member and club
        // are checked in one joined string, with MEMBER_GUID expected to be the signed-in TRAINER
        // rather than the subject.
        Map<String, String> order = Db.first("order", "OBJECT_GUID", SUBJECT);
        assertEquals("3|12.50|" + TRAINER + "|" + CLUB, String.join("|", order.get("ORDER_TYPE"),
                order.get("ORDER_VALUE"), order.get("MEMBER_GUID"), order.get("CLUB_GUID")));
        assertEquals("订单编号：" + order.get("OUT_TRADE_NO"),
                ((TextView) payWay.findViewById(R.id.tv_orderNumber)).getText().toString());
        assertEquals("12.50", ((TextView) payWay.findViewById(R.id.tv_orderAmount)).getText().toString());
        // iv_wxPay stays hidden here, while the next test, after setting two pay ways on the club,
        // sees it.
        assertEquals(View.GONE, payWay.findViewById(R.id.iv_wxPay).getVisibility());
        payWay.findViewById(R.id.iv_alipay).performClick();

        Dialog qr = dialogWith(R.id.iv_qrcode);
        // Reads the shown image back into ARGB pixels and decodes it with ZXing's QRCodeReader, so
        // the check compares what a scanner would read with the order's QRCODE column.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(order.get("QRCODE"), scanned);
        qr.findViewById(R.id.btn_operationCompleted).performClick();

        Dialog tip = dialogWith(R.id.btn_requery);
        // The result dialog is expected to report the order as not yet scanned and to offer
        // btn_requery.
        assertEquals("买家尚未扫描二维码", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.btn_requery).getVisibility());
        tip.findViewById(R.id.btn_laterToCheckAgain).performClick();
        // Choosing to check later closes the dialog at once, and the list then reloads to its
        // first page of 30.
        assertTrue(!tip.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 30);
    }

    @Test
    public void atAClubWithTwoPayWaysAlipayStillGivesTheQr() throws Exception {
        signIn();
        // The club row is changed before open(), so the screen sees both pay ways from its first
        // request.
        Db.set(Db.first("club", "GUID", CLUB), "PAY_WAYS", "alipay,wxpay");
        open();
        activity.findViewById(R.id.tv_onLineRecharge).performClick();
        Dialog amount = dialogWith(R.id.et_payAmount);
        ((EditText) amount.findViewById(R.id.et_payAmount)).setText("20");
        amount.findViewById(R.id.btn_startPayment).performClick();
        Dialog payWay = dialogWith(R.id.tv_orderNumber);
        assertEquals(View.VISIBLE, payWay.findViewById(R.id.iv_wxPay).getVisibility());
        payWay.findViewById(R.id.iv_alipay).performClick();
        dialogWith(R.id.iv_qrcode);
        // Needed here because this test changed the club row and created an order that later tests
        // would otherwise see.
        ClubService.start(); // back to the seed: one pay way, no orders
    }

    @Test
    public void anExpiredTokenSendsToLogin() {
        // Signs in with the token tk-expired, which the screen's first request is expected to
        // reject.
        signIn(TRAINER, "tk-expired", CLUB);
        Intent intent = new Intent(context(), MineAmountChangeActivity.class).putExtra("SUB_GUID", SUBJECT);
        activity = Robolectric.buildActivity(MineAmountChangeActivity.class, intent).setup().get();

        // Rejection must lead to LoginActivity with the token toast shown below.
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("TOKEN失效，请重新登陆!", ShadowToast.getTextOfLatestToast());
        // The balance screen must also finish itself after starting login.
        assertTrue(activity.isFinishing());
    }
}

// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Online payment: CreateOrderForObject, GetOrderQRCode, OrderQuery (JSON replies). Table order:
 * OUT_TRADE_NO, ORDER_TYPE (2 class card, 3 balance top-up), OBJECT_GUID (the card or subject),
 * ORDER_VALUE, UNDISCOUNTABLE_AMOUNT, CLUB_GUID, MEMBER_GUID (who made the order), CREATE_TIME,
 * TRADE_WAY (7 alipay, once a QR is asked for), QRCODE, TRADE_STATUS. An order offers the pay ways
 * of its club's PAY_WAYS (comma-separated, as alipay,wxpay; alipay when empty).
 * Payment is a billing service that this stand-in does not reach: nobody scans the QR, so an order
 * stays WAIT_SCAN and is never reported paid.
 */
final class PayMethods {

    private PayMethods() {
    }

    static void register() {
        ClubService.addJson("CreateOrderForObject", PayMethods::createOrderForObject);
        ClubService.addJson("GetOrderQRCode", PayMethods::getOrderQRCode);
        ClubService.addJson("OrderQuery", PayMethods::orderQuery);
    }

    private static Map<String, Object> failure(String message) {
        return Reply.obj("value", 1, "errormessage", message, "result", null);
    }

    private static Map<String, Object> success(Object result) {
        return Reply.obj("value", 0, "errormessage", "", "result", result);
    }

    /** A new order worth orderValue (at least 0.01, at most two decimals) for the object. */
    private static Object createOrderForObject(Request r) {
        Map<String, String> me = r.member("memberGuid");
        if (!"2".equals(r.get("orderType")) && !"3".equals(r.get("orderType"))) {
            return failure("订单类型有误");
        }
        if (r.get("objectGuid").isEmpty()) {
            return failure("订单对象不存在");
        }
        BigDecimal value;
        try {
            value = new BigDecimal(r.get("orderValue").trim());
        } catch (NumberFormatException e) {
            return failure("订单金额有误");
        }
        if (value.compareTo(new BigDecimal("0.01")) < 0 || value.scale() > 2) {
            return failure("订单金额有误");
        }
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", Db.table("order").size() + 1);
        Map<String, String> order = Db.insert("order", "OUT_TRADE_NO", tradeNo, "ORDER_TYPE", r.get("orderType"),
                "OBJECT_GUID", r.get("objectGuid"), "ORDER_VALUE", value.setScale(2).toPlainString(),
                "UNDISCOUNTABLE_AMOUNT", r.get("undiscountableAmount"), "CLUB_GUID", r.get("clubGuid"),
                "MEMBER_GUID", me.get("GUID"), "CREATE_TIME", Db.now(), "TRADE_WAY", "", "QRCODE", "",
                "TRADE_STATUS", "WAIT_SCAN");
        String ways = Db.get(Db.first("club", "GUID", r.get("clubGuid")), "PAY_WAYS");
        return success(Reply.obj("outtradeno", order.get("OUT_TRADE_NO"), "ordervalue", order.get("ORDER_VALUE"),
                "paywaylist", Arrays.asList((ways.isEmpty() ? "alipay" : ways).split(","))));
    }

    /** The caller's order of that number and type, or null. */
    private static Map<String, String> order(Request r) {
        return Db.first("order", "OUT_TRADE_NO", r.get("outTradeNo"), "ORDER_TYPE", r.get("orderType"),
                "MEMBER_GUID", r.member("memberGuid").get("GUID"));
    }

    /** The QR content of an Alipay pre-created trade for the order (tradeWay 7). */
    private static Object getOrderQRCode(Request r) {
        Map<String, String> order = order(r);
        if (order == null) {
            return failure("订单不存在");
        }
        if (!"7".equals(r.get("tradeWay"))) {
            return failure("不支持的支付方式");
        }
        if (order.get("QRCODE").isEmpty()) {
            Db.set(order, "TRADE_WAY", "7", "QRCODE", "https://qr.alipay.com/" + Db.newGuid().replace("-", ""));
        }
        return success(Reply.obj("qrcode", order.get("QRCODE")));
    }

    /** The order's trade state. */
    private static Object orderQuery(Request r) {
        Map<String, String> order = order(r);
        if (order == null) {
            return failure("订单不存在");
        }
        return success(Reply.obj("tradeStatus", order.get("TRADE_STATUS")));
    }
}

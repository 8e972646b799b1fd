// Stand-in for the app's backend: purchase and payment endpoints (reservation, IC orders, IoT top-ups, pay types, deduction, order state).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Backend stand-in: purchases. State: "orders" (shared with CardEndpoints): an IC pre-order
 * (orderBuyGas: orderId, appMeterId, purchaseGas, fees and totals) gets its transactionBatchNum,
 * userId, bizCode and deductionFlag from buyGasOrder ("01" IC, "02" IoT top-up, which has no
 * pre-order); payState "1" once deducted or notified paid by a channel (pay/notify), writeState "1"
 * once the card write is synced (CardEndpoints). Money lives on the meters: "balance" (IC: the
 * account balance an order deducts from; IoT: the meter's balance a top-up raises) and an IoT
 * meter's "prepayBalance" (pays a top-up by deduction). A user's "lastPayChannel" is the channel
 * (a pay type's "payChannel") of the user's order a channel last notified paid.
 */
class PayEndpoints extends Endpoints {

    private int seq;

    PayEndpoints(BackendServer server) {
        super(server, "reserve/ntcj/checkUserInfo", "trans/orderBuyGas", "pay/getPayTypes", "pay/getLstPayType", "trans/buyGasOrder",
                "trans/deduct", "pay/notify", "trans/queryOrderState", "trans/getUnWriteOrder", "meter/queryIotInfo");
    }

    @Override
    Object answer(String path, JSONObject q) {
        switch (path) {
            case "reserve/ntcj/checkUserInfo": {
                JSONObject meter = server.find("meters", "archivesCode", q.getString("archivesCode"));
                if (meter == null) {
                    throw new BackendServer.Fail("未查询到该用户");
                }
                JSONObject resp = new JSONObject(true);
                resp.put("flag", meter.containsKey("reserveFlag") ? meter.getString("reserveFlag") : "1");
                resp.put("url", server.data().getJSONArray("merchants").getJSONObject(0).getString("reserveUrl"));
                JSONObject inner = new JSONObject(true);
                inner.put("code", BackendServer.OK);
                inner.put("message", "1".equals(resp.getString("flag")) ? "已预约" : "未预约");
                inner.put("result", resp);
                JSONObject outer = new JSONObject();
                outer.put("respStr", inner.toJSONString());
                return outer.toJSONString();
            }
            case "trans/orderBuyGas":
                return order(q);
            case "pay/getPayTypes":
                return server.data().getJSONArray("payTypes");
            case "pay/getLstPayType": {
                JSONObject user = server.find("users", "userId", q.getString("userId"));
                return user == null ? null : server.find("payTypes", "payChannel", user.getString("lastPayChannel"));
            }
            case "trans/buyGasOrder":
                return buyOrder(q);
            case "trans/deduct": {
                JSONObject order = unpaidOrder(q.getString("transactionBatchNum"));
                if (!"1".equals(order.getString("deductionFlag"))) {
                    throw new BackendServer.Fail("该订单不是余额抵扣订单");
                }
                JSONObject meter = meter(order.getString("appMeterId"));
                String from = "02".equals(order.getString("bizCode")) ? "prepayBalance" : "balance";
                double cost = "02".equals(order.getString("bizCode")) ? num(order.getString("buyAmount")) : num(order.getString("totalCost"));
                if (num(meter.getString(from)) < cost - 0.001) {
                    throw new BackendServer.Fail("账户余额不足");
                }
                meter.put(from, money(num(meter.getString(from)) - cost));
                paid(order, "D" + order.getString("transactionBatchNum"), "DEDUCT");
                JSONObject r = new JSONObject();
                r.put("payBatchNum", order.getString("payBatchNum"));
                return r;
            }
            case "pay/notify": {
                JSONObject order = server.find("orders", "transactionBatchNum", q.getString("transactionBatchNum"));
                if (order == null) {
                    throw new BackendServer.Fail("订单不存在");
                }
                if (!"1".equals(order.getString("payState"))) {
                    JSONObject meter = meter(order.getString("appMeterId"));
                    if (!"02".equals(order.getString("bizCode"))) {
                        meter.put("balance", money(num(meter.getString("balance")) - num(order.getString("accountExpenditure"))));
                    }
                    paid(order, q.getString("payBatchNum"), q.getString("payChannel"));
                    JSONObject user = server.find("users", "userId", order.getString("userId"));
                    if (user != null) {
                        user.put("lastPayChannel", q.getString("payChannel"));
                    }
                }
                return null;
            }
            case "trans/queryOrderState": {
                JSONObject order = server.find("orders", "transactionBatchNum", q.getString("transactionBatchNum"));
                if (order == null) {
                    throw new BackendServer.Fail("订单不存在");
                }
                JSONObject r = new JSONObject(true);
                r.put("payState", order.getString("payState"));
                r.put("payChannel", order.getString("payChannel"));
                r.put("payBatchNum", order.getString("payBatchNum"));
                return r;
            }
            case "trans/getUnWriteOrder":
                return unWritten(q.getString("userId"));
            default: {
                JSONObject meter = meter(q.getString("appMeterId"));
                if (!"03".equals(meter.getString("accountType"))) {
                    throw new BackendServer.Fail("该表具不是物联网表");
                }
                JSONObject bean = new JSONObject(true);
                bean.put("meterNo", meter.getString("meterNo"));
                bean.put("acctBalance", meter.getString("balance"));
                bean.put("prepayBalance", meter.containsKey("prepayBalance") ? meter.getString("prepayBalance") : "0.00");
                JSONObject r = new JSONObject();
                r.put("meterList", new JSONArray().fluentAdd(bean));
                return r;
            }
        }
    }

    /** Prices an IC purchase: gas cards by the ladder tiers, money cards at face value; the account balance pays first. */
    private JSONObject order(JSONObject q) {
        JSONObject meter = meter(q.getString("appMeterId"));
        JSONObject read = server.find("cardReads", "readCardId", q.getString("readCardId"));
        if (read == null || !meter.getString("appMeterId").equals(read.getString("appMeterId"))) {
            throw new BackendServer.Fail("请先读取该表具的燃气卡");
        }
        double amount = num(q.getString("amount"));
        if (amount <= 0) {
            throw new BackendServer.Fail("请输入正确的购买量");
        }
        if (amount > num(meter.getString("maxPurchaseGas"))) {
            throw new BackendServer.Fail("超过本卡最大购买量" + meter.getString("maxPurchaseGas"));
        }
        JSONArray fees = new JSONArray();
        JSONArray ladders = server.data().getJSONArray("ladderPrices");
        double total = 0;
        boolean high = false;
        if ("12".equals(meter.getString("cardLx"))) {
            double from = 0;
            for (int i = 0; i < ladders.size() && from < amount; i++) {
                JSONObject tier = ladders.getJSONObject(i);
                double to = tier.containsKey("upTo") ? Math.min(amount, tier.getDoubleValue("upTo")) : amount;
                double cost = (to - from) * num(tier.getString("price"));
                fees.add(fee("燃气费" + tier.getString("quantityInterval"), tier.getString("price"), String.valueOf(Math.round(to - from)), cost));
                total += cost;
                high = i > 0;
                from = to;
            }
        } else {
            fees.add(fee("购气金额", money(amount), "1", amount));
            total = amount;
        }
        double balance = num(meter.getString("balance"));
        double expenditure = Math.min(balance, total);
        JSONObject order = new JSONObject(true);
        order.put("orderId", "O" + (++seq));
        order.put("organizationNo", meter.getString("companyCode"));
        order.put("appMeterId", meter.getString("appMeterId"));
        order.put("purchaseGas", q.getString("amount"));
        order.put("totalCost", money(total));
        order.put("accountBalance", money(balance));
        order.put("accountExpenditure", money(expenditure));
        order.put("feeTotal", money(total - expenditure));
        order.put("highLadderPriceFlag", high ? "1" : "0");
        order.put("priceRecordList", ladders);
        order.put("seltazaFeeRecordList", fees);
        server.data().getJSONArray("orders").add(order);
        return order;
    }

    /** The payable order of an IC pre-order (the same batch while it stays unpaid) or a new IoT top-up. */
    private JSONObject buyOrder(JSONObject q) {
        JSONObject order;
        String amount = money(num(q.getString("buyAmount")));
        boolean deduction = "1".equals(q.getString("deductionFlag"));
        if ("02".equals(q.getString("bizCode"))) {
            meter(q.getString("appMeterId"));
            if (num(amount) <= 0) {
                throw new BackendServer.Fail("请输入正确的充值金额");
            }
            order = new JSONObject(true);
            order.put("appMeterId", q.getString("appMeterId"));
            order.put("buyAmount", amount);
            order.put("purchaseGas", amount);
            server.data().getJSONArray("orders").add(order);
        } else {
            order = server.find("orders", "orderId", q.getString("orderId"));
            if (order == null || !order.getString("appMeterId").equals(q.getString("appMeterId"))) {
                throw new BackendServer.Fail("订单不存在");
            }
            if ("1".equals(order.getString("payState"))) {
                throw new BackendServer.Fail("订单已支付");
            }
            String due = deduction ? order.getString("totalCost") : order.getString("feeTotal");
            if ((deduction && num(order.getString("feeTotal")) != 0) || !amount.equals(due)) {
                throw new BackendServer.Fail("支付金额与订单不符");
            }
        }
        if (!order.containsKey("transactionBatchNum")) {
            order.put("transactionBatchNum", "T" + (++seq));
        }
        order.put("userId", q.getString("userId"));
        order.put("bizCode", q.getString("bizCode"));
        order.put("deductionFlag", q.getString("deductionFlag"));
        order.put("payState", "0");
        order.put("writeState", "0");
        JSONObject r = new JSONObject();
        r.put("transactionBatchNum", order.getString("transactionBatchNum"));
        return r;
    }

    /** The user's latest paid IC order not yet on the card, as the write page takes it (WriteCardPageParams). */
    private JSONObject unWritten(String userId) {
        JSONArray orders = server.data().getJSONArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (userId != null && userId.equals(order.getString("userId")) && "01".equals(order.getString("bizCode"))
                    && "1".equals(order.getString("payState")) && !"1".equals(order.getString("writeState"))) {
                JSONObject meter = meter(order.getString("appMeterId"));
                JSONObject p = new JSONObject(true);
                for (String key : new String[]{"appMeterId", "archivesCode", "cardNo", "companyCode", "factoryCode"}) {
                    p.put(key, meter.getString(key));
                }
                p.put("transactionBatchNum", order.getString("transactionBatchNum"));
                p.put("buyAmount", order.getString("purchaseGas"));
                p.put("gasMeter", "12".equals(meter.getString("cardLx")));
                p.put("biztype", "ESLINKIC_IC");
                p.put("icCardType", "102".equals(meter.getString("icType")) ? "C102" : "M1".equals(meter.getString("icType")) ? "CM1RFID" : "C4442");
                return p;
            }
        }
        return null;
    }

    private void paid(JSONObject order, String payBatchNum, String channel) {
        order.put("payState", "1");
        order.put("payBatchNum", payBatchNum);
        order.put("payChannel", channel);
        if ("02".equals(order.getString("bizCode"))) {
            JSONObject meter = meter(order.getString("appMeterId"));
            meter.put("balance", money(num(meter.getString("balance")) + num(order.getString("buyAmount"))));
        }
    }

    private JSONObject unpaidOrder(String transactionBatchNum) {
        JSONObject order = server.find("orders", "transactionBatchNum", transactionBatchNum);
        if (order == null) {
            throw new BackendServer.Fail("订单不存在");
        }
        if ("1".equals(order.getString("payState"))) {
            throw new BackendServer.Fail("订单已支付");
        }
        return order;
    }

    private JSONObject meter(String appMeterId) {
        JSONObject meter = server.find("meters", "appMeterId", appMeterId);
        if (meter == null) {
            throw new BackendServer.Fail("表具不存在");
        }
        return meter;
    }

    private static JSONObject fee(String item, String price, String quantity, double cost) {
        JSONObject fee = new JSONObject(true);
        fee.put("feeItem", item);
        fee.put("feePrice", price);
        fee.put("feeQuantity", quantity);
        fee.put("feeCost", money(cost));
        return fee;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }
}

// Stand-in for the app's backend: the IC card endpoints (card configs, reading card images, write data for paid orders).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Random;

/**
 * Card image (hex; offsets as stub.card.CardSimulator describes): 0x20 card number (10 BCD digits), 0x26 amount on
 * the card not yet taken by the meter (4 bytes, hundredths), 0x2A purchase count (2 bytes). A meter's IC card is the
 * meter whose cardNo it carries; its password (meter "cardPass", else the card type's factory one) changes on each
 * 4442 write. State: "orders" (written by the purchase endpoints: transactionBatchNum, appMeterId, purchaseGas = the
 * quantity to put on the card, payState "1" = paid, writeState "1" = written; this class adds writeCount and
 * newCardPass), "cardReads" (each decoded read, by readCardId) and "icWriteCardRecords" (the app's write-step log).
 */
class CardEndpoints extends Endpoints {
    static final int AMOUNT_OFFSET = 0x26;

    private final Random random = new Random();

    CardEndpoints(BackendServer server) {
        super(server, "card/getMctICConfig", "card/getCardData", "card/getWriteData", "card/syncWriteResult", "card/icWriteCardRecord");
    }

    @Override
    Object answer(String path, JSONObject q) {
        switch (path) {
            case "card/getMctICConfig": {
                JSONArray configs = new JSONArray();
                for (Object o : server.data().getJSONArray("cardConfigs")) {
                    String sub = q.getString("subMerchantCode");
                    if (sub == null || sub.isEmpty() || sub.equals(((JSONObject) o).getString("subMerchantCode"))) {
                        configs.add(o);
                    }
                }
                return configs;
            }
            case "card/getCardData":
                return read(q);
            case "card/getWriteData":
                return writeData(q);
            case "card/syncWriteResult": {
                JSONObject order = paidOrder(q.getString("transactionBatchNum"));
                if (!order.containsKey("writeCount")) {
                    throw new BackendServer.Fail("该订单未写卡");
                }
                order.put("writeState", "1");
                server.find("meters", "appMeterId", order.getString("appMeterId")).put("cardPass", order.getString("newCardPass"));
                return null;
            }
            default:
                list("icWriteCardRecords").add(q);
                return null;
        }
    }

    private JSONObject read(JSONObject q) {
        String hex = q.getString("cardData");
        String cardNo = cardNo(hex);
        JSONObject meter = server.find("meters", "cardNo", cardNo);
        String appMeterId = q.getString("appMeterId");
        if (appMeterId != null && !appMeterId.isEmpty() && (meter == null || !appMeterId.equals(meter.getString("appMeterId")))) {
            throw new BackendServer.Fail("该卡不是当前表具的燃气卡");
        }
        JSONObject r = new JSONObject(true);
        r.put("readCardId", "RC" + (list("cardReads").size() + 1));
        r.put("cardNo", cardNo);
        r.put("meterRemainAmt", String.format(Locale.US, "%.2f", number(hex, AMOUNT_OFFSET, 4) / 100.0));
        r.put("orderCnt", String.valueOf(number(hex, AMOUNT_OFFSET + 4, 2)));
        r.put("cardInfo", hex);
        if (meter != null) {
            r.put("userNo", meter.getString("archivesCode"));
            r.put("accountBalance", meter.getString("balance"));
            r.put("maxPurchaseGas", meter.getString("maxPurchaseGas"));
            r.put("cardLx", meter.getString("cardLx"));
            r.put("cardLxStr", meter.getString("cardLxStr"));
            r.put("userTypeStr", meter.getString("userTypeStr"));
        }
        JSONObject seen = new JSONObject(true);
        seen.put("readCardId", r.get("readCardId"));
        seen.put("cardNo", cardNo);
        seen.put("appMeterId", meter == null ? null : meter.getString("appMeterId"));
        seen.put("meterRemainAmt", r.get("meterRemainAmt"));
        list("cardReads").add(seen);
        return r;
    }

    /** New amount (the card's plus the order's) and count at AMOUNT_OFFSET; writed once the card carries it. */
    private JSONObject writeData(JSONObject q) {
        String hex = q.getString("cardData");
        JSONObject order = paidOrder(q.getString("transactionBatchNum"));
        if ("1".equals(order.getString("writeState"))) {
            throw new BackendServer.Fail("该订单已写卡");
        }
        JSONObject meter = server.find("meters", "appMeterId", order.getString("appMeterId"));
        if (meter == null || !cardNo(hex).equals(meter.getString("cardNo"))) {
            throw new BackendServer.Fail("卡片与订单不符");
        }
        int count = (int) number(hex, AMOUNT_OFFSET + 4, 2);
        String pass = meter.containsKey("cardPass") ? meter.getString("cardPass") : factoryPass(meter.getString("icType"));
        if (!order.containsKey("writeCount")) {
            order.put("writeCount", count + 1);
            order.put("amount", number(hex, AMOUNT_OFFSET, 4) + Math.round(order.getDoubleValue("purchaseGas") * 100));
            order.put("newCardPass", "4442".equals(meter.getString("icType")) ? String.format("%06X", random.nextInt(0x1000000)) : pass);
        }
        JSONObject info = new JSONObject(true);
        info.put("cardPass", pass + "|" + order.getString("newCardPass"));
        info.put("cardData", String.format("%08X%04X", order.getLongValue("amount"), order.getIntValue("writeCount")));
        info.put("offset", AMOUNT_OFFSET);
        info.put("writed", count == order.getIntValue("writeCount"));
        return info;
    }

    private JSONObject paidOrder(String transactionBatchNum) {
        JSONObject order = server.find("orders", "transactionBatchNum", transactionBatchNum);
        if (order == null) {
            throw new BackendServer.Fail("订单不存在");
        }
        if (!"1".equals(order.getString("payState"))) {
            throw new BackendServer.Fail("订单未支付");
        }
        return order;
    }

    private static String factoryPass(String icType) {
        return "102".equals(icType) ? "F0F0" : "M1".equals(icType) ? "B0B1B2B3B4B5" : "FFFFFF";
    }

    private static String cardNo(String hex) {
        if (hex == null || hex.length() < 2 * (AMOUNT_OFFSET + 6) || !hex.substring(0x40, 0x4A).matches("[0-9]{10}")) {
            throw new BackendServer.Fail("非本系统燃气卡");
        }
        return hex.substring(0x40, 0x4A);
    }

    private static long number(String hex, int offset, int len) {
        return Long.parseLong(hex.substring(2 * offset, 2 * (offset + len)), 16);
    }

    private JSONArray list(String name) {
        if (!server.data().containsKey(name)) {
            server.data().put(name, new JSONArray());
        }
        return server.data().getJSONArray(name);
    }
}

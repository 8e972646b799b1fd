// Stand-in for the app's backend: binding meters (account types, meter look-ups, sub-merchants, bind) and a meter's gas use.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the account types a meter can be bound by, the meter look-ups, binding a meter to a user and its gas use records ("gasUses"). */
class MeterEndpoints extends Endpoints {

    MeterEndpoints(BackendServer server) {
        super(server, "merchant/queryMctProductConfig", "merchant/querySubMctInfoList", "meter/getMecMeterInfo",
                "meter/getIotMeterInfo", "meter/getIcMeterInfo", "meter/bindMeter", "meter/queryGasUseList");
    }

    @Override
    Object answer(String path, JSONObject q) {
        switch (path) {
            case "merchant/queryMctProductConfig": {
                JSONObject resp = new JSONObject();
                resp.put("data", server.data().getJSONArray("productConfig"));
                return resp;
            }
            case "merchant/querySubMctInfoList":
                return server.data().getJSONArray("subMerchants");
            case "meter/getMecMeterInfo":
                return filter(filter(server.data().getJSONArray("meters"), "archivesCode", q.getString("archivesCode")), "accountType", "00", "01");
            case "meter/getIotMeterInfo":
                return filter(filter(server.data().getJSONArray("meters"), "meterNo", q.getString("meterNo")), "accountType", "03");
            case "meter/getIcMeterInfo": {
                JSONObject card = server.find("cardConfigs", "id", q.getString("cardConfigId"));
                if (card == null) {
                    throw new BackendServer.Fail("燃气卡类型不存在");
                }
                JSONArray found = filter(filter(server.data().getJSONArray("meters"), "cardNo", q.getString("cardNo")), "icType", card.getString("ictype"));
                String sub = q.getString("subMerchantCode");
                return sub == null || sub.isEmpty() ? found : filter(found, "companyCode", sub);
            }
            case "meter/queryGasUseList": {
                JSONObject meter = server.find("meters", "appMeterId", q.getString("appMeterId"));
                if (meter == null) {
                    throw new BackendServer.Fail("表具不存在");
                }
                return meter.getJSONArray("gasUses");
            }
            default: { // meter/bindMeter
                JSONObject user = server.find("users", "userId", q.getString("userId"));
                JSONObject meter = server.find("meters", "appMeterId", q.getString("appMeterId"));
                if (user == null || meter == null) {
                    throw new BackendServer.Fail(user == null ? "用户不存在" : "表具不存在");
                }
                if (user.getJSONArray("meters").contains(meter.getString("appMeterId"))) {
                    throw new BackendServer.Fail("该表具已绑定到您的账户");
                }
                user.getJSONArray("meters").add(meter.getString("appMeterId"));
                return meter;
            }
        }
    }

    /** The items whose key equals one of the values. */
    private static JSONArray filter(JSONArray items, String key, String... values) {
        JSONArray kept = new JSONArray();
        for (Object o : items) {
            for (String v : values) {
                if (v != null && v.equals(((JSONObject) o).getString(key))) {
                    kept.add(o);
                    break;
                }
            }
        }
        return kept;
    }
}

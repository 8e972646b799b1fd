// Stand-in for the app's backend: merchant configuration and notice endpoints.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the merchant's configuration and notices (relative icon addresses served by this server). */
class MerchantEndpoints extends Endpoints {

    MerchantEndpoints(BackendServer server) {
        super(server, "merchant/queryMctBaseConfigList", "merchant/queryShareConfig", "notice/queryNoticeList");
    }

    @Override
    Object answer(String path, JSONObject q) {
        switch (path) {
            case "merchant/queryMctBaseConfigList": {
                JSONArray list = new JSONArray();
                JSONObject merchant = server.find("merchants", "merchantCode", q.getString("merchantCode"));
                if (merchant != null) {
                    list.add(merchant);
                }
                return list;
            }
            case "notice/queryNoticeList": {
                JSONArray list = new JSONArray();
                for (Object o : server.data().getJSONArray("notices")) {
                    JSONObject notice = (JSONObject) ((JSONObject) o).clone();
                    notice.put("iconUrl", server.url() + notice.getString("iconUrl"));
                    list.add(notice);
                }
                return list;
            }
            default:
                return server.data().getString("shareConfig");
        }
    }
}

// Stand-in for the app's backend: merchant configuration endpoints.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the merchant's configuration. */
class MerchantEndpoints extends Endpoints {

    MerchantEndpoints(BackendServer server) {
        super(server, "merchant/queryMctBaseConfigList", "merchant/queryShareConfig");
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
            default:
                return server.data().getString("shareConfig");
        }
    }
}

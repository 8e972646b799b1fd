// Stand-in for the app's backend: picture upload, staff lookup and service work orders.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Backend stand-in: "add" keeps an uploaded file (data "uploads": name, bytes, address) and answers
 * its imageUrl; merchant/queryEmployeeInfo finds seeded staff; workOrder/* lists a user's orders per
 * state, the order types, and takes a new order (state "0").
 */
class WebEndpoints extends Endpoints {

    WebEndpoints(BackendServer server) {
        super(server, "add", "merchant/queryEmployeeInfo", "workOrder/queryWorkOrderList", "workOrder/queryWorkOrderTypes",
                "workOrder/applyWorkOrder");
    }

    @Override
    Object answer(String path, JSONObject q) {
        JSONObject data = server.data();
        switch (path) {
            case "add": {
                JSONObject file = filePart(q.getString("contentType"), q.getBytes("body"));
                if (file == null || file.getBytes("bytes").length == 0) {
                    throw new BackendServer.Fail("上传文件不能为空");
                }
                if (!data.containsKey("uploads")) {
                    data.put("uploads", new JSONArray());
                }
                JSONArray uploads = data.getJSONArray("uploads");
                file.put("imageUrl", server.url() + "files/upload/" + (uploads.size() + 1) + "_" + file.getString("fileName"));
                uploads.add(file);
                JSONObject result = new JSONObject();
                result.put("imageUrl", file.getString("imageUrl"));
                return result;
            }
            case "merchant/queryEmployeeInfo": {
                for (Object o : data.getJSONArray("staff")) {
                    JSONObject staff = (JSONObject) o;
                    if (staff.getString("ownership").equals(q.getString("ownership")) && staff.getString("systemCode").equals(q.getString("systemCode"))) {
                        return staff;
                    }
                }
                throw new BackendServer.Fail("未查询到该员工信息，请谨防上当受骗");
            }
            case "workOrder/queryWorkOrderList": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("workOrders")) {
                    JSONObject order = (JSONObject) o;
                    if (order.getString("userId").equals(q.getString("userId")) && order.getString("state").equals(q.getString("state"))) {
                        list.add(0, order); // newest first
                    }
                }
                return list;
            }
            case "workOrder/queryWorkOrderTypes":
                return data.getJSONArray("workOrderTypes");
            default:
                return apply(q);
        }
    }

    private Object apply(JSONObject q) {
        JSONObject user = server.find("users", "userId", q.getString("userId"));
        if (user == null) {
            throw new BackendServer.Fail("用户未登录");
        }
        if (!user.getJSONArray("meters").contains(q.getString("appMeterId"))) {
            throw new BackendServer.Fail("该表具未绑定");
        }
        JSONObject type = server.find("workOrderTypes", "code", q.getString("typeCode"));
        if (type == null) {
            throw new BackendServer.Fail("工单类型不存在");
        }
        String phone = q.getString("contactPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendServer.Fail("请输入正确的手机号");
        }
        JSONArray orders = server.data().getJSONArray("workOrders");
        JSONObject order = new JSONObject(true);
        order.put("workOrderId", "W" + (1001 + orders.size()));
        order.put("userId", user.getString("userId"));
        order.put("appMeterId", q.getString("appMeterId"));
        order.put("archivesCode", server.find("meters", "appMeterId", q.getString("appMeterId")).getString("archivesCode"));
        order.put("typeCode", type.getString("code"));
        order.put("typeName", type.getString("name"));
        for (String key : new String[]{"contactPerson", "contactPhone", "address", "content", "pics"}) {
            order.put(key, q.getString(key));
        }
        order.put("state", "0");
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(order);
        return order.getString("workOrderId");
    }

    /** The multipart body's part named "file": fileName and bytes; null when there is none. */
    private static JSONObject filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=") || body == null) {
            return null;
        }
        // ISO-8859-1 keeps one char per byte, so positions in the text are positions in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + boundary.length(), next);
            int headerEnd = part.indexOf("\r\n\r\n");
            String headers = headerEnd < 0 ? "" : part.substring(0, headerEnd);
            if (headers.contains("name=\"file\"")) {
                int at = headers.indexOf("filename=\"");
                String fileName = at < 0 ? "file" : headers.substring(at + 10, headers.indexOf('"', at + 10));
                int from = start + boundary.length() + headerEnd + 4;
                JSONObject file = new JSONObject(true);
                file.put("fileName", fileName);
                file.put("bytes", Arrays.copyOfRange(body, from, next - 2)); // the part ends with CRLF
                return file;
            }
            start = next;
        }
        return null;
    }
}

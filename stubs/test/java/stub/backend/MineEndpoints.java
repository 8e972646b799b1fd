// Stand-in for the app's backend: the mine tab's feedback and messages.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/** Backend stand-in: a user's feedback (list, add) and messages (list), newest first. */
class MineEndpoints extends Endpoints {

    MineEndpoints(BackendServer server) {
        super(server, "feedback/queryFeedbackList", "feedback/addFeedback", "message/queryMessageList");
    }

    @Override
    Object answer(String path, JSONObject q) {
        String userId = q.getString("userId");
        if (server.find("users", "userId", userId) == null) {
            throw new BackendServer.Fail("用户未登录");
        }
        switch (path) {
            case "feedback/addFeedback": {
                String content = q.getString("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new BackendServer.Fail("反馈内容不能为空");
                }
                JSONArray all = server.data().getJSONArray("feedback");
                JSONObject item = new JSONObject(true);
                item.put("id", "F" + (1001 + all.size()));
                item.put("userId", userId);
                item.put("content", content.trim());
                item.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                all.add(item);
                return "";
            }
            case "feedback/queryFeedbackList":
                return ofUser("feedback", userId);
            default:
                return ofUser("messages", userId);
        }
    }

    private JSONArray ofUser(String list, String userId) {
        JSONArray mine = new JSONArray();
        for (Object o : server.data().getJSONArray(list)) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime"));
            }
        });
        return mine;
    }
}

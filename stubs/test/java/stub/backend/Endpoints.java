// Stand-in for the app's backend: base of its per-area endpoint groups.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

/** One area's endpoints of the backend stand-in: registers its paths and answers them. */
abstract class Endpoints {

    final BackendServer server;

    Endpoints(BackendServer server, String... paths) {
        this.server = server;
        for (String path : paths) {
            server.on(path, this);
        }
    }

    /** The answer's result for a request to path; throw BackendServer.Fail to refuse it. */
    abstract Object answer(String path, JSONObject q);
}

/*
 * Tracks HTTP requests in a map keyed by each request's unique ID, so they can be removed one at a
 * time with delete() or all stopped at once with stop(). Inserting a request whose ID is already
 * present replaces the earlier entry.
 */
package core.manager;

import core.okhttp.HTTPRequest;

import java.util.HashMap;

public class HTTPManager {
    private HashMap<Long, HTTPRequest> hashMapHTTPOperator = null;

    private static HTTPManager instance = null;

    public HTTPManager() {
        hashMapHTTPOperator = new HashMap<>();
    }

    public static HTTPManager instance() {
        synchronized (HTTPManager.class) {
            if (instance == null) {
                instance = new HTTPManager();
            }
            return instance;
        }
    }

    public void insert(HTTPRequest operation) {
        if (operation == null) {
            LogManager.tagDefault().error("operation null");
            return;
        } else {
            LogManager.tagDefault().debug("id " + operation.getUniqueID());
        }
        hashMapHTTPOperator.put(operation.getUniqueID(), operation);
    }

    public void delete(long id) {
        hashMapHTTPOperator.remove(id);
    }

    protected void stop() {
        for (HTTPRequest operation : hashMapHTTPOperator.values()) {
            operation.stop();
        }

        // Cleared after every request is stopped, so a later stop() does not reach them again.
        hashMapHTTPOperator.clear();
    }
}

/*
 * Contract for handing a result back for a request body and for dispatching a batch of items under
 * a key.
 */
package app.dispatch;

import app.network.RequestBody;

import java.util.ArrayList;

public interface Dispatcher {
    void deliverResult(RequestBody body, Object result);

    void dispatchBatch(DispatchKey key, int i, ArrayList arrayList, DispatchKey otherKey);
}

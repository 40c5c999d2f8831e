package app.stream;

/**
 * A client call's stream: the method it calls, whether the request goes as a GET (payload in the
 * query) and its state.
 */
public final class ClientStream {
    public final MethodDescriptor methodDescriptor;
    public final StreamState state = new StreamState();
    public boolean useGet;

    public ClientStream(String fullMethodName) {
        this.methodDescriptor = new MethodDescriptor(fullMethodName);
    }

    /** The called method, as "service/method". */
    public static final class MethodDescriptor {
        public final String fullMethodName;

        public MethodDescriptor(String fullMethodName) {
            this.fullMethodName = fullMethodName;
        }
    }
}

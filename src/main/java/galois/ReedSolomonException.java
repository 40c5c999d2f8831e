package galois;

/**
 * Reed-Solomon decoding failed: the received codewords have more errors than can be corrected.
 */
public final class ReedSolomonException extends Exception {

    public ReedSolomonException(String message) {
        super(message);
    }
}

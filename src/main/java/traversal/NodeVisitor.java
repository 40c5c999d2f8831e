package traversal;

import markup.Node;

/**
 * Called on entering (head) and leaving (tail) each node of a depth-first walk.
 */
public interface NodeVisitor {
    void head(Node node, int depth);

    void tail(Node node, int depth);
}

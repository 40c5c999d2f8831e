package markup;

import java.io.IOException;

/**
 * A node of a parsed HTML document that writes its own opening and closing markup.
 */
public abstract class Node {
    public abstract String nodeName();

    public abstract void outerHtmlHead(Appendable accum, int depth, OutputSettings settings) throws IOException;

    public abstract void outerHtmlTail(Appendable accum, int depth, OutputSettings settings) throws IOException;
}

package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup tree: children by code point; the node reached by an emoji's last
 * code point holds its entry.
 */
public final class EmojiNode {
    public final SparseArray<EmojiNode> children;
    public EmojiEntry data;

    public EmojiNode(int size) {
        this.children = new SparseArray<>(size);
    }

    /** Adds metadata under its code points start..end (inclusive). */
    public final void add(EmojiEntry metadata, int start, int end) {
        int codepoint = metadata.codepointAt(start);
        EmojiNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.add(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}

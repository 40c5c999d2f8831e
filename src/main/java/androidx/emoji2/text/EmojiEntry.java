package androidx.emoji2.text;

import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import app.network.ApiResponseHandler;

/**
 * One emoji entry of the metadata list that an ApiResponseHandler of kind 2 holds (in third):
 * id is the code point it is drawn as, codepointsLength how many code points make up the emoji.
 */
public final class EmojiEntry {
    public final ApiResponseHandler repo;
    public final int index;

    public EmojiEntry(ApiResponseHandler repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    private MetadataItem item() {
        return ((MetadataList) repo.third).list(index);
    }

    public final int id() {
        return item().id();
    }

    public final int codepointsLength() {
        return item().codepointsLength();
    }

    /** The code point at position i of the emoji's sequence. */
    public final int codepointAt(int i) {
        return item().codepoints(i);
    }
}

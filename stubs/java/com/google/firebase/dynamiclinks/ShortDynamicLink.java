// Stand-in for Firebase Dynamic Links' ShortDynamicLink (not served here): the result of
// DynamicLink.Builder.buildShortDynamicLink.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}

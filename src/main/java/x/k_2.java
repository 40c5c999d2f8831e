package x;

import androidx.core.content.ContextCompat;

/**
 * AndroidX ContextCompat under the renamed name its callers use (k_2.getColor,
 * k_2.checkSelfPermission, ...): all members are ContextCompat's own static methods.
 */
public final class k_2 extends ContextCompat {
    private k_2() {
    }
}

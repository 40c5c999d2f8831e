/*
 * Glide signature key that adds nothing to the disk cache digest, shared as the single INSTANCE.
 */
package keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
   public static final EmptySignature INSTANCE = new EmptySignature();

   @Override
   public final void updateDiskCacheKey(MessageDigest digest) {
   }

   public final String toString() {
      return "EmptySignature";
   }
}

package keys;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Adds no bytes to the digest, so this key never changes a cache key.
 */
public final class EmptySignature implements CacheKey {
   public static final EmptySignature INSTANCE = new EmptySignature();

   @Override
   public final void updateDigest(MessageDigest digest) {
   }

   public final String toString() {
      return "EmptySignature";
   }
}

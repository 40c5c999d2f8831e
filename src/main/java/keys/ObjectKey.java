/*
 * Glide cache key wrapping any non-null object. The disk cache key is made from the bytes of the
 * object's toString in Key.CHARSET, while equals and hashCode follow the wrapped object's own.
 */
package keys;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
   public final Object key;

   public ObjectKey(Object key) {
      Preconditions.checkNotNull(key);
      this.key = key;
   }

   @Override
   public final void updateDiskCacheKey(MessageDigest digest) {
      // Two objects with the same toString text feed identical bytes here, so they produce the
      // same disk cache key even when equals says they differ.
      digest.update(this.key.toString().getBytes(Key.CHARSET));
   }

   public final boolean equals(Object other) {
      if (other instanceof ObjectKey) {
         ObjectKey otherKey = (ObjectKey)other;
         return this.key.equals(otherKey.key);
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return this.key.hashCode();
   }

   public final String toString() {
      return "ObjectKey{object=" + this.key + "}";
   }
}

package keys;

import com.bumptech.glide.c_2;

import java.security.MessageDigest;

import cache.CacheKey;

public final class ObjectKey implements CacheKey {
   public final Object key;

   public ObjectKey(Object key) {
      // The wrapped object is stored as given.
      c_2.b(key);
      this.key = key;
   }

   @Override
   public final void updateDigest(MessageDigest digest) {
      // The digest uses only toString(), so objects that are equal should also print the same.
      digest.update(this.key.toString().getBytes(CacheKey.CHARSET));
   }

   /**
    * Equality and hashing defer to the wrapped object, so it must not change while in use.
    */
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

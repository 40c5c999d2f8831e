/*
 * Does arithmetic in a binary extension field of the given size, built from a primitive polynomial
 * passed as an int bit mask. Precomputed exponent and log tables turn multiply and inverse into
 * table lookups. Elements are ints in [0, size), and addition is the XOR done inside GaloisPoly.
 * Preset fields are shared as constants, and each field holds its own zero and one polynomials for
 * reuse.
 */
package galois;

public final class GaloisField {
   public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
   public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
   public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
   public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
   public static final GaloisField FIELD_256_ZERO_BASE = new GaloisField(285, 256, 0);
   public static final GaloisField FIELD_256 = new GaloisField(301, 256, 1);
   public static final GaloisField FIELD_256_DEFAULT;
   public static final GaloisField FIELD_64_DEFAULT;
   public final int primitive;
   public final int size;
   public final int generatorBase;
   public final int[] expTable;
   public final int[] logTable;
   public final GaloisPoly zeroPoly;
   public final GaloisPoly onePoly;

   public GaloisField(int primitive, int size, int generatorBase) {
      this.primitive = primitive;
      this.size = size;
      this.generatorBase = generatorBase;
      this.expTable = new int[size];
      this.logTable = new int[size];
      int value = 1;

      int i;
      // Fills expTable with successive powers of alpha by doubling, and whenever the value reaches
      // size it is XORed with the primitive and masked to size-1. For example, in FIELD_16, 8
      // doubles to 16 and (16 ^ 19) & 15 = 3.
      for(i = 0; i < size; ++i) {
         this.expTable[i] = value;
         value <<= 1;
         if (value >= size) {
            value = (value ^ primitive) & size - 1;
         }
      }

      // Only size-1 powers are indexed, so logTable[0] stays 0 and is not a real logarithm;
      // callers must handle zero themselves.
      for(i = 0; i < size - 1; ++i) {
         this.logTable[this.expTable[i]] = i;
      }

      this.zeroPoly = new GaloisPoly(this, new int[]{0});
      this.onePoly = new GaloisPoly(this, new int[]{1});
   }

   public final GaloisPoly buildMonomial(int degree, int coefficient) {
      if (degree < 0) {
         throw new IllegalArgumentException();
      } else if (coefficient == 0) {
         return this.zeroPoly;
      } else {
         int[] coefficients = new int[degree + 1];
         coefficients[0] = coefficient;
         return new GaloisPoly(this, coefficients);
      }
   }

   public final int inverse(int a) {
      if (a == 0) {
         throw new ArithmeticException();
      } else {
         // Uses a^-1 = alpha^(size-1-log a), which is why zero, having no log, is rejected above.
         return this.expTable[this.size - this.logTable[a] - 1];
      }
   }

   public final int multiply(int a, int b) {
      // Logs add modulo size-1, and a zero operand returns 0 without touching logTable.
      return a != 0 && b != 0 ? this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)] : 0;
   }

   public final String toString() {
      return "GF(0x" + Integer.toHexString(this.primitive) + "," + this.size + ")";
   }

   static {
      FIELD_256_DEFAULT = FIELD_256;
      FIELD_64_DEFAULT = FIELD_64;
   }
}

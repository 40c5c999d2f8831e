/*
 * Immutable polynomial over a GaloisField, with coefficients stored highest degree first. The
 * constructor strips leading zeros, so coefficients[0] is nonzero except in the zero polynomial
 * {0}. Sums, products and evaluation use the field's XOR addition and table multiply. Binary
 * operations need both operands to hold the very same field object, because GaloisField does not
 * override equals.
 */
package galois;

public final class GaloisPoly {
   public final GaloisField field;
   public final int[] coefficients;

   /**
    * Scales each coefficient; scalar 0 returns the field's shared zero polynomial, and scalar 1
    * returns this object itself.
    */
   public final GaloisPoly multiplyScalar(int scalar) {
      GaloisField gf = this.field;
      if (scalar == 0) {
         return gf.zeroPoly;
      } else if (scalar == 1) {
         return this;
      } else {
         int[] coefficients = this.coefficients;
         int length = coefficients.length;
         int[] product = new int[length];

         for(int i = 0; i < length; ++i) {
            product[i] = gf.multiply(coefficients[i], scalar);
         }

         return new GaloisPoly(gf, product);
      }
   }

   public final GaloisPoly multiply(GaloisPoly other) {
      GaloisField otherField = other.field;
      GaloisField gf = this.field;
      if (!gf.equals(otherField)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else {
         // If either factor is zero, the result is the field's shared zero polynomial.
         if (!this.isZero() && !other.isZero()) {
            int[] aCoefficients = this.coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            // Schoolbook product: term i times term j lands at i+j and is XOR-accumulated, so
            // lengths 3 and 2 give 4 coefficients.
            int[] product = new int[aLength + bLength - 1];

            for(int i = 0; i < aLength; ++i) {
               int aCoefficient = aCoefficients[i];

               for(int j = 0; j < bLength; ++j) {
                  product[i + j] ^= gf.multiply(aCoefficient, bCoefficients[j]);
               }
            }

            return new GaloisPoly(gf, product);
         } else {
            return gf.zeroPoly;
         }
      }
   }

   /**
    * Multiplies by coefficient times x^degree: each coefficient is scaled and degree zero slots
    * are appended at the low end. For example, {1,2} times 3x^2 gives {3,6,0,0}.
    */
   public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
      if (degree < 0) {
         throw new IllegalArgumentException();
      } else {
         GaloisField gf = this.field;
         if (coefficient == 0) {
            return gf.zeroPoly;
         } else {
            int[] coefficients = this.coefficients;
            int length = coefficients.length;
            int[] product = new int[length + degree];

            for(int i = 0; i < length; ++i) {
               product[i] = gf.multiply(coefficients[i], coefficient);
            }

            return new GaloisPoly(gf, product);
         }
      }
   }

   /**
    * Prints terms from the highest degree down, skipping zero terms, and shows each coefficient as
    * a power of a through the log table. A coefficient of 1 is omitted except on the constant
    * term. For example, {3,0,1} in FIELD_16 prints "a^4x^2 + 1", and the zero polynomial prints an
    * empty string.
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder((this.coefficients.length - 1) * 8);
      int degree = this.coefficients.length;

      while(true) {
         while(true) {
            --degree;
            if (degree < 0) {
               return builder.toString();
            }

            int coefficient = this.getCoefficient(degree);
            if (coefficient != 0) {
               if (coefficient < 0) {
                  builder.append(" - ");
                  coefficient = -coefficient;
               } else if (builder.length() > 0) {
                  builder.append(" + ");
               }

               if (degree == 0 || coefficient != 1) {
                  GaloisField gf = this.field;
                  if (coefficient == 0) {
                     throw new IllegalArgumentException();
                  }

                  int alphaPower = gf.logTable[coefficient];
                  char symbol;
                  if (alphaPower == 0) {
                     symbol = '1';
                     builder.append(symbol);
                  } else if (alphaPower != 1) {
                     builder.append("a^");
                     builder.append(alphaPower);
                  } else {
                     symbol = 'a';
                     builder.append(symbol);
                  }
               }

               if (degree != 0) {
                  if (degree == 1) {
                     builder.append('x');
                  } else {
                     builder.append("x^");
                     builder.append(degree);
                  }
               }
            }
         }
      }
   }

   /**
    * Rejects an empty array and strips leading zeros, so {0,0,5,1} becomes {5,1} and {0,0} becomes
    * {0}. When nothing is stripped the given array is kept by reference, so callers must not
    * change it afterwards.
    */
   public GaloisPoly(GaloisField field, int[] coefficients) {
      if (coefficients.length == 0) {
         throw new IllegalArgumentException();
      } else {
         this.field = field;
         int length = coefficients.length;
         if (length > 1 && coefficients[0] == 0) {
            int firstNonZero;
            for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }

            if (firstNonZero == length) {
               this.coefficients = new int[]{0};
            } else {
               this.coefficients = new int[length - firstNonZero];
               System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
         } else {
            this.coefficients = coefficients;
         }
      }
   }

   public final GaloisPoly add(GaloisPoly other) {
      GaloisField otherField = other.field;
      GaloisField gf = this.field;
      if (!gf.equals(otherField)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else if (this.isZero()) {
         return other;
      } else if (other.isZero()) {
         return this;
      } else {
         int[] ownCoefficients = this.coefficients;
         int[] smaller = other.coefficients;
         int[] larger = ownCoefficients;
         if (ownCoefficients.length <= smaller.length) {
            larger = smaller;
            smaller = ownCoefficients;
         }

         // Aligns the shorter array at the low-degree end: the larger one's extra high terms are
         // copied and the rest are XORed. For example, {1,2,3} + {5,6} gives {1,7,5}.
         int[] sum = new int[larger.length];
         int lengthDiff = larger.length - smaller.length;
         System.arraycopy(larger, 0, sum, 0, lengthDiff);

         for(int i = lengthDiff; i < larger.length; ++i) {
            sum[i] = larger[i] ^ smaller[i - lengthDiff];
         }

         return new GaloisPoly(gf, sum);
      }
   }

   /**
    * At 0 this returns the constant term, at 1 the XOR of all coefficients, and elsewhere Horner's
    * rule from the highest coefficient. For example, {1,1} at 2 gives 2 ^ 1 = 3.
    */
   public final int evaluateAt(int a) {
      int result;
      if (a == 0) {
         result = this.getCoefficient(0);
      } else {
         int[] coefficients = this.coefficients;
         int length;
         if (a == 1) {
            length = coefficients.length;
            result = 0;

            for(int i = 0; i < length; ++i) {
               int coefficient = coefficients[i];
               result ^= coefficient;
            }
         } else {
            result = coefficients[0];
            length = coefficients.length;

            for(int i = 1; i < length; ++i) {
               int product = this.field.multiply(a, result);
               result = coefficients[i] ^ product;
            }
         }
      }

      return result;
   }

   /**
    * Degree counts from the low end, so degree 0 is the last element; a degree at or beyond the
    * length throws.
    */
   public final int getCoefficient(int degree) {
      int[] coefficients = this.coefficients;
      return coefficients[coefficients.length - 1 - degree];
   }

   /**
    * Relies on the constructor's stripping: only {0} has a zero leading coefficient.
    */
   public final boolean isZero() {
      return this.coefficients[0] == 0;
   }
}

/*
 * Dispatches on mode and casts the fixed target to whatever that mode needs. execute always
 * dismisses the given dialog, and it checks the connection again only in mode 28. decode runs a
 * Reed-Solomon pipeline over the caller's array: it computes syndromes, then the extended
 * Euclidean algorithm yields the locator and evaluator polynomials. A root search then gives the
 * error positions, Forney's formula gives the magnitudes, and XOR writes the corrections in place.
 */
package action;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;

import com.fennotro.MainActivity;

import fonts.StyleResolver;

import galois.GaloisField;
import galois.GaloisPoly;
import galois.ReedSolomonException;

import provider.FontInfo;

/**
 * One class for several small jobs, picked by mode:
 * mode 28 - the "Retry" button of MainActivity's no-internet dialog: closes the dialog and checks
 * the connection again;
 * mode 23 - a Reed-Solomon decoder over the GaloisField given as target (decode corrects the
 * received codewords in place);
 * mode 6 - reads the weight and slant of a provider font (FontInfo) for picking the best match.
 */
public final class RetryClickListener implements ActionHandler, StyleResolver {

    public final Object target;
    public final int mode;

    public RetryClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void execute(ActionCallback callback) {
        // Runs for every mode, so the dialog closes even when no reconnect follows.
        callback.dismiss();
        if (mode == 28) {
            ((MainActivity) target).initRemoteConfig();
        }
    }

    @Override
    public final int getWeight(Object item) {
        return ((FontInfo) item).weight;
    }

    @Override
    public final boolean isItalic(Object item) {
        return ((FontInfo) item).italic;
    }

    /**
     * Corrects up to twoS / 2 errors in received (highest-degree coefficient first); throws when
     * the errors cannot be located.
     */
    public final void decode(int[] received, int twoS) throws ReedSolomonException {
        GaloisField field = (GaloisField) target;
        GaloisPoly poly = new GaloisPoly(field, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            // Syndrome i is the received polynomial at alpha^(i + generatorBase); for twoS = 4 and
            // base 1 that is exponents 1 to 4.
            int eval = poly.evaluateAt(field.expTable[i + field.generatorBase]);
            // Stored back to front because coefficients run highest degree first, so syndrome 0
            // becomes the constant term.
            syndromeCoefficients[syndromeCoefficients.length - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        if (noError) {
            return;
        }
        GaloisPoly syndrome = new GaloisPoly(field, syndromeCoefficients);
        // Divides x^twoS by the syndrome polynomial; the pair returned is sigma, the error
        // locator, then omega, the error evaluator.
        GaloisPoly[] sigmaOmega = runEuclideanAlgorithm(field, field.buildMonomial(twoS, 1), syndrome, twoS);
        GaloisPoly sigma = sigmaOmega[0];
        GaloisPoly omega = sigmaOmega[1];
        int[] errorLocations = findErrorLocations(field, sigma);
        int[] errorMagnitudes = findErrorMagnitudes(field, omega, errorLocations);
        for (int i = 0; i < errorLocations.length; i++) {
            // logTable turns the location into its power, counted back from the last element: 10
            // values and a log of 3 give position 6.
            int position = received.length - 1 - field.logTable[errorLocations[i]];
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            // Field addition is XOR, so XORing the magnitude cancels the error at that position.
            received[position] = received[position] ^ errorMagnitudes[i];
        }
    }

    private static int degree(GaloisPoly poly) {
        return poly.coefficients.length - 1;
    }

    private static GaloisPoly[] runEuclideanAlgorithm(GaloisField field, GaloisPoly a, GaloisPoly b, int R)
            throws ReedSolomonException {
        if (degree(a) < degree(b)) {
            GaloisPoly temp = a;
            a = b;
            b = temp;
        }
        GaloisPoly rLast = a;
        GaloisPoly r = b;
        GaloisPoly tLast = field.zeroPoly;
        GaloisPoly t = field.onePoly;
        // Stops once the remainder's degree drops below R / 2; with R = 4 the loop ends at degree
        // 1 or less.
        while (2 * degree(r) >= R) {
            GaloisPoly rLastLast = rLast;
            GaloisPoly tLastLast = tLast;
            rLast = r;
            tLast = t;
            if (rLast.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            r = rLastLast;
            GaloisPoly q = field.zeroPoly;
            int denominatorLeadingTerm = rLast.getCoefficient(degree(rLast));
            int dltInverse = field.inverse(denominatorLeadingTerm);
            // Long division: each pass cancels r's leading term with a scaled shift of rLast and
            // adds that term to q.
            while (degree(r) >= degree(rLast) && !r.isZero()) {
                int degreeDiff = degree(r) - degree(rLast);
                int scale = field.multiply(r.getCoefficient(degree(r)), dltInverse);
                q = q.add(field.buildMonomial(degreeDiff, scale));
                r = r.add(rLast.multiplyByMonomial(degreeDiff, scale));
            }
            // Tracks the Bezout coefficient t_i = q * t_(i-1) + t_(i-2); add serves as subtraction
            // because field addition is XOR.
            t = q.multiply(tLast).add(tLastLast);
            if (degree(r) >= degree(rLast)) {
                throw new ReedSolomonException("Division algorithm failed to reduce polynomial?");
            }
        }
        // Dividing both results by t(0) makes sigma's constant term 1; a zero t(0) has no inverse.
        int sigmaTildeAtZero = t.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        return new GaloisPoly[]{t.multiplyScalar(inverse), r.multiplyScalar(inverse)};
    }

    private static int[] findErrorLocations(GaloisField field, GaloisPoly errorLocator) throws ReedSolomonException {
        int numErrors = degree(errorLocator);
        // With sigma normalised to c*x + 1, its root is 1/c, so the error location, the root's
        // inverse, is c itself.
        if (numErrors == 1) {
            return new int[]{errorLocator.getCoefficient(1)};
        }
        int[] result = new int[numErrors];
        int e = 0;
        // Tries every non-zero element as a root, stopping once numErrors roots are found; each
        // root's inverse is a location.
        for (int i = 1; i < field.size && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e] = field.inverse(i);
                e++;
            }
        }
        if (e != numErrors) {
            throw new ReedSolomonException("Error locator degree does not match number of roots");
        }
        return result;
    }

    private static int[] findErrorMagnitudes(GaloisField field, GaloisPoly errorEvaluator, int[] errorLocations) {
        int s = errorLocations.length;
        int[] result = new int[s];
        for (int i = 0; i < s; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < s; j++) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    // Sets or clears the low bit, which adds 1 under XOR addition, giving 1 + X_j
                    // / X_i.
                    int termPlus1 = (term & 0x1) == 0 ? term | 1 : term & ~1;
                    denominator = field.multiply(denominator, termPlus1);
                }
            }
            // Forney's formula: omega at X_i^-1 divided by the product of those factors.
            result[i] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator));
            // Syndromes that start at a non-zero exponent add one more factor of X_i^-1.
            if (field.generatorBase != 0) {
                result[i] = field.multiply(result[i], xiInverse);
            }
        }
        return result;
    }
}

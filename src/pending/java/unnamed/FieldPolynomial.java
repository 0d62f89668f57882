/*
 * Polynomial over a GaloisField, with coefficients stored highest degree first. The constructor
 * strips leading zeros, so degree() is just the length minus one and the zero polynomial is always
 * {0}. add XORs coefficients aligned at the low-degree end, which is addition in a
 * characteristic-two field. toString prints each nonzero coefficient as a power of a, using the
 * field's logTable.
 */
package unnamed;

public final class FieldPolynomial {
    public final int[] coefficients;
    public final GaloisField field;

    public FieldPolynomial(GaloisField galoisField, int[] iArr) {
        int i;
        // An empty array has no degree, so it is rejected.
        if (iArr.length == 0) {
            Preconditions.throwIllegalArgument();
            throw null;
        }
        this.field = galoisField;
        int length = iArr.length;
        // A single coefficient, or a nonzero leading term, needs no trimming, so the caller's
        // array is kept as given.
        if (length <= 1 || iArr[0] != 0) {
            this.coefficients = iArr;
            return;
        }
        // Skip the leading zeros; for example, {0,0,3,1} stops at i2=2 and keeps {3,1}.
        int i2 = 1;
        while (true) {
            if (i2 >= length || iArr[i2] != 0) {
                break;
            } else {
                i2++;
            }
        }
        // An all-zero input collapses to {0}, the only form that isZero recognises.
        if (i2 == length) {
            this.coefficients = new int[]{0};
            return;
        }
        int i3 = length - i2;
        this.coefficients = new int[i3];
        System.arraycopy(iArr, i2, this.coefficients, 0, i3);
    }

    public final FieldPolynomial add(FieldPolynomial other) {
        GaloisField field2 = other.field;
        GaloisField galoisField = this.field;
        if (galoisField.equals(field2)) {
            if (isZero()) {
                return other;
            } else {
                if (other.isZero()) {
                    return this;
                }
                int[] iArr = other.coefficients;
                int[] iArr2 = this.coefficients;
                // Make iArr the longer array. The shorter one lines up with its tail: lengths 5
                // and 3 give length=2 terms copied unchanged, then 3 terms XORed.
                if (iArr2.length > iArr.length) {
                    int[] iArr4 = iArr;
                    iArr = iArr2;
                    iArr2 = iArr4;
                }
                int[] iArr3 = new int[iArr.length];
                int length = iArr.length - iArr2.length;
                System.arraycopy(iArr, 0, iArr3, 0, length);
                for (int i = length; i < iArr.length; i++) {
                    iArr3[i] = iArr2[i - length] ^ iArr[i];
                }
                // XOR can cancel equal top terms, and the constructor trims the leading zeros that
                // this leaves.
                return new FieldPolynomial(galoisField, iArr3);
            }
        } else {
            // Polynomials from different fields cannot be combined, so the error is logged and
            // null is returned.
            CoroutineErrors.logError("GenericGFPolys do not have same GenericGF field");
            return null;
        }
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // This relies on the constructor's trimming: a nonzero polynomial never starts with 0.
        return this.coefficients[0] == 0;
    }

    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(degree() * 8);
        for (int degree = degree(); degree >= 0; degree--) {
            int[] iArr = this.coefficients;
            int i = iArr[iArr.length - 1 - degree];
            if (i != 0) {
                // Coefficients outside the field can be negative; they are printed as subtraction
                // and then made positive.
                if (i < 0) {
                    if (degree == degree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    i = -i;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is omitted before x, but it is printed for the constant term.
                if (degree == 0 || i != 1) {
                    GaloisField galoisField = this.field;
                    if (i == 0) {
                        galoisField.getClass();
                        Preconditions.throwIllegalArgument();
                        return null;
                    }
                    // The logTable entry for the coefficient is printed as the exponent of a.
                    int i2 = galoisField.logTable[i];
                    if (i2 == 0) {
                        sb.append('1');
                    } else if (i2 == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(i2);
                    }
                }
                // The constant term gets no x, and degree 1 prints x without an exponent.
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}

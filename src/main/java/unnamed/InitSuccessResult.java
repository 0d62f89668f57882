/*
 * Immutable result of a successful init, holding the base URL, the navigation outcome and whether
 * it came from cache. It uses value equality, hashing and a Success(...) string form.
 */
package unnamed;

public final class InitSuccessResult implements InitResult {
    public final String baseUrl;
    public final NavigationSuccess initOutcome;
    public final boolean fromCache;

    public InitSuccessResult(final String baseUrl, final NavigationSuccess initOutcome, final boolean fromCache) {
        // Only baseUrl is null-checked here. initOutcome is not checked, yet equals and hashCode
        // dereference it.
        baseUrl.getClass();
        this.baseUrl = baseUrl;
        this.initOutcome = initOutcome;
        this.fromCache = fromCache;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof InitSuccessResult) {
                final InitSuccessResult other = (InitSuccessResult) o;
                if (java.util.Objects.equals(this.baseUrl, other.baseUrl) && this.initOutcome.equals(other.initOutcome) && this.fromCache == other.fromCache) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This follows the 31-multiplier pattern, with true and false mapped to 1231 and 1237 as
        // Boolean.hashCode does. For hashes u and o and fromCache true, the result is
        // (u*31+o)*31+1231.
        return ((this.baseUrl.hashCode() * 31 + this.initOutcome.hashCode()) * 31 + ((this.fromCache) ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Success(baseUrl=");
        sb.append(this.baseUrl);
        sb.append(", initOutcome=");
        sb.append(this.initOutcome);
        sb.append(", fromCache=");
        sb.append(this.fromCache);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Register event holding a map of field errors, compared, hashed and printed solely through that
 * map.
 */
package unnamed;

import java.util.Map;

public final class ShowFieldError extends RegisterEvent
{
    public final Map errors;
    
    public ShowFieldError(final Map errors) {
        this.errors = errors;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ShowFieldError) {
                final ShowFieldError showFieldError = (ShowFieldError)o;
                // Two events are equal when their maps are equal, even if they are different
                // objects; hashCode uses the same map, so equal events hash alike.
                if (this.errors.equals(showFieldError.errors)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.errors.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ShowFieldError(errors=");
        sb.append((Object)this.errors);
        sb.append(")");
        return sb.toString();
    }
}

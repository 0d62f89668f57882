/*
 * UI state value whose only field, pageStatus, is fixed at ReadyState.DEFAULT. Equality, hash and
 * text form all come from that one field.
 */
package unnamed;

public final class UpdateUiState implements UiState {
    public final PageStatus pageStatus = ReadyState.DEFAULT;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other type, or a different page status, makes the two unequal.
        if (!(obj instanceof UpdateUiState) || !this.pageStatus.equals(((UpdateUiState) obj).pageStatus)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.pageStatus.hashCode();
    }

    @Override
    public final String toString() {
        return "UpdateUiState(pageStatus=" + this.pageStatus + ")";
    }
}

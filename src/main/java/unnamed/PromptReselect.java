/*
 * An immutable UI event that names a failed node and an optional alternative choice, with value
 * equality over both fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PromptReselect implements UiEvent {

    /**
     * 失败的结点id
     */
    @NonNull
    public final String failedNodeId;

    /**
     * 备选结点，可能为null
     */
    @Nullable
    public final NodeChoice alternative;

    public PromptReselect(@NonNull String failedNodeId, @Nullable NodeChoice alternative) {
        // A null id is rejected here with a NullPointerException, so hashCode can call
        // failedNodeId.hashCode() without a check.
        failedNodeId.getClass();
        this.failedNodeId = failedNodeId;
        this.alternative = alternative;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof PromptReselect)) { return false; }
        PromptReselect that = (PromptReselect) other;
        if (!CommonUtils.objectsEqual(this.failedNodeId, that.failedNodeId)) { return false; }
        if (!CommonUtils.objectsEqual(this.alternative, that.alternative)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = failedNodeId.hashCode();
        // Combines the fields as 31 * idHash + altHash, where a null alternative counts as 0. Two
        // events with the same id and no alternative therefore both hash to 31 times the id's
        // hash.
        return 31 * result + (alternative == null ? 0 : alternative.hashCode());
    }

    @Override
    public final String toString() {
        return "PromptReselect(" +
            "failedNodeId=" + failedNodeId + ", " +
            "alternative=" + alternative +
        ")";
    }
}

package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

/**
 * Adds no members of its own to RefreshComponent.
 */
public interface MarkerInterface extends RefreshComponent {
}

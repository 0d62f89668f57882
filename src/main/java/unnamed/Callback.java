/*
 * Subclasses must implement onUpdate; the other three hooks do nothing unless overridden.
 */
package unnamed;

public abstract class Callback {
	public void onShow() {
	}

	public void onHide() {
	}

	public void onReset() {
	}

	public abstract void onUpdate();
}

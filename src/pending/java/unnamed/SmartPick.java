/*
 * Value pair of an AdItem2 node and a flag for whether a switch prompt is needed, with equality,
 * hashing and text form over both fields.
 */
package unnamed;

public final class SmartPick {
    public final AdItem2 displayNode;
    public final boolean needsSwitchPrompt;

    public SmartPick(AdItem2 displayNode, boolean needsSwitchPrompt) {
        this.displayNode = displayNode;
        this.needsSwitchPrompt = needsSwitchPrompt;
    }

    @Override
    public final boolean equals(Object instance) {
        if (this == instance) {
            return true;
        }
        if (!(instance instanceof SmartPick)) {
            return false;
        }
        SmartPick smartPick = (SmartPick) instance;
        // displayNode must be non-null, since equals and hashCode call its methods directly.
        return this.displayNode.equals(smartPick.displayNode) && this.needsSwitchPrompt == smartPick.needsSwitchPrompt;
    }

    @Override
    public final int hashCode() {
        // A 31 multiplier, with the flag mapped to 1231 or 1237 as in Boolean.hashCode.
        return (this.displayNode.hashCode() * 31) + (this.needsSwitchPrompt ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "SmartPick(displayNode=" + this.displayNode + ", needsSwitchPrompt=" + this.needsSwitchPrompt + ')';
    }
}

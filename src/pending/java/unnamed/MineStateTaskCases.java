package unnamed;

// The variant of the merged MineStateTask that waits; its built variant (the default, 1: the speed
// tab's brand text, SpeedFragment.brandText) is in src/main/java/unnamed/MineStateTask.java. It
// joins it (case into the switch (this.variant)) when what it names exists:
// - variant 0 (the connect restart): SpeedFragment.t(), stopInFlight, connectInFlight (no member),
//   sv3 (no file; obfuscated).
final class MineStateTaskCases {
    public final Object invoke() {
        switch (this.variant) {
            // Variant 0 clears the stop flag, marks a connect as in flight and rechecks the
            // timeout, but only while t() is true.
            case 0:
                if (this.fragment.t()) {
                    this.fragment.stopInFlight = false;
                    this.fragment.connectInFlight = true;
                    this.fragment.checkConnectTimeout(false);
                }
                return sv3.a;
        }
    }
}

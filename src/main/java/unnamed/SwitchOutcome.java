/*
 * Four possible results of a switch attempt.
 */
package unnamed;

public enum SwitchOutcome {
    Switched, Rebuild, Failed, Skipped
}

package unnamed

/** The smart selection's pick; needsSwitchPrompt when a running tunnel is on another real node. */
data class SmartSelection(val candidate: NodeCandidate, val needsSwitchPrompt: Boolean)

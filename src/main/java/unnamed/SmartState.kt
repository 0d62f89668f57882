package unnamed

import com.at.welnonix.speed.entity.NodeDto

/**
 * The smart row's state on a node-select tab (NodeSelectActivity): still picking, nothing to pick,
 * or the picked node with its latency. (The pending SmartPick.java is another class of that name:
 * the speed tab's smart result, built here as SmartSelection.)
 */
sealed class SmartState

object SmartFiltering : SmartState()

object SmartUnavailable : SmartState()

data class SmartPick(val node: NodeDto, val latency: Int) : SmartState()

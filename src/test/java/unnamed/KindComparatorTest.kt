/*
 * Checks the orderings KindComparator gives for each kind number. Nodes sort by nodeNo ascending,
 * with unnumbered nodes last. Log files sort by last-modified time: newest first for kind 4 and
 * oldest first for kind 25. TemporaryFolder supplies real files whose modification times can be
 * set.
 */
package unnamed

import com.at.welnonix.speed.entity.NodeDto
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** The orderings the app sorts with: node lists (kind 18) and log files (kinds 4 and 25). */
class KindComparatorTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun nodesSortByNumberAndUnnumberedLast() {
        // c has nodeNo 2, b has 7 and a has none, so the order is c, b, a.
        val nodes = listOf(NodeDto("a", "A"), NodeDto("b", "B", nodeNo = 7), NodeDto("c", "C", nodeNo = 2))
        assertEquals(listOf("c", "b", "a"), nodes.sortedWith(KindComparator(18)).map { it.nodeId })
    }

    @Test
    fun logFilesNewestFirstForUploadOldestFirstForTrim() {
        // The times are 1,000 s apart, so a file system that stores whole seconds still orders
        // them.
        val old = folder.newFile("old.log").apply { setLastModified(1_000_000L) }
        val new = folder.newFile("new.log").apply { setLastModified(2_000_000L) }
        assertEquals(listOf(new, old), listOf(old, new).sortedWith(KindComparator(4)))
        assertEquals(listOf(old, new), listOf(new, old).sortedWith(KindComparator(25)))
    }
}

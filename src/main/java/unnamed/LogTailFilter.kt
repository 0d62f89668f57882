package unnamed

/**
 * The filter LogCollectionTask case 0 keeps a log file's lines by. The first commit gives no body;
 * this keeps the non-blank lines, as the local log page has always shown them.
 */
object LogTailFilter : (String) -> Boolean {
    override fun invoke(line: String): Boolean = line.isNotBlank()
}

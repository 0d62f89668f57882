/*
 * Fetches one page of FAQs from the repository's API service and wraps the outcome in a Result.
 * Entries with a blank title and a blank body are dropped, and any request failure or missing data
 * becomes a failed Result.
 */
package unnamed

import com.at.welnonix.mine.http.isOk

class FaqLoader(
  private val repository: RangeFetcher,
  private val page: Int,
  private val pageSize: Int,
) {
  suspend fun load(): Result<FaqPageResult> {
    return runCatching {
      val response = repository.apiService.getFaqs(page, pageSize)
      val data = if (response.isOk()) {
        response.data ?: throw Exception("获取常见问题失败")
      } else {
        throw response.exception("获取常见问题失败")
      }

      val entries = data.faqs.mapIndexedNotNull { index, item ->
        val globalIndex = (page - 1) * pageSize + index
        val title = item.title?.trim().orEmpty()
        val body = item.content?.trim().orEmpty()
        if (title.isBlank() && body.isBlank()) {
          null
        } else {
          FaqEntry(
            id = title.ifBlank { "faq_${globalIndex}" },
            title = title,
            content = body,
          )
        }
      }

      FaqPageResult(entries = entries, pager = data.page)
    }
  }
}

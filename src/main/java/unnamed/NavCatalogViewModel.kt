package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import com.at.welnonix.nav.entity.NavSite
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The browse screen's view model (the code also names it NavCatalogStore and NavViewModel). It
 * follows the shared catalog of NavCatalogRepository: every published catalog, partial ones
 * included, is applied to [uiState]; the selected category is kept by id across updates.
 */
class NavCatalogViewModel : ViewModel() {

    private val api = NavApiClient()

    val uiState: MutableStateFlow<NavCatalogState> = MutableStateFlow(NavCatalogState())

    /** Set when the screen opens on the hot tab: the hot list alone is enough to leave loading. */
    var hotOnly: Boolean = false

    init {
        viewModelScope.launch {
            NavCatalogRepository.catalogReader.collect { catalog -> if (catalog != null) applyCatalog(catalog) }
        }
    }

    /**
     * First load: a catalog already held (or persisted by an earlier complete refresh) shows at
     * once, then the catalog is refreshed from the network.
     */
    fun load() {
        val held = NavCatalogRepository.catalogReader.value ?: restorePersisted()
        if (held != null) applyCatalog(held)
        viewModelScope.launch { fetch() }
    }

    /** Pull to refresh, or a retry after an error. */
    fun refresh() {
        if (uiState.value.loading) return
        viewModelScope.launch { fetch() }
    }

    /** Retries the hot ranking after it failed. */
    fun loadHot() {
        uiState.update { it.copy(hotLoading = true, hotError = null) }
        viewModelScope.launch { fetch() }
    }

    fun selectCategory(index: Int) {
        val catalog = NavCatalogRepository.catalogReader.value ?: restorePersisted()
        uiState.update { state ->
            val id = state.categories.getOrNull(index)?.id ?: return@update state
            state.copy(
                selectedIndex = index,
                categorySites = filterSites(catalog?.allSites ?: emptyList(), id),
            )
        }
    }

    private suspend fun fetch() {
        uiState.update { it.copy(loading = true) }
        val result = runCatching { NavCatalogRepository.refresh(api) }
        result.onSuccess { applyCatalog(it) }
        result.onFailure { handleLoadError(it) }
        uiState.update { it.copy(loading = false, hotLoading = false) }
    }

    // With nothing to show the whole screen fails; otherwise the parts still missing carry the error.
    private fun handleLoadError(e: Throwable) {
        AppLogger.log("[NavCatalogStore] load fail: $e", null)
        uiState.update { state ->
            val nothing = state.categories.isEmpty() && state.hotSites.isEmpty()
            state.copy(
                status = if (nothing) ErrorStatus(e) else IdleState,
                categoryError = if (state.categorySites.isEmpty()) e else null,
                categorySitesLoading = false,
                hotError = if (state.hotSites.isEmpty()) e else null,
            )
        }
    }

    /**
     * An empty part of the catalog means "nothing new", so the previous part is kept. The screen
     * leaves loading once the catalog is complete, or (partial) once the parts it needs are in.
     */
    fun applyCatalog(catalog: NavCatalog) {
        uiState.update { current ->
            val categories = if (catalog.categories.isNotEmpty()) catalog.categories else current.categories
            val selectedId = current.categories.getOrNull(current.selectedIndex)?.id
            val selectedIndex = categories.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }
                ?: current.selectedIndex.coerceIn(0, maxOf(0, categories.size - 1))
            val sites = if (catalog.allSites.isNotEmpty()) {
                filterSites(catalog.allSites, categories.getOrNull(selectedIndex)?.id ?: "")
            } else {
                current.categorySites
            }
            val dataReady = catalog.completed || !(if (hotOnly) {
                catalog.hotSites.isEmpty()
            } else {
                catalog.categories.isEmpty() || catalog.allSites.isEmpty()
            })
            current.copy(
                categories = categories,
                selectedIndex = selectedIndex,
                categorySites = sites,
                categorySitesLoading = if (catalog.allSites.isNotEmpty() || catalog.completed) false else current.categorySitesLoading,
                categoryError = if (sites.isNotEmpty()) null else current.categoryError,
                hotSites = catalog.hotSites.ifEmpty { current.hotSites },
                hotLoaded = catalog.completed || catalog.hotSites.isNotEmpty() || current.hotLoaded,
                hotError = if (catalog.hotSites.isNotEmpty()) null else current.hotError,
                status = if (current.status !is IdleState && dataReady) IdleState else current.status,
            )
        }
    }

    private fun restorePersisted(): NavCatalog? {
        val json = PrefsHolder.get().getString(NavCatalogRepository.persistKey.value, null)
        if (json.isNullOrEmpty()) return null
        return runCatching { ApiFactory.moshi.adapter(NavCatalog::class.java).fromJson(json) }
            .onFailure { AppLogger.warn("[NavCatalogStore] read persist fail: $it", null) }
            .getOrNull()
    }

    companion object {
        /** The sites of one category, in catalog order. */
        fun filterSites(all: List<NavSite>, categoryId: String): List<NavSite> =
            all.filter { it.categoryId == categoryId }
    }
}

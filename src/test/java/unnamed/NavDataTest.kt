/*
 * Tests the navigation home and catalog view models against the local server. setUp points the
 * base-URL race at two seeds, clears the preferences, the down hosts and the user id, and keeps
 * the confirmed base URL so that a test can take its host down. awaitSettled and the catalog loop
 * drain the main looper until loading and refreshing end, failing after 20 s. The cases are a
 * fresh load with its per-user cache, the bundled default when the server fails and no cache
 * exists, the cache when a later load fails, and a refresh that keeps content shown.
 */
package unnamed

import android.os.Looper
import com.at.welnonix.nav.CachedBanners
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import org.junit.Rule

/** The navigation data: home lists with their per-user cache and default, and the browse catalog. */
@RunWith(RobolectricTestRunner::class)
class NavDataTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()
    private lateinit var base: String

    @Before
    fun setUp() = runBlocking {
        AppContext.init(RuntimeEnvironment.getApplication())
        BaseUrlManager.seedUrls = listOf("https://zz1.relay-one.example:14215", "https://relay-two.example:33441")
        BaseUrlManager.normalizedSeeds = BaseUrlManager.seedUrls
        BaseUrlManager.cachedFallbacks = emptyList()
        BaseUrlManager.confirmedBaseUrl = null
        ApiHosts.baseUrl = ""
        ApiHosts.backupUrls = emptyList()
        server.downHosts.clear()
        // Clearing the preferences removes any cached home lists, so each test starts with no
        // cache.
        PrefsHolder.get().clear()
        QuickLogin.userId = ""
        // The cast fails the test if the race does not confirm a host.
        base = (BaseUrlManager.ensureBaseUrl(null, "mobile", false) as InitSuccessResult).baseUrl
    }

    @After
    fun tearDown() {
        server.downHosts.clear()
        QuickLogin.userId = ""
    }

    /**
     * Returns the first state that is neither Loading nor refreshing; a state that still carries
     * an event counts as settled.
     */
    private fun NavHomeViewModel.awaitSettled(): NavHomeState {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val s = state.value
            if (s.loadState !is NavLoadState.Loading && s.refreshState == RefreshState.Idle) return s
            Thread.sleep(20)
        }
        throw AssertionError("still loading: ${state.value}")
    }

    @Test
    fun homeLoadsListsFromServerAndCachesThemPerUser() {
        QuickLogin.userId = "u1"
        val vm = NavHomeViewModel()

        vm.ensureLoaded()
        val s = vm.awaitSettled()

        assertEquals(NavLoadState.Content, s.loadState)
        // Mobile carousels only, highest weight first.
        assertEquals(listOf("banner-2", "banner-1"), s.banners.map { it.id })
        assertEquals(listOf("news", "video", "tools", "study", "shop"), s.categories.map { it.id })
        // 22 hot items over two pages of 20, highest hotSort first.
        assertEquals(22, s.hotSites.size)
        assertEquals("site-22", s.hotSites.first().id)
        // The cache key contains the user id (nav_home.u1.banners), and its JSON must decode to
        // the same banners that are on screen.
        val cached = PrefsHolder.get().getString("nav_home.u1.banners", null)!!
        assertEquals(s.banners, ApiFactory.moshi.adapter(CachedBanners::class.java).fromJson(cached)!!.items)
    }

    @Test
    fun homeFallsBackToBundledDefaultWhenServerFailsWithoutCache() {
        server.downHosts += base.substringAfter("://").substringBefore(":")
        // Preferences were cleared in setUp and nothing has loaded yet, so no cache exists to fall
        // back on.
        val vm = NavHomeViewModel()

        vm.ensureLoaded()
        val s = vm.awaitSettled()

        assertEquals(NavLoadState.Content, s.loadState)
        // Content is still shown, with the bundled default, and the failure comes as a LoadFailed
        // event.
        assertTrue(s.event is NavHomeEvent.LoadFailed)
        assertEquals(listOf("default-search"), s.categories.map { it.id })
        assertEquals(com.at.arknetprod2.R.drawable.nav_site_default_icon, s.hotSites.single().iconRes)
    }

    @Test
    fun homeShowsCacheWhenServerFails() {
        // The first view model loads and writes the cache; the second is created after the host
        // goes down and must show that cache.
        NavHomeViewModel().apply { ensureLoaded(); awaitSettled() }
        server.downHosts += base.substringAfter("://").substringBefore(":")
        val vm = NavHomeViewModel()

        vm.ensureLoaded()
        val s = vm.awaitSettled()

        assertEquals(22, s.hotSites.size)
        assertEquals(listOf("banner-2", "banner-1"), s.banners.map { it.id })
    }

    @Test
    fun pullToRefreshKeepsContentWhileRefreshing() {
        val vm = NavHomeViewModel()
        vm.ensureLoaded()
        val first = vm.awaitSettled()

        vm.refresh(true)
        // Read right after refresh, before the looper runs, so the state must already be
        // Refreshing while still holding the earlier sites.
        val during = vm.state.value
        val after = vm.awaitSettled()

        assertEquals(RefreshState.Refreshing, during.refreshState)
        assertEquals(first.hotSites, during.hotSites)
        assertEquals(NavLoadState.Content, after.loadState)
        assertEquals(first.hotSites, after.hotSites)
    }

    @Test
    fun browseShowsCategorySitesAndHotRankingAndPersistsCompleteCatalog() {
        val vm = NavCatalogViewModel()

        vm.load()
        val end = System.currentTimeMillis() + 20_000
        // Loops until the status is IdleState and nothing is loading, or until 20 s have passed;
        // unlike awaitSettled, a timeout here is not reported, and the asserts below fail instead.
        while (System.currentTimeMillis() < end && (vm.uiState.value.status !is IdleState || vm.uiState.value.loading)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Index 2 is "tools" in the category order asserted below, so the six tool sites are
        // shown.
        vm.selectCategory(2)
        val s = vm.uiState.value

        assertTrue(s.status is IdleState)
        assertEquals(listOf("news", "video", "tools", "study", "shop"), s.categories.map { it.id })
        assertEquals(listOf("工具一", "工具二", "工具三", "工具四", "工具五", "工具六"), s.categorySites.map { it.name })
        assertEquals(22, s.hotSites.size)
        assertEquals("site-22", s.hotSites.first().id)
        // The stored catalog holds the full list, including site-26, beyond the 22 hot items.
        assertTrue(PrefsHolder.get().getString("nav.catalog.json.prod", null)!!.contains("site-26"))
    }
}

package unnamed

/** Names the app builds its cache keys from. */
object ArkNames {
    /** The resource environment the cached business data belongs to. */
    @JvmStatic
    var currentResEnv: String = "prod"

    object BusinessCacheKeys {
        /** The browse screen's navigation catalog (categories, all sites, hot sites), per environment. */
        const val KEY_VISITING_NAV_CAT_JSON = "nav.catalog.json."
    }
}

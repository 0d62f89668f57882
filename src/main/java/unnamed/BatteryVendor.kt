package unnamed

/**
 * The battery guide's vendor families (OemBrandMatcher maps brands to them); [key] names the
 * guide's asset folder, battery_guide/<key>/step1.webp and step2.webp.
 */
enum class BatteryVendor(val key: String) {
    MIUI("miui"),
    MIUI_PHONE("miui_phone"),
    VIVO("vivo"),
    EMUI("emui"),
    SAMSUNG("samsung"),
    FLYME("flyme"),
    DEFAULT("default"),
}

package unnamed

/** The register form's fields, as keys of the field errors. */
enum class RegisterField {
    USERNAME,
    EMAIL,
    CODE,
    PASSWORD,
    INVITE,
}

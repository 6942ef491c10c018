package app.about

/**
 * The links and actions of the About screen. [AboutItemHandler] picks each one's action by
 * ordinal, so the order here is the order of its cases: the web links of the config first, the
 * app's own actions and the social pages after them.
 */
enum class LinkType {
    /**
     * Add or reorder entries only together with AboutItemHandler's cases, which go by ordinal.
     */
    WEBSITE,
    PRIVACY_POLICY,
    TERMS_OF_USE,
    DEVELOPER,
    BLOG,
    FEEDBACK,
    RATE,
    SHARE,
    LICENCES,
    MAPS,
    DATA_SOURCES,
    FACEBOOK,
    INSTAGRAM,
    TWITTER,
}

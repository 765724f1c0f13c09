package app.analytics

/** The order of two versions: the first before, the same as, or after the second. */
enum class ComparisonResult {
    OrderedAscending, OrderedSame, OrderedDescending
}

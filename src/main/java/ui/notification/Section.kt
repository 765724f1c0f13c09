/*
 * Section header row; hasTopMargin controls its top margin when bound.
 */
package ui.notification

internal data class Section(val title: String, val hasTopMargin: Boolean) : NotificationItem()

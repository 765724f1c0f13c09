/*
 * Data for one notification row; the delete job matches on its id, and deletable shows or hides
 * the delete button.
 */
package ui.notification

internal data class Content(
    val id: String,
    val category: String,
    val topic: String,
    val time: String,
    val title: String,
    val iconUrl: String?,
    val thumbImageUrl: String?,
    val landingUrl: String?,
    val today: Boolean,
    val deletable: Boolean
) : NotificationItem()

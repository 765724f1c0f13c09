/*
 * Program identifier and title pair nested inside LiveData; both fields nullable.
 */
package kr.co.raltalin.eventanalytics.model

data class LiveProgramData(
    var programid: String?,
    var programtitle: String?,
)

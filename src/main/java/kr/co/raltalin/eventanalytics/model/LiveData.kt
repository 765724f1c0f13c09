/*
 * Live item holding a title and an optional program; both nullable and mutable.
 */
package kr.co.raltalin.eventanalytics.model

data class LiveData(
    var title: String?,
    var program: LiveProgramData?
)

/*
 * Login user data checked and logged through ModelProtocol's validate and print. The age setter
 * buckets every assigned value, including the constructor's, into decades, so age never holds a
 * raw age. validate rejects a user only when the platform is UNKNOWN and userNo is also null or
 * empty.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller
import app.analytics.debug.AnalyticsLogger.logCaller as logError

class LoginUserModel : ModelProtocol {
    var lPlatform: UserPlatform = UserPlatform.UNKNOWN
    var userNo: String? = ""
    var age: Int = 0
        set(value) {
            field = convertAgeRange(value)
        }
    var gender: Gender = Gender.UNKNOWN

    constructor(platform: UserPlatform, userNo: String?, gender: Gender = Gender.UNKNOWN, age: Int = 0) {
        lPlatform = platform
        this.userNo = userNo
        this.gender = gender
        this.age = age
    }

    /**
     * For example, 25 becomes 20, 7 becomes 10, 75 becomes 60, and zero or negatives become 0.
     */
    private fun convertAgeRange(age: Int): Int {
        return when (age) {
            in Int.MIN_VALUE..Int.MIN_VALUE + 1 -> 0
            in Int.MIN_VALUE + 1..0 -> 0
            in 1..19 -> 10              // 10대
            in 20..29 -> 20             // 20대
            in 30..39 -> 30             // 30대
            in 40..49 -> 40             // 40대
            in 50..59 -> 50             // 50대
            else -> 60                  // 60대 이상
        }
    }

    override fun print() {
        logCaller("LoginUserModel.lPlatform: ${lPlatform.value}")
        logCaller("LoginUserModel.userNo: ${userNo ?: ""}")
        logCaller("LoginUserModel.age: $age")
    }

    override fun validate(): Boolean {
        // Assigning here goes through the bucketing setter.
        if (age < 0) {
            age = 0
        }
        if (lPlatform == UserPlatform.UNKNOWN && (userNo.isNullOrEmpty() == true)) {
            logError("invalid login platform")
            return false
        }
        return true
    }
}

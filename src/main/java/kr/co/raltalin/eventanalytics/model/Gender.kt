/*
 * Maps gender codes to enum constants. genderToEnum compares exact strings, so anything besides
 * "F" or "M", including lowercase or empty, yields UNKNOWN.
 */
package kr.co.raltalin.eventanalytics.model

enum class Gender(val value: String) {
    FEMALE("F"),
    MALE("M"),
    UNKNOWN("U");

    companion object {
        fun genderToEnum(gender: String): Gender {
            return if (gender == FEMALE.value) {
                FEMALE
            } else if (gender == MALE.value) {
                MALE
            } else {
                UNKNOWN
            }
        }
    }

    override fun toString(): String {
        return value
    }
}

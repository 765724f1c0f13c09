package outline

/** Starts or continues one log line: the text so far followed by the next label, ready for its value. */
object LogOutline {
    @JvmStatic
    fun beginLine(text: String, label: String, args: Array<Any?>): StringBuilder = StringBuilder(text).append(label)

    @JvmStatic
    fun continueLine(text: String, label: String, args: Array<Any?>): StringBuilder = beginLine(text, label, args)
}

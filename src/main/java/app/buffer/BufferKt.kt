package app.buffer

import X3.C_2
import X3.x_2

val HEX_DIGITS =
    "0123456789abcdef".toByteArray()

/**
 * Compares bytes[1 until bytesLimit] starting at segmentPos. The caller must already have matched
 * bytes[0], and the chain must hold enough bytes or s.f!! throws.
 */
fun rangeEquals(
    segment: C_2,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int,
): Boolean {
    var s = segment
    var pos = segmentPos
    var limit = s.c
    var data = s.a

    var i = 1

    while (i < bytesLimit) {
        if (pos == limit) {
            s = s.f!!
            pos = s.b
            limit = s.c
            data = s.a
        }

        if (data[pos] != bytes[i]) {
            return false
        }

        pos++
        i++
    }

    return true
}

/**
 * newline is the index of '\n'. For "ab\r\n", newline = 3 returns "ab" and consumes 4 bytes.
 */
fun readUtf8Line(buffer: X3.h, newline: Long): String {
    return if (newline > 0L && buffer.t(newline - 1L) == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result: String = buffer.K(newline - 1L, Charsets.UTF_8)
        buffer.M(2L) // '\r' + '\n'
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result: String = buffer.K(newline, Charsets.UTF_8)
        buffer.M(1L) // '\n'
        result
    }
}


/**
 * Returns the matched option index, or -1 for no match. Returns -2 when selectTruncated is set and
 * the buffer ends before a decision, which includes an empty buffer.
 */
fun select(
    buffer: X3.h,
    options: x_2,
    selectTruncated: Boolean,
): Int {
    val head = buffer.d ?: return if (selectTruncated) -2 else -1

    var s: C_2? = head
    var data = head.a
    var pos = head.b
    var limit = head.c

    // Each node starts with two ints: the node kind and the index of an option already fully
    // matched (-1 if none). prefixIndex keeps the latest such index for a later mismatch.
    var triePos = 0

    var prefixIndex = -1

    trie@ while (true) {
        val scanOrSelect = options.e[triePos++]
        val possiblePrefixIndex = options.e[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        if (s == null) {
            break
        }

        // A negative value -N is a scan node of N bytes followed by one next step. A positive N is
        // a select node of N bytes followed by N next steps. A next step >= 0 is an option index;
        // a negative one is a negated trie position.
        if (scanOrSelect < 0) {
            // Scan trie.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != options.e[triePos++]) return prefixIndex // Fail 'cause we found a mismatch.
                val scanComplete = triePos == trieLimit

                // Advance to the next buffer segment if this one is exhausted.
                if (pos == limit) {
                    s = s!!.f
                    pos = s!!.b
                    limit = s.c
                    data = s.a
                    // Segments form a ring, so returning to head means the buffer is exhausted.
                    if (s === head) {
                        if (!scanComplete) break@trie // The buffer ran out before the scan completed.
                        s = null // No more segments! The next trie node will be our last.
                    }
                }

                if (scanComplete) {
                    val nextStep = options.e[triePos]
                    if (nextStep >= 0) return nextStep // Found a matching option.
                    triePos = -1 * nextStep // Found another list to continue scanning with.
                    break
                }
            }
        } else {
            // Select trie.
            val selectChoiceCount = scanOrSelect
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) return prefixIndex // Fail 'cause we didn't find a match.

                if (byte == options.e[triePos]) {
                    val selectedPosition = triePos + selectChoiceCount
                    val selected = options.e[selectedPosition]

                    // Advance to the next buffer segment if this one is exhausted.
                    if (pos == limit) {
                        s = s!!.f
                        pos = s!!.b
                        limit = s.c
                        data = s.a
                        if (s === head) {
                            s = null // No more segments! The next trie node will be our last.
                        }
                    }

                    if (selected >= 0) return selected // Found a matching option.
                    triePos = -1 * selected // Found another list to continue scanning with.
                    break
                }

                triePos++
            }
        }
    }

    // Reaching here means the buffer ended partway through the trie.
    if (selectTruncated) {
        return -2
    }

    return prefixIndex
}

package uuid

import java.util.UUID

/** A name-based UUID: the same seed always gives the same id. */
object UuidGenerator {
    @JvmStatic
    fun generate(seed: String): String = UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
}

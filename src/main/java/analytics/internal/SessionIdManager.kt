package analytics.internal

import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

internal class SessionIdManager(
    uuid: String
) {
    // 세션 ID TTL (30분)
    private val ttlMillis = 1800000L

    // 세션 ID 캐시
    @JvmField
    internal val cachedId = AtomicReference<String?>(null)

    // 세션 만료 시간
    private var expiresAt: Date? = null

    // UUID
    private val uuidSource = lazy { uuid }

    // 새 세션 생성 시 0으로 초기화
    var requestCount = 0L

    // 마지막 갱신 시간
    var lastRefreshed: Long = 0L
    val lastStillTime get() = lastRefreshed

    init {
        // Nothing is cached yet, so the first call always creates a new ID.
        cachedId.set(refreshSession().requests as String)
        lastRefreshed = Date().time
    }

    /**
     * 세션 ID 생성 또는 유지
     * @return 세션 ID와 새로 생성되었는지 여부
     */
    fun refreshSession(): RequestQueue {
        // (atomic) 캐시된 세션 ID/만료 시간 확인
        val keepId = cachedId.get()
        val keepExpires = expiresAt
        // A cached ID is reused only while it is unexpired. Each reuse pushes expiry 30 minutes
        // forward, so an ID ends after 30 idle minutes. paused is false for a reused ID and true
        // for a new one.
        if (keepId != null && keepExpires != null && keepExpires.compareTo(Date()) > 0) {
            // 만료시간 갱신
            expiresAt = Date(Date().time + ttlMillis)
            return RequestQueue().apply {
                requests = keepId
                isPaused = false
            }
        }

        // 새 세션 생성
        cachedId.set(null)
        expiresAt = null

        requestCount = 0
        lastRefreshed = Date().time

        // 세션 ID 생성: (uuid) + (random5) → (md5)
        val random = Random(System.currentTimeMillis())
        val sb = StringBuilder(5)
        for (i in 0 until 5) {
            sb.append("abcdefghijklmnopqrstuvwxyz"[random.nextInt(26)])
        }
        val randomString = sb.toString()

        // The ID is the MD5 of the uuid plus five random lowercase letters, always 32 hex
        // characters.
        val finalId = uuidSource.value.plus(other = randomString)
            .run(HashUtil::md5Hex)

        cachedId.set(finalId)
        expiresAt = Date(Date().time + ttlMillis)

        return RequestQueue().apply {
            requests = finalId
            isPaused = true
        }
    }
}

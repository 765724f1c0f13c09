/*
 * Produces one value on demand from a stored source object, with kind choosing how that source is
 * read. Kinds 0 and 1 return the source cast to String or List, kind 2 packs three numbers into
 * one BigInteger, kind 3 returns certificates, and any other kind collects classpath roots. That
 * last branch pairs each file-protocol root with a path and, for each local jar found through its
 * manifest, reads the ZIP end record, an optional ZIP64 record and the central directory to build
 * a K_2. A source of the wrong type fails with a cast exception inside invoke.
 */
package analytics.internal

import X3.K_2
import app.analytics.debug.AnalyticsLogger
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URI
import java.security.cert.X509Certificate

/**
 * lazy 프로퍼티 등에 전달할 값을 제공하는 Supplier.
 *
 * @property source 값을 만드는 데 사용할 객체
 * @property kind 반환할 값의 종류
 */
internal class LazyValueSupplier(
    private val source: Any,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // String
            0 -> source as String

            // List
            1 -> source as List<*>

            // BigInteger
            2 -> {
                val version = source as O0.e_2
                // Packs the values into 32-bit slots with d from bit 64 up, e in bits 32 to 63 and
                // f in the low bits. For example d=1, e=2, f=3 gives 2^64 + 2*2^32 + 3 =
                // 18446744082299486211.
                BigInteger.valueOf(version.d.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(version.e.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.f.toLong()))
            }

            // Certificates
            3 -> {
                // A null e throws NullPointerException, and any element that is not an
                // X509Certificate fails the cast, so the list is returned whole or not at all.
                val handshake = (source as P3.l_2).e!!
                handshake.a().map { it as X509Certificate }
            }

            // Classpath roots
            else -> {
                val resourceFileSystem = source as Y3.e_2
                val classLoader = resourceFileSystem.b

                // 디렉터리 루트
                val fileRoots = classLoader.getResources("").toList().mapNotNull { url ->
                    if (url.protocol != "file") {
                        // Roots served by any protocol other than file are dropped here, since
                        // jars are picked up through their manifests below.
                        null
                    } else {
                        resourceFileSystem.c to AnalyticsLogger.pathOf(File(url.toURI()))
                    }
                }

                // jar 루트
                val jarRoots = classLoader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url ->
                    val urlString = url.toString()
                    // Only manifests inside a local jar qualify, e.g.
                    // jar:file:/libs/a.jar!/META-INF/MANIFEST.MF. A URL lacking the jar:file:
                    // prefix or a ! is skipped.
                    if (!urlString.startsWith("jar:file:")) return@mapNotNull null
                    val suffixStart = urlString.lastIndexOf("!")
                    if (suffixStart == -1) return@mapNotNull null

                    // substring(4, suffixStart) drops the leading jar: and everything from the
                    // last !, so the example above yields file:/libs/a.jar.
                    val zipPath = AnalyticsLogger.pathOf(File(URI.create(urlString.substring(4, suffixStart))))
                    val zipFileSystem = resourceFileSystem.c.c(zipPath).use { fileHandle ->
                        // 파일 끝에서부터 중앙 디렉터리 끝 레코드 시그니처를 찾는다
                        var scanOffset = fileHandle.c() - 22
                        // 22 bytes is the smallest possible end record, so a shorter file is
                        // rejected before scanning.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=${fileHandle.c()}")
                        }
                        // The backward scan covers at most 65536 bytes, enough for the longest
                        // comment a 16-bit length allows, and is clamped at offset 0.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        var record: Y3.d_2
                        val commentByteCount: Int
                        while (true) {
                            val eocdSource = android.support.v4.media.session.b_2.d(fileHandle.i(scanOffset))
                            try {
                                // On a match with the end-record signature the fields are read.
                                // Otherwise the scan steps back one byte, and every source is
                                // closed in finally.
                                if (eocdSource.B() == 101010256) {
                                    // Masking with 0xffff reads each 16-bit field as unsigned, so
                                    // a raw -1 becomes 65535, and 0xffffffffL does the same for
                                    // the 32-bit offset.
                                    val diskNumber = eocdSource.E().toInt() and 0xffff
                                    val diskWithCentralDir = eocdSource.E().toInt() and 0xffff
                                    val entryCount = (eocdSource.E().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (eocdSource.E().toInt() and 0xffff).toLong()
                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    eocdSource.I(4L)
                                    val centralDirectoryOffset = eocdSource.B().toLong() and 0xffffffffL
                                    commentByteCount = eocdSource.E().toInt() and 0xffff
                                    record = Y3.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    eocdSource.F(commentByteCount)
                                    break
                                }
                            } finally {
                                eocdSource.close()
                            }
                            scanOffset--
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        // ZIP64 로케이터가 있으면 ZIP64 레코드로 대체한다
                        val zip64LocatorOffset = scanOffset - 20
                        // A ZIP64 locator sits 20 bytes before the end record. When its signature
                        // matches, the ZIP64 record's entry count and directory offset replace the
                        // end record's values, while the comment length is kept.
                        if (zip64LocatorOffset > 0L) {
                            android.support.v4.media.session.b_2.d(fileHandle.i(zip64LocatorOffset)).use { locatorSource ->
                                if (locatorSource.B() == 117853008) {
                                    val diskWithCentralDir = locatorSource.B()
                                    val zip64RecordOffset = locatorSource.C()
                                    if (locatorSource.B() != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    android.support.v4.media.session.b_2.d(fileHandle.i(zip64RecordOffset)).use { zip64Source ->
                                        val signature = zip64Source.B()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + Y3.b_2.c(101075792) +
                                                        " but was " + Y3.b_2.c(signature)
                                            )
                                        }
                                        zip64Source.I(12L)
                                        val diskNumber = zip64Source.B()
                                        val diskWithCentralDirStart = zip64Source.B()
                                        val entryCount = zip64Source.C()
                                        if (entryCount != zip64Source.C() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.I(8L)
                                        val centralDirectoryOffset = zip64Source.C()
                                        record = Y3.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }

                        // 중앙 디렉터리 항목 읽기
                        val centralDirectoryOffset = record.b
                        val entries = ArrayList<Y3.f_2>()
                        android.support.v4.media.session.b_2.d(fileHandle.i(centralDirectoryOffset)).use { directorySource ->
                            for (index in 0L until record.a) {
                                val entry = Y3.b_2.d(directorySource)
                                // One entry whose local header does not start before the central
                                // directory aborts the whole jar instead of being skipped.
                                if (entry.e >= centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Only entries that AnalyticsLogger.keepPath accepts are kept in
                                // the index.
                                if (AnalyticsLogger.keepPath(entry.a)) {
                                    entries.add(entry)
                                }
                            }
                        }
                        K_2(zipPath, resourceFileSystem.c, Y3.b_2.b(entries))
                    }
                    zipFileSystem to Y3.e_2.e
                }

                // Jar roots come first, then directory roots. An IOException from any single jar
                // escapes invoke, so no list is returned.
                jarRoots + fileRoots
            }
        }
    }
}

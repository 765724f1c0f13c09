/*
 * Product type codes; toString returns value, matching each name except EMPTY.
 */
package kr.co.raltalin.eventanalytics.model

/** 상품 타입 (ptt) */
enum class ProductType(val value: String) {
    SUBSCRIPTION("SUBSCRIPTION"),
    INAPP("INAPP"),
    SUBS("SUBS"),
    ETC("ETC"),
    EMPTY("");

    override fun toString(): String = value
}

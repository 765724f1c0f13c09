package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller

/**
 * Product data that validate always accepts.
 */
class ProductModel : ModelProtocol {
    var code: String? = ""
    var name: String? = ""
    var price: Int = 0
    var type: ProductType = ProductType.SUBSCRIPTION

    /**
     * Because this sole constructor assigns type, the field's SUBSCRIPTION initializer never
     * survives; an omitted type ends up ETC.
     */
    constructor(code: String?, name: String?, price: Int = 0, type: ProductType = ProductType.ETC) {
        this.code = code
        this.name = name
        this.price = price
        this.type = type
    }

    override fun print() {
        logCaller("ProductModel.code: ${code ?: ""}")
        logCaller("ProductModel.name: ${name ?: ""}")
        logCaller("ProductModel.price: $price")
        logCaller("ProductModel.type: ${type.value}")
    }

    override fun validate(): Boolean {
        return true
    }
}

/*
 * Wraps the Google Play Billing client to buy one product, either a subscription or a one-time
 * item, and reports each step through a BillingCallback. The client is built and connected when
 * the object is created; a successful connection triggers a product query, and a non-empty result
 * is stored and announced with onBillingModulesIsReady. Only after that can purchase() start a
 * billing flow, because it returns early while the stored product list is empty. Results arrive in
 * onPurchasesUpdated, which sends each purchase down the consume path for one-time items or the
 * acknowledge path for subscriptions, and each path ends in onSuccess or onFailure. The months
 * flag chooses the product type, the offer-token handling and which completion path runs.
 */
package com.veltavo.talvozo.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.veltavo.talvozo.util.LOG
import com.google.gson.Gson

class GoogleBilling(
    context: Context,
    private val productId: String,
    private val months: Boolean,
    private val mBillingCallback: BillingCallback?
) : PurchasesUpdatedListener {

    /**
     * Set by the product query to the last returned product that qualifies; for subscriptions a
     * product qualifies only if its first offer has a token.
     */
    private var productGood: ProductDetails? = null

    /**
     * Stays empty until a product query succeeds with at least one result, so purchase() does
     * nothing before that point.
     */
    private var productDetailsList : List<ProductDetails> = mutableListOf()

    /**
     * Assigned in the init block at the end of the class, which runs after all property
     * initializers, so the fields above already hold their starting values when the connection
     * starts.
     */
    private val mBillingClient: BillingClient


    companion object {
        private const val TAG = "GoogleBilling"

        /**
         * 결과 발생.
         *
         * @param result            성공여부
         * @param errorCode         인앱에러코드
         * @param productId         상품Id
         * @param orderId           주문번호
         * @param purchaseToken     토큰
         */
        fun makeJsonResult(
            result: Boolean,
            errorCode: Int,
            productId: String,
            orderId: String = "",
            purchaseToken: String = ""
        ): String {
            // errorCode is stored as a string, and userCancel is true only for code 1, the Play
            // Billing USER_CANCELED value; for example result false with errorCode 1 gives
            // "errorCode":"1" and "userCancel":true.
            val hashMap = mapOf(
                "result" to result,
                "errorCode" to errorCode.toString(),
                "userCancel" to (errorCode == 1),
                "productId" to productId,
                "orderId" to orderId,
                "purchaseToken" to purchaseToken
            )
            return try {
                val gson = Gson()
                // After serializing, each backslash in the JSON text is doubled and each single
                // quote gets a backslash in front, so the returned text differs from plain Gson
                // output.
                gson.toJson(hashMap).replace("\\", "\\\\").replace("'", "\\'")
            } catch (ex: Exception) {
                "".replace("\\", "\\\\").replace("'", "\\'")
            }
        }
    }

    /**
     * 주문번호 저장
     */
    private var orderId = ""

    /**
     * 상품Id로 상품정보 얻음
     *
     * @param skuId     상품Id
     * @return 상품정보
     */
    private fun getSkuDetail(skuId: String): ProductDetails? {
        LOG.info("getSkuDetail.skuDetailsList=$productDetailsList")
        // Linear search by id; returns the first match, or null when the list is empty or holds no
        // such id.
        for (productDetail in productDetailsList) {
            if (productDetail.productId == skuId) return productDetail
        }
        return null
    }

    /**
     * 결제 상품 목록 조회
     */
    private fun getSkuDetailList() {
        LOG.info("getSkuDetailList.biilingcount3")
        // months selects SUBS, otherwise INAPP; the same flag later decides between acknowledging
        // and consuming.
        val type = if (months) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId) // 상품 ID 설정
            .setProductType(type)  // 상품 유형 설정
            .build()

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(product)) // 상품 목록 설정
            .build()

        // 상품 정보를 조회한 후 응답 결과를 처리.
        mBillingClient.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult, mProductDetailsList ->
            LOG.info("onSkuDetailsResponse.responseCode=" + billingResult.responseCode)
            // On a failed query no callback is made, so onBillingModulesIsReady never fires and
            // purchase() stays a no-op.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                LOG.info("biilingcount3.2.NOT_OK")
                return@queryProductDetailsAsync
            }

            LOG.info("onSkuDetailsResponse.skuDetailsList=" + mProductDetailsList.productDetailsList)
            // An empty result also ends without any callback and leaves the stored list empty.
            if (mProductDetailsList.productDetailsList.isEmpty()) {
                LOG.info("onSkuDetailsResponse.결제 상품 리스트에 없음")
                return@queryProductDetailsAsync
            }

            LOG.info("onSkuDetailsResponse.결제 상품 리스트 크기 : ${mProductDetailsList.productDetailsList.size}")

            try {
                for (productDetails in mProductDetailsList.productDetailsList) {
                    if (months) {
                        // 구독 상품의 경우
                        val offerToken =
                            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                        // A subscription without an offer token is skipped here, and purchase()
                        // also refuses it later because it cannot build flow parameters without a
                        // token.
                        if (offerToken != null) {
                            productGood = productDetails
                            LOG.info("onSkuDetailsResponse.getSkuDetailList.productGood=" + productGood)
                        } else {
                            LOG.info("No valid offer token found for the subscription.")
                        }
                    } else {
                        productGood = productDetails
                        LOG.info("onSkuDetailsResponse.getSkuDetailList.productGood=" + productGood)
                    }
                }
            } catch (e: Exception) {
                LOG.info("onSkuDetailsResponse.getSkuDetailList.itemerror$e")
            }

            // Runs even if the loop above threw, because the exception is caught and only logged,
            // so the list is stored and readiness is reported either way.
            productDetailsList = mProductDetailsList.productDetailsList.toList()
            mBillingCallback?.onBillingModulesIsReady()
        }
    }

    /**
     * 구매완료처리
     *
     * @param purchase 구매한 상품 정보
     */
    private fun handlePurchase(purchase: Purchase) {
        LOG.info("handlePurchase.biilingcount5")
        // 소모품은 구매 완료 상태일 때만 처리
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // 결제 대기 상태
                LOG.info("handlePurchase.결제 대기 상태")
            } else {
                // 알 수 없는 에러들...
                LOG.info("handlePurchase.그외 알 수 없는 에러들...")
            }
            return
        }
        // 상품 소모 처리
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // 소모품을 소비한 후의 응답을 처리합니다.
        mBillingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            LOG.info("onConsumeResponse.responseCode=" + billingResult.responseCode)
            LOG.info("onConsumeResponse.purchaseToken=$purchaseToken")

            // Consuming removes the item from the account so the same product can be bought again;
            // onSuccess reports the token passed to this callback together with whatever orderId
            // holds when it runs.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // 성공적으로 상품을 소모한 경우
                LOG.info("상품을 성공적으로 소모하였습니다. 소모된 상품")
                mBillingCallback?.onSuccess(billingResult, purchaseToken, orderId)
            } else {
                // 상품 소모에 실패한 경우
                LOG
                    .info("상품 소모에 실패하였습니다. 오류코드 (" + billingResult.responseCode + "), 대상 상품 코드: " + purchaseToken)
                mBillingCallback?.onFailure(billingResult.responseCode)
            }
        }

    }

    /**
     * 구독상품 결재처리
     *
     * @param purchase 구매한 상품 정보
     */
    private fun handlePurchaseSUBS(purchase: Purchase) {
        LOG.info("handlePurchaseSUBS.biilingcount5")

        // 구독 상품은 구매 완료 상태일 때만 처리
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 구독 상품 결제 승인 처리 (acknowledge purchase)
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                mBillingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                ) { billingResult ->
                    LOG.info("handlePurchaseSUBS.responseCode=" + billingResult.responseCode)
                    LOG.info("handlePurchaseSUBS.purchaseToken=" + purchase.purchaseToken)

                    // Success here means the subscription was acknowledged, not consumed;
                    // subscriptions are never consumed in this class.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // 승인에 성공한 경우
                        LOG.info("상품을 성공적으로 소모하였습니다. 소모된 상품")
                        mBillingCallback?.onSuccess(
                            billingResult,
                            purchase.purchaseToken,
                            orderId
                        )
                    } else {
                        // 승인에 실패한 경우
                        LOG.info(
                            "상품 소모에 실패하였습니다. 오류코드 (" + billingResult.responseCode + "), 대상 상품 코드: "
                                    + purchase.purchaseToken
                        )
                        mBillingCallback?.onFailure(billingResult.responseCode)
                    }
                }
            }
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // 결제 대기 상태
            LOG
                .info("handlePurchaseSUBS.skuDetailsList.거래 중지 등등 ... 결제관련 문제가 발생했을때")
        } else {
            // 알 수 없는 에러들...
            LOG.info("handlePurchaseSUBS.skuDetailsList.그외 알 수 없는 에러들...")
        }
    }



    /**
     * Google Play BillingClient를 초기화합니다.
     */
    private fun init() {
        // Setup is asynchronous. The product query runs only after a successful setup; a failed setup is a failure.
        mBillingClient.startConnection(object : BillingClientStateListener {
            // Readiness comes in two asynchronous steps: a successful setup runs the product
            // query, and only that query's callback signals onBillingModulesIsReady.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LOG.info("onBillingSetupFinished.billingResult.responseCode=" + billingResult.responseCode )

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    LOG.info("onBillingSetupFinished.BillingResponseCode.OK")
                    // 성공적으로 초기화된 경우 상품 정보 조회
                    getSkuDetailList()
                } else {
                    LOG.info("google purchase error")
                    // A failed setup reports the setup response code through onFailure, and no
                    // product query runs.
                    mBillingCallback?.onFailure(billingResult.responseCode)
                }
            }
            // A disconnect is only logged; the client is not reconnected here.
            override fun onBillingServiceDisconnected() {
                // 연결이 끊어진 경우의 처리
                LOG.info("onBillingServiceDisconnected")
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, mutableList: MutableList<Purchase>?) {
        LOG.info("onPurchasesUpdated.billingResult.responseCode=" + billingResult.responseCode)

        // An OK result with a null list does not match this branch or the cancel branch, so it
        // reaches the last branch and calls onFailure with the OK code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && mutableList != null) {
            LOG.info("onPurchasesUpdated.결제에 성공했으며, 아래에 구매한 상품들이 나열됨.size=" + mutableList.size)
            // 상품 결제 성공 처리
            for (i in 0 until mutableList.size) {
                val purchase: Purchase = mutableList[i]
                LOG.info("onPurchasesUpdated.결제 구매완료상품.$i=$purchase")
                // 주문번호 얻음
                orderId = purchase.orderId ?: ""
                LOG.info("onPurchasesUpdated.orderId=$orderId")
                if (months) handlePurchaseSUBS(
                    purchase
                ) else handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 구매 취소한 경우에 대한 처리
            LOG.info("user purchase cancel")
            mBillingCallback?.onFailure(billingResult.responseCode)
        } else {
            // 그 외의 오류에 대한 처리
            LOG.info("google purchase error")
            mBillingCallback?.onFailure(billingResult.responseCode)
        }
    }

    /**
     * 구매 프로세스를 만듭니다.
     *
     * 구매 후 응답은 PurchasesUpdatedListener(onPurchasesUpdated)에서 처리됩니다.
     *
     * @param activity  활동
     */
    fun purchase(activity: Activity) {
        // Returns silently before the product query has stored a result, with no callback.
        if (productDetailsList.isEmpty()) {
            LOG.info("productDetailsList is empty")
            return
        }

        // 구매할 상품 정보 탐색
        var productDetailsParams: BillingFlowParams? = null

        // 결제 시작 파라미터를 생성합니다.
        for (productDetails in productDetailsList) {
            // Only the entry whose id equals the constructor's productId is used, and the loop
            // stops after the first match even if building its parameters failed.
            if (productDetails.productId == productId) {
                try {
                    val productDetailsParamsList: BillingFlowParams.ProductDetailsParams
                    if (months) {
                        val offerToken =
                            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                        if (offerToken == null) {
                            LOG.info("No valid offer token found for subscription")
                            // Leaves purchase() entirely, not just the loop, so no billing flow
                            // starts and no callback is made.
                            return // 구독 옵션 정보가 없다면 종료
                        }
                        productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    } else {
                        productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    }

                    productDetailsParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(productDetailsParamsList))
                        .build()
                    LOG.info("productDetailsParams : $productDetailsParamsList")
                } catch (e : Exception) {
                    LOG.info("Exception occurred while building productDetailsParam: ${e.message}")
                    e.printStackTrace()
                }
                break
            }
        }

        // BillingFlow 시작
        if (productDetailsParams != null) {
            LOG.info("purchase.biilingcount4.skuDetailsList=$productDetailsList")
            LOG.info("purchase.biilingcount4.activity=$activity")
            // The launch response code is only logged; the purchase outcome arrives later through
            // onPurchasesUpdated.
            val responseCode = mBillingClient.launchBillingFlow(activity, productDetailsParams).responseCode
            LOG.info("purchase.launchBillingFlow.state=$responseCode")
        }
    }

    /**
     * onBillingModulesIsReady fires after each successful non-empty product query; onSuccess and
     * onFailure close a purchase attempt, and onFailure also reports setup failures.
     */
    interface BillingCallback {
        /**
         * 여건조성이 완료되고 실제 상품 구매가 가능해 지는 시점에 호출됨.
         */
        fun onBillingModulesIsReady()

        /**
         * 구글결제API의 검증에 성공했을때 호출됨.
         */
        fun onSuccess(billingResult: BillingResult, purchaseToken: String, orderId: String)

        /**
         * 구글결제API의 검증에 실패했을때 호출됨.
         */
        fun onFailure(errorCode: Int)
    }

    init {
        // Enabling pending one-time purchases and prepaid plans lets the library return PENDING
        // purchases, which both handlers log without calling back.
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build()

        mBillingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()

        // Starts the connection as soon as the client exists, so the caller only waits for
        // onBillingModulesIsReady before calling purchase().
        init()
    }
}

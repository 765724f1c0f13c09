package kr.co.raltalin.eventanalytics.model

/** 입력 모델 공통 규약: print logs the fields, validate tells whether the model may be sent. */
interface ModelProtocol {
    fun print()

    fun validate(): Boolean
}

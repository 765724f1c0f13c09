package com.aldetor.app.security.aaplus.message;

// Stores four incoming string values in fields and then hands control to the
// shared processing step.
public class RequestProcess extends MessageBase {
	private String reqidentifier;
	private String reqdatetime;
	private String reqvalues;
	private String reqsignature;

	//-------------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------------
	public RequestProcess(String identifer, String datetime, String values, String signature) {
		// All four fields are assigned before the constructor calls dispatch, so they already hold
		// the passed values then; nulls are stored unchecked.
		this.reqidentifier=identifer;
		this.reqdatetime = datetime;
		this.reqvalues = values;
		this.reqsignature = signature;

		// プロセスの開始
		processor.dispatch();
	}

}

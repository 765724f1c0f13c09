/*
 * Holds one flat analytics event record as mutable fields with defaults, filled piecemeal by
 * setters that each copy one domain model into matching fields. Nullable strings become empty
 * strings and negative numbers become 0 or -1, so no field ends up null. Most setters return
 * without changes when handed a null model. Several setters write the same fields, so whichever
 * runs last decides their values.
 */
package kr.co.raltalin.eventanalytics.model

/**
 * Only lv is a constructor property, so the generated equals, hashCode and copy look at lv alone,
 * and a copy has every other field back at its default.
 */
data class EventModel(val lv: String = "2.1") {
    var ctn = 0
    var egt = 0
    var ett = 0
    var fr = false
    var plc = false
    var pld = 0
    var plp = 0
    var plv = 0
    var ptp = 0
    var scp = 0
    var sh = 0
    var stt = 0
    var sw = 0
    var tc = 0
    var tcd = 0
    var tcm = 0
    var tcw = 0
    var ua = 0
    var usw = false
    var vo = 0

    var lt = "A"
    var sid = ""
    var uuid = ""
    var un = ""
    var tid = ""
    var adid = ""
    var ctid = ""
    var ug = Gender.UNKNOWN.toString()

    var lplt = ""
    var plt = "MA"
    var os = "A"
    var dt = DeviceType.ETC.toString()
    var apv = ""
    var lc = "ko"
    var pkg = ""

    var ev = ""
    var et = ""
    var egr = ""

    var scr = ""
    var pscr = ""

    var mdid = ""
    var mdt = ""
    var mdst = ""
    var mda = ""
    /**
     * -1 here means no position; setModule keeps this value for any negative input, while the
     * other numeric setters clamp negatives to 0.
     */
    var mps = -1
    var mips = -1

    var cid = ""
    var ct = ""
    var cdiv = ""
    var cty = ""

    var chid = ""
    var chn = ""
    var prid = ""
    var prsec = ""
    var prn = ""

    var vty = ""

    var ptcd = ""
    var ptn = ""
    var ptt = ""

    var amd = ""
    var plm = ""
    var plsm = "PO"
    var plq = ""
    var adt = ""
    var adp = ""
    var ifa = ""
    var ety = ""

    var mty = ""
    var mt = ""
    var mst = ""

    var clkn = ""
    var clkt = "NC"

    var rlplt = ""
    var pmt = ""
    var rst = true
    var rs = ""

    var iads = ""
    var kw = ""

    var msgid = ""
    var msgty = ""
    var msgt = ""

    var pv1 = ""
    var pv2 = ""
    var pv3 = ""
    var pv4 = ""
    var pv5 = ""

    var br = ""
    var url = ""
    var ud = ""
    var up = ""
    var ut = ""
    var ur = ""

    var cmid = ""
    var cms = ""
    var cmm = ""
    var cmn = ""
    var cmc = ""

    var bua = ""

    /**
     * Prints only lv instead of the generated data-class form, so field values do not show up when
     * the model is logged through toString.
     */
    override fun toString(): String {
        return "EventModel(lv=$lv)"
    }

    fun setCompactViewStatus(model: CompactViewStatusModel?) {
        model ?: return
        plm = model.mode.value
        plsm = model.screenMode.value
        plq = model.quality.value
        plc = model.continueViewing
    }

    fun setContentMetadata(model: ContentMetadataModel?) {
        model ?: return
        cid = model.id ?: ""
        ct = model.title ?: ""
        // Negative numbers are stored as 0: number -3 gives 0, while 5 stays 5.
        ctn = if (model.number >= 0) model.number else 0
        // VOD content without a division falls back to the original broadcast label
        cdiv = if (model.type == ContentType.VOD) (model.division ?: "").ifEmpty { "\ubcf8\ubc29" } else ""
        // cty is always written from the type, even when cdiv was cleared because the type is not
        // VOD.
        cty = model.type.value
    }

    fun setMenu(model: MenuModel?) {
        model ?: return
        mty = model.type.value
        mt = model.title ?: ""
        mst = model.subtitle ?: ""
    }

    fun setMessage(model: MessageModel?) {
        model ?: return
        msgid = model.id ?: ""
        msgty = model.type ?: ""
        msgt = model.title ?: ""
    }

    /**
     * Unlike the other model setters, it takes a non-null module and always overwrites all six
     * module fields.
     */
    fun setModule(module: ModuleModel) {
        mdid = module.id ?: ""
        mdt = module.title ?: ""
        mdst = module.subtitle ?: ""
        mda = module.action.value
        // Any negative position is stored as -1: position -2 gives -1, while 0 stays 0.
        mps = if (module.position >= 0) module.position else -1
        mips = if (module.selectedItemsPosition >= 0) module.selectedItemsPosition else -1
    }

    fun setParameter(model: ParameterModel?) {
        model ?: return
        pv1 = model.value1 ?: ""
        pv2 = model.value2 ?: ""
        pv3 = model.value3 ?: ""
        pv4 = model.value4 ?: ""
        pv5 = model.value5 ?: ""
    }

    fun setPlayerType(type: PlayerType, useService: Boolean) {
        // sid changes only when useService is false and the type is ALLVOD; in every other case
        // sid keeps its earlier value.
        if (!useService && type == PlayerType.ALLVOD) sid = Service.ALLVOD.value
    }

    fun setProductMetadata(model: ProductModel?) {
        model ?: return
        ptcd = model.code ?: ""
        ptn = model.name ?: ""
        ptp = if (model.price >= 0) model.price else 0
        ptt = model.type.value
    }

    fun setProgramMetadata(model: ProgramMetadataModel?) {
        model ?: return
        chid = model.channelId ?: ""
        chn = model.channelName ?: ""
        prid = model.programId ?: ""
        prn = model.programName ?: ""
        prsec = model.programSection ?: ""
    }

    fun setPurchaseResult(model: PurchaseResultModel?) {
        model ?: return
        // rst defaults to true, so it reads false only after a result with status false has been
        // applied.
        rst = model.status
        rs = model.failReason ?: ""
    }

    fun setSignUp(model: SignUpUserModel?) {
        model ?: return
        rlplt = model.platform.value
        fr = model.foreigner
    }

    fun setViewMode(mode: ViewMode) {
        // Writes only plm, so plsm, plq and plc keep whatever an earlier view-status call set.
        plm = mode.value
    }

    /**
     * Writes the same four fields as setCompactViewStatus, plus duration, position and view
     * seconds, each clamped at 0: durationSec -1 stores 0.
     */
    fun setViewStatus(model: ViewStatusModel?) {
        model ?: return
        plm = model.mode.value
        plsm = model.screenMode.value
        plq = model.quality.value
        plc = model.continueViewing
        pld = if (model.durationSec >= 0) model.durationSec else 0
        plp = if (model.positionSec >= 0) model.positionSec else 0
        plv = if (model.viewSec >= 0) model.viewSec else 0
    }
}

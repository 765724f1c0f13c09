/*
 * Holds a fixed set of string fields and flattens them into a query-parameter fragment for
 * appending to a URL. Every field is a mutable var with a default, so callers can set only what
 * they know before calling toParameterString.
 */
package com.veltavo.talvozo.data.model

import android.text.TextUtils

data class SbsInfoModel(
        var tid: String = "",
        var ifa: String = "",
        var gender: String = "O",
        var age: String = "-1",
        var playertype: String = "ANDROID",
        var model: String = "",
        var startdelay: String = "",
        var region: String = "98",
        var job: String = "ETC",
        var lmt: String = "1",
        var rurl: String = "home.broadcaster.example",
) {

    /**
     * Output always begins with "&" and keeps all eleven keys in a fixed order. An empty field
     * still gives "key=" with nothing after it. With defaults, the output starts
     * "&x.tid=&d.ifa=&u.gender=O&u.x.age=-1".
     */
    fun toParameterString(): String {
        return "&x.tid=${if (TextUtils.isEmpty(tid)) "" else tid}&d.ifa=${if (TextUtils.isEmpty(ifa)) "" else ifa}&u.gender=${if (TextUtils.isEmpty(gender)) "" else gender}&u.x.age=${if (TextUtils.isEmpty(age)) "" else age}&x.playertype=${if(TextUtils.isEmpty(playertype)) "" else playertype}&d.model=${if(TextUtils.isEmpty(model)) "" else model}&i.v.startdelay=${if (TextUtils.isEmpty(startdelay)) "" else startdelay}&u.g.region=${if (TextUtils.isEmpty(region)) "" else region}&u.x.job=${if (TextUtils.isEmpty(job)) "" else job}&d.lmt=${if (TextUtils.isEmpty(lmt)) "" else lmt}&rurl=${if (TextUtils.isEmpty(rurl)) "" else rurl}"
    }
}

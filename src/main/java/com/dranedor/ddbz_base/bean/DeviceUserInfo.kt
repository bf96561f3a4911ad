/*
 * Mutable account fields for one device; strings start empty and newAble starts false.
 */
package com.dranedor.ddbz_base.bean

import androidx.annotation.Keep

@Keep
class DeviceUserInfo {
    var deviceId: String = ""
    var lastLoginDate: String = ""
    var nickName: String = ""
    var prdId: String = ""
    var userId: String = ""
    var newAble: Boolean = false
}

/*
 * Holds a device's account record, which is null until assigned.
 */
package com.dranedor.ddbz_base.bean

import androidx.annotation.Keep

@Keep
class DeviceInfo {
    var accountInfo: DeviceUserInfo? = null
}

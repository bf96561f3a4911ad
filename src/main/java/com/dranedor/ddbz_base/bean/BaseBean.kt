package com.dranedor.ddbz_base.bean

import androidx.annotation.Keep
import lib.common.data.store.agreement.AgreementStore
import java.io.Serializable

@Keep
abstract class BaseBean: Serializable, AgreementStore {
}

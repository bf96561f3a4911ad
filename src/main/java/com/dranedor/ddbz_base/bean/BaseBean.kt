/*
 * Keep-annotated Serializable base type that also takes on AgreementStore.
 */
package com.dranedor.ddbz_base.bean

import androidx.annotation.Keep
import app.core.system.util.store.AgreementStore
import java.io.Serializable

@Keep
abstract class BaseBean: Serializable, AgreementStore {
}

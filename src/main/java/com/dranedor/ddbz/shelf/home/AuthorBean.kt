/*
 * Author name and avatar URL, nullable but starting as empty strings.
 */
package com.dranedor.ddbz.shelf.home

import androidx.annotation.Keep

@Keep
class AuthorBean {
    // 作者名字
    var name: String? = ""

    // 作者头像
    var headUrl: String? = ""
}

/* Part of the com.lxj.xpopup stand-in (see XPopup.kt): the stand-in shows popups without animation. */
package com.lxj.xpopup.enums

/**
 * Only NoAnimation exists here; XPopup's enum also lists animated kinds.
 */
enum class PopupAnimation {
    NoAnimation
}

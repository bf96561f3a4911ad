/*
 * Builds an AppConfig by running a configure lambda on a new Builder and copying the Builder's
 * fields into the result.
 */
package app.common.device.app

/**
 * Holds the network mode and product id.
 */
class AppConfig(
    val netMode: Int,
    val prdId: String,
) {
    class Builder {
        private var prdId: String = ""
        private var netMode: Int = 0
        fun prdId(value: String) = apply { prdId = value }

        fun build() = AppConfig(prdId = prdId, netMode = netMode)
    }

    companion object {
        /**
         * For example, build { prdId("x") } gives an AppConfig whose prdId is "x".
         */
        fun build(configure: Builder.() -> Unit): AppConfig =
            Builder().apply(configure).build()
    }
}

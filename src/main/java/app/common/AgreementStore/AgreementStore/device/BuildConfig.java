package app.common.AgreementStore.AgreementStore.device;

/**
 * Build constants; VERSION_CODE is a String, so compare it as text.
 */
public final class BuildConfig {
    // 构建类型
    public static final String BUILD_TYPE = "release";

    // 版本代码
    public static final String VERSION_CODE = "1010136";

    // 应用 ID
    public static final String APPLICATION_ID = "com.example.app.shelf.base";

    // Debug 模式
    public static final boolean DEBUG = false;

}

/*
 * Holds compile-time constants that describe this library module's build, with no methods and no
 * state beyond these static final values.
 */
package app.build.config;

/**
 * Build constants for the circleimageview library module.
 */
public final class BuildInfo
{
	public static final String FLAVOR = "";

	/**
	 * Being a constant false, branches guarded by it can be removed by the Java compiler.
	 */
	public static final boolean DEBUG = false;

	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "";

	public static final String LIBRARY_PACKAGE_NAME = "de.hdodenhof.circleimageview";
	public static final String BUILD_TYPE = "release";

	/**
	 * Uses of this field draw deprecation warnings; its value matches LIBRARY_PACKAGE_NAME.
	 */
	@Deprecated
	public static final String APPLICATION_ID_LEGACY = "de.hdodenhof.circleimageview";
}

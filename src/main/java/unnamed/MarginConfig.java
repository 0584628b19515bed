/*
 * Reads the normal and edge margins in pixels from app resources once at class load, so AppRuntime
 * must already hold the application.
 */
package unnamed;

public final class MarginConfig {

    public static int MARGIN_NORMAL = AppRuntime.getInstance().getApplication().getResources()
            .getDimensionPixelSize(R.dimen.margin_normal);

    public static int MARGIN_EDGE = AppRuntime.getInstance().getApplication().getResources()
            .getDimensionPixelSize(R.dimen.margin_edge);

}

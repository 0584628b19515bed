package unnamed;

import com.live.puzzle.R;

/**
 * Holds pixel sizes for the bar height and four margins, read from the application's dimension
 * resources once, when the class is first loaded.
 */
public class DimensionConfig extends BaseDimensionConfig {

    /**
     * Loading the class needs AppRuntime to already hold the application. These fields are not
     * final, so any code may overwrite them.
     */
    public static int barHeight = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.bar_height);

    public static int marginSmall = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.margin_small);
    public static int marginNormal = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.margin_normal);
    public static int marginBig = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.margin_big);
    public static int marginEdge = AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.margin_edge);

}

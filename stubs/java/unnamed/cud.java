// Stand-in for BigImageViewer's BigImageViewer entry point (image library, only served built on
// AndroidX; the app names it cud): keeps the image loader it is started with.
package unnamed;

public class cud {
    private static cuh imageLoader;

    /** BigImageViewer.initialize(imageLoader). */
    public static void a(cuh loader) {
        imageLoader = loader;
    }
}

package unnamed;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * The pull-to-refresh library's default handler under the name the app uses: a pull starts only
 * while the content is scrolled to its top; onRefreshBegin is left to the caller.
 */
public abstract class PtrRefreshHandler extends PtrDefaultHandler {
}

package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * ButterKnife's required-view lookup ({@link Utils}) under the short name some bindings call.
 */
public final class ae {

    private ae() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}

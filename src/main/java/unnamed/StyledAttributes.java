/*
 * Wraps the TypedArray obtained for one set of attributes so that drawables resolve through
 * AppCompatResources. Callers must call recycle when finished, because the framework reuses
 * TypedArray objects.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StyledAttributes {
    private final Context context;
    private final TypedArray attributes;

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] indices) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attrs, indices));
    }

    private StyledAttributes(Context context, TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    public Drawable getDrawable(int index) {
        // A resource reference is loaded through AppCompatResources, which can also inflate vector
        // drawables on older APIs. A missing value or an id of 0 falls back to the TypedArray's
        // own getDrawable.
        if (attributes.hasValue(index)) {
            int id = attributes.getResourceId(index, 0);
            if (id != 0) {
                return AppCompatResources.getDrawable(context, id);
            }
        }

        return attributes.getDrawable(index);
    }

    public CharSequence getText(int index) {
        return attributes.getText(index);
    }

    public int getResourceId(int index, int defValue) {
        return attributes.getResourceId(index, defValue);
    }

    public void recycle() {
        attributes.recycle();
    }
}

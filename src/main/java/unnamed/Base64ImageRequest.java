/*
 * Fetches a URL with an empty form and turns each result item into a Bitmap: parseItem hands the
 * item to decodeBitmap, which works from the item's string form.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64ImageRequest extends ArrayResultApi {

    @Override
    protected Bitmap parseItem(Object jarray) throws ApiRequestException {
        return decodeBitmap(jarray);
    }

    public Base64ImageRequest(String url) {
        super(url, RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Bitmap decodeBitmap(Object jarray) throws ApiRequestException {
        // Flag 0 is Base64.DEFAULT; BitmapFactory returns null when the decoded bytes are not a
        // supported image.
        byte[] data = Base64.decode(jarray.toString(), 0);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    protected String apiName() {
        return Base64ImageRequest.class.getSimpleName();
    }

}

/*
 * Uploads images in a multipart request and decodes the response into a string array. Each
 * addImage call appends a stream under the shared field name images[] and records its Uri at the
 * same position, so getUri(i) returns the Uri of the i-th image added.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用图片上传接口
 */
public abstract class ImageUploadRequest extends MultipartApi<String[]> {
    protected List<Uri> imageUris = new ArrayList<Uri>();

    @Override
    protected String[] decodeResponse(String content) throws ApiRequestException {
        return parseStrings(content);
    }

    public ImageUploadRequest(String url) {
        super(url, RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Uri getUri(int i) {
        return imageUris.get(i);
    }

    public void addImage(Uri uri, InputStream in) {
        super.addStream("images[]", in);
        imageUris.add(uri);
    }

    protected String[] parseStrings(String content) throws ApiRequestException {
        JsonArray jarray = ApiJsonUtils.parseArray(content);
        // If reading an element throws JsonException, the error is only logged and the array is
        // still returned, with the slots from that element on left null.
        String[] strings = new String[jarray.size()];
        try {
            for (int i = 0; i < jarray.size(); ++i) {
                strings[i] = jarray.getString(i);
            }
        } catch (JsonException e) {
            AppLogger.error(this, e);
        }
        return strings;
    }

    @Override
    protected String apiName() {
        return ImageUploadRequest.class.getSimpleName();
    }

}

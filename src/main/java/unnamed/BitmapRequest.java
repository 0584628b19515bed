/*
 * Decodes an HTTP response body into a Bitmap, downsampling bodies whose declared length exceeds 1
 * MB; the stream is closed even when decoding throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Bitmap请求
 */
public abstract class BitmapRequest<F extends ParamsProvider> extends BaseApi {

	@Override
	protected Object decodeResponse(Response response) throws ApiRequestException, ServerException {
		return decodeBody(response);
	}
		
	protected BitmapRequest(String url, ParamsProvider form) {
		super(url, form);
	}

	protected Bitmap decodeBody(Response response) throws ApiRequestException {
        InputStream is = null;
        try {
            is = response.body().byteStream();
            // The declared content length only chooses the sample size; the stream is decoded the
            // same way whatever its real length.
            return decodeStream(is, (int) response.body().contentLength());
        } finally {
            Util.closeQuietly(is);
        }
    }
	
    protected Bitmap decodeStream(InputStream is, int size) {
        final long MAX_SIZE = 1 * 1024 * 1024;
        // Example: a 2.5 MB body gives ceil(2.5) = 3 as inSampleSize, while an unknown length of
        // -1 falls to plain decoding.
        if (size > MAX_SIZE) {
            RuntimeProvider.getInstance().getDeviceStore().releaseMemory();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = (int) Math.ceil(1.0 * size / MAX_SIZE);
            return BitmapFactory.decodeStream(is, null, opts);
        } else {
            return BitmapFactory.decodeStream(is);
        }
    }
}

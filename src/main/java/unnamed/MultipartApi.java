/*
 * Builds a multipart/form-data POST from three sources: a form's parameters, files added through
 * addFile or addFileWithType, and streams added through addStream or addStreamWithType. The parent
 * gets an empty form, and onCreateRequest replaces its body entirely. All form fields come first,
 * then all files, then all streams, each group in the order added. Parts must be added before the
 * request is created.
 */
package unnamed;

import android.util.Pair;

import com.vallenix.android.network.api.AbstractApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class MultipartApi<R> extends FormApi<RequestParams.EmptyRequestParams, R> {

    /**
     * Hides the parent's form field, so onCreateRequest reads the parameters given to this
     * constructor.
     */
    private ParamsProvider form;

    public MultipartApi(String baseUrl, ParamsProvider form) {
        super(baseUrl, RequestParams.EMPTY_FORM_INSTANCE);
        this.form = form;
    }

    /**
     * Files and streams added without a type default to MEDIA_TYPE_OCTET_STREAM.
     */
    public void addFile(String name, File file) {
        addFileWithType(name, file, MEDIA_TYPE_OCTET_STREAM);
    }

    public void addFileWithType(String name, File file, MediaType type) {
        fileParts.add(new Pair<>(name, new Pair<>(file, type)));
    }

    public void addStream(String name, InputStream in) {
        addStreamWithType(name, in, MEDIA_TYPE_OCTET_STREAM);
    }

    public void addStreamWithType(String name, InputStream in, MediaType type) {
        streamParts.add(new Pair<>(name, new Pair<>(in, type)));
    }

    /**
     * Each entry pairs a part name with its source and media type; both lists are read only in
     * onCreateRequest.
     */
    private List<Pair<String, Pair<InputStream, MediaType>>> streamParts = new ArrayList<>();
    private List<Pair<String, Pair<File, MediaType>>> fileParts = new ArrayList<>();

    @Override
    protected Request.Builder onCreateRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Add the parameters from the form instance to the request.
        for (Param param : form.listParams()) {
            builder.addFormDataPart(param.getName(), param.getValue());
        }

        // Add the file parts to the request.
        for (Pair<String, Pair<File, MediaType>> filePart : fileParts) {
            String name = filePart.first;
            MediaType type = filePart.second.second;
            File file = filePart.second.first;
            // The part's filename is the file's own name; the file's content is read when the body
            // is written.
            builder.addFormDataPart(name, file.getName(), RequestBody.create(type, file));
        }

        for (Pair<String, Pair<InputStream, MediaType>> streamPart : streamParts) {
            String name = streamPart.first;
            MediaType type = streamPart.second.second;
            InputStream in = streamPart.second.first;
            // Streams have no filename of their own, so the part name doubles as the filename.
            builder.addFormDataPart(name, name, InputStreamBody.create(type, in));
        }
        return new Request.Builder().url(onPreProcessUrl(baseUrl)).post(builder.build());
    }

    /**
     * Re-declared abstract so every concrete subclass must handle the decoded result.
     */
    @Override
    protected abstract void onSuccess(R result);

    /**
     * Request body that copies an InputStream into the request. It has no contentLength override,
     * so RequestBody's default of -1, unknown length, applies.
     */
    public static class InputStreamBody extends RequestBody {

        private MediaType mediaType;
        private InputStream stream;

        public static InputStreamBody create(MediaType mediaType, InputStream stream) {
            return new InputStreamBody(mediaType, stream);
        }

        public InputStreamBody(MediaType mediaType, InputStream stream) {
            this.mediaType = mediaType;
            this.stream = stream;
        }

        @Override
        public MediaType contentType() {
            // A null media type falls back to octet-stream.
            return mediaType == null ? AbstractApi.MEDIA_TYPE_OCTET_STREAM : mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            // Closing the source in finally also closes the wrapped stream, even when the copy
            // fails, so a second write of this body has nothing left to read.
            try {
                source = Okio.source(stream);
                sink.writeAll(source);
            } finally {
                Util.closeQuietly(source);
            }
        }
    }
}

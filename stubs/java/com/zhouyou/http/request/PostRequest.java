// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.request;

import com.zhouyou.http.body.UIProgressResponseCallBack;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body is the JSON given to upJson, else a multipart form with the file given to params,
 * else an empty form.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private String json;
    private String fileKey;
    private File file;
    private String fileName;
    private UIProgressResponseCallBack progressCallBack;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        this.fileKey = key;
        this.file = file;
        this.fileName = fileName;
        this.progressCallBack = callBack;
        return this;
    }

    @Override
    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        if (file != null) {
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(fileKey, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
        }
        return new FormBody.Builder().build();
    }

    /**
     * The upload is reported once, as done, when the answer arrives.
     */
    @Override
    protected void onDone() {
        if (progressCallBack != null) {
            progressCallBack.onUIResponseProgress(file.length(), file.length(), true);
        }
    }
}

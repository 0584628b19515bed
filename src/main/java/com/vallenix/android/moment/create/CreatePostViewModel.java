/*
 * Holds the asynchronous state for creating one post in a fixed community: the tag list, the
 * created post, the error and the upload progress. Each is exposed as LiveData for the activity to
 * observe. Tags load lazily on the first getTags call. publish uploads the images one at a time
 * inside a supplier and puts their ids into the request. It then sends the request as JSON and
 * posts either the parsed Post or the error.
 */
package com.vallenix.android.moment.create;

import android.arch.lifecycle.LiveData;
import android.util.Pair;

import com.vallenix.android.network.api2.data.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;

import unnamed.ApiCallException;
import unnamed.ApiRequestException;
import unnamed.ApiRequests;
import unnamed.CancelException;
import io.reactivex.Observable;
import unnamed.ErrorAwareSubscriber;
import unnamed.HeraUrls;
import unnamed.ImageCompressor;
import unnamed.ImageItem;
import unnamed.JsonUtils;
import unnamed.MultipartApi;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class CreatePostViewModel extends ViewModel {
    /**
     * Set once in the constructor and sent with the tag request.
     */
    private final int communityId;
    private MutableLiveData<List<Tag>> tags = new MutableLiveData<>();
    private MutableLiveData<Post> createdPost = new MutableLiveData<>();
    private MutableLiveData<Throwable> errorData = new MutableLiveData<>();
    private MutableLiveData<String> progressData = new MutableLiveData<>();

    public CreatePostViewModel(int communityId) {
        this.communityId = communityId;
    }

    public LiveData<List<Tag>> getTags() {
        // Loads only while no value has arrived, so two calls before the response both start a
        // request.
        if (tags.getValue() == null) {
            loadTags();
        }
        return tags;
    }

    public LiveData<Post> getPost() {
        return createdPost;
    }

    public LiveData<Throwable> getError() {
        return errorData;
    }

    public LiveData<String> getProgress() {
        return progressData;
    }

    /**
     * A failure here goes only to the base subscriber's onError. Nothing is posted to tags or
     * errorData, so the tag observer is not called.
     */
    private void loadTags() {
        RequestParams params = new RequestParams();
        params.addParam("communityId", communityId);
        ApiRequests.fromSupplier(() -> ApiRequests.requestList(HeraUrls.buildUrl("/post/tags"), params, Tag.class))
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onTags((List<Tag>) o);
                    }

                    public void onTags(List<Tag> tags) {
                        super.onNext(tags);
                        // postValue delivers to observers on the main thread whichever thread the
                        // response arrives on.
                        CreatePostViewModel.this.tags.postValue(tags);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Uploads the images first, then makes the post request with the collected ids. The Post or
     * error is posted to createdPost or errorData.
     */
    public void publish(PostRequest request, List<ImageItem> images) {
        uploadImages(images)
                .flatMap(imageIds -> {
                    // The caller's request object is changed in place before it is serialized.
                    request.setPicIds(imageIds);
                    // The post request runs synchronously inside flatMap, and its result is
                    // wrapped with Observable.just.
                    return Observable.just(ApiRequests.requestObjectByPath(
                            HeraUrls.buildUrl("/post/upload"),
                            JsonUtils.toJson(request),
                            Post.class
                    ));
                })
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onPublished((Post) o);
                    }

                    public void onPublished(Post post) {
                        super.onNext(post);
                        CreatePostViewModel.this.createdPost.postValue(post);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CreatePostViewModel.this.errorData.postValue(e);
                    }
                });
    }

    /**
     * Uploads in list order and posts a 1-based progress message before each one, so the third
     * image reports 3. An image whose compression fails is skipped, so the id list can be shorter
     * than the image list. The list must not be null.
     */
    private Observable<List<Long>> uploadImages(List<ImageItem> images) {
        return ApiRequests.fromSupplier(() -> {
            List<Long> imageIds = new LinkedList<>();
            for (int i = 0; i < images.size(); ++i) {
                ImageItem image = images.get(i);
                progressData.postValue(String.format(Locale.CHINA, "正在上传第%d张图片", i + 1));
                Long imageId = uploadImage(image);
                if (imageId != null) {
                    imageIds.add(imageId);
                }
            }
            return imageIds;
        });
    }

    /**
     * Compresses the image, then sends it as a multipart file. The id is read from the data field
     * of the JSON response. Returns null when compression throws IOException, while upload errors
     * propagate as the declared exceptions.
     */
    private Long uploadImage(ImageItem image) throws CancelException, ApiCallException {
        Pair<String, MediaType> tweakedImage;
        try {
            tweakedImage = ImageCompressor.compressForUpload(image);
        } catch (IOException e) {
            return null;
        }
        MultipartApi<Long> imageUploadApi = new MultipartApi(
                HeraUrls.buildUrl("/picture/upload"), RequestParams.EMPTY_FORM_INSTANCE) {
            @Override
            protected Object decodeResponse(String s) throws ApiRequestException {
                return parseId(s);
            }

            @Override
            protected void onSuccess(Object o) {
                onUploaded((Long) o);
            }

            protected void onUploaded(Long imageId) {
            }

            protected Long parseId(String content) {
                // The response envelope is parsed first, and its data is turned back into a string
                // and parsed as a Long.
                Response response = JsonUtils.fromJson(content, Response.class);
                return JsonUtils.fromJson(response.getData().toString(), Long.class);
            }
        };
        imageUploadApi.addFileWithType("imageFile", new File(tweakedImage.first), tweakedImage.second);
        // syncCall blocks until the upload ends, which is why it runs inside the supplier in
        // uploadImages.
        return imageUploadApi.syncCall(null);
    }
}

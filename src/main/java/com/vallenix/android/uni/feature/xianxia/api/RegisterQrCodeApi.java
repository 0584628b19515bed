/*
 * Fetches a barcode for an offline lecture enrollment from a URL built from the enroll code and
 * course id. The reply is read as JSON into a result that carries the image data. The DataApi base
 * calls decodeResponse, which passes the raw body straight to parseResult and its Gson call, with
 * no further checks.
 */
package com.vallenix.android.uni.feature.xianxia.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.OfflineLectureApis;
import unnamed.RequestParams;

public class RegisterQrCodeApi extends DataApi<RequestParams, RegisterQrCodeApi.ApiResult> {

    public RegisterQrCodeApi(String enrollCode, long courseId) {
        super(OfflineLectureApis.getOfflineBarcodeUrl(enrollCode, courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseResult(rawData);
    }

    public ApiResult parseResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }

    /**
     * Gson fills imageData from the reply, and it stays null when the reply has no matching field.
     */
    public static class ApiResult extends BaseData {
        private String imageData;

        public String getImageData() {
            return imageData;
        }
    }

    @Override
    protected String apiName() {
        // Returns the plain class name, "RegisterQrCodeApi", with no package prefix.
        return RegisterQrCodeApi.class.getSimpleName();
    }

}

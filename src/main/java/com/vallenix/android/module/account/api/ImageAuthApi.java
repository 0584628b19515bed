/*
 * Fetches a set of credentials from the captcha auth URL and decodes the JSON reply into an Auth
 * object with Gson. The request carries the shared empty form instance, so no parameters are sent.
 * Auth only exposes getters; its values come from the response body.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;
import unnamed.UserUrls;

public class ImageAuthApi extends DataApi<RequestParams.EmptyRequestParams, ImageAuthApi.Auth> {

    public ImageAuthApi() {
        super(UserUrls.captchaAuthUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Auth decodeResponse(String content) throws ApiRequestException {
        return parseAuth(content);
    }

    public Auth parseAuth(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Auth.class);
    }

    /**
     * Gson fills these fields by field name from the reply, so renaming one would leave it null
     * unless the Gson setup maps names.
     */
    public class Auth extends BaseData {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String Expiration;
        private String Bucket;
        private String EndPoint;
        private String PicName;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        public String getBucket() {
            return Bucket;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public String getPicName() {
            return PicName;
        }
    }
}

/*
 * Requests a paper's pay and sale info from a URL built from a course prefix and a class id,
 * sending an empty form. The JSON response is parsed with Gson into an ApiResult, whose data field
 * holds the pay info. The detail screen calls this only for papers in the pay-check status.
 */
package com.vallenix.android.uni.feature.mijuan;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;
import unnamed.ServerUrls;

public class MijuanPayInfoApi extends BaseApi {

    /**
     * The detail screen uses isPaid, studentCount and saleStatus. The sale time and studentLimit
     * fields have no reader here.
     */
    public static class MijuanPayInfo extends BaseData {

        private boolean isPaid;
        private int studentCount;
        private long stopSaleTime;
        private long startSaleTime;
        /**
         * The detail screen hides the buy button when this is -1 or 1.
         */
        private int saleStatus;
        private int studentLimit;

        public void setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setStopSaleTime(long stopSaleTime) {
            this.stopSaleTime = stopSaleTime;
        }

        public void setStudentLimit(int studentLimit) {
            this.studentLimit = studentLimit;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }

        public void setStartSaleTime(long startSaleTime) {
            this.startSaleTime = startSaleTime;
        }

        public boolean getIsPaid() {
            return isPaid;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public long getStopSaleTime() {
            return stopSaleTime;
        }

        public int getStudentLimit() {
            return studentLimit;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public long getStartSaleTime() {
            return startSaleTime;
        }

    }

    public class ApiResult extends DataInfo {

        /**
         * Gson fills this field from the response key of the same name. If the key is absent it
         * stays null, and callers would then see null pay info.
         */
        MijuanPayInfo data;

        public MijuanPayInfo getData() {
            return data;
        }
    }

    @Override
    public Object decodeResponse(String rawData) throws ApiRequestException {
        // Parsing is delegated to parseResult, so callers that use syncCall get the ApiResult.
        return parseResult(rawData);
    }

    public MijuanPayInfoApi(String prefix, long classId) {
        // The class id is folded into the URL, so the request carries no form parameters.
        super(ServerUrls.secretPaperUrl(prefix, classId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ApiResult parseResult(String rawData) {
        // Malformed JSON makes Gson throw its own unchecked exception, not ApiRequestException.
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }
}

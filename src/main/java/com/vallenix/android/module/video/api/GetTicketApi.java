/*
 * Fetches a Ticket for an episode and a type. The constructor hands apiCallback to BaseApi
 * together with the URL from LiveUrls.ticketUrl and an empty form. decodeResponse passes the raw
 * body to parseResponse, which parses it with the shared Gson into an ApiResult.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.video.data.Ticket;

import unnamed.ApiCallback;
import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.LiveUrls;
import unnamed.RequestParams;

public class GetTicketApi extends BaseApi<RequestParams, GetTicketApi.ApiResult> {
    public GetTicketApi(String prefix, long episodeId, int type, ApiCallback apiCallback)  {
        super(LiveUrls.ticketUrl(prefix, episodeId, type), RequestParams.EMPTY_FORM_INSTANCE, apiCallback);
    }

    protected ApiResult parseResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResponse(content);
    }

    /**
     * This class is static nested, so an instance needs no enclosing GetTicketApi. The ticket is
     * stored in the field named data, which is the JSON key the parse reads; getTicket and
     * setTicket give it another name only in Java.
     */
    public static class ApiResult extends DataInfo {
        public Ticket getTicket() {
            return data;
        }
        public void setTicket(Ticket ticket) {
            this.data = ticket;
        }

        private Ticket data;
    }
}

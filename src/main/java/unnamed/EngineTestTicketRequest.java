/*
 * Requests an engine test ticket from the URL built for a course prefix, sending an empty form,
 * and turns the JSON response into an EngineTestTicket with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.uni.feature.networktest.EngineTestTicket;

public class EngineTestTicketRequest extends DataApi<RequestParams, EngineTestTicket> {
    @Override
    public EngineTestTicket decodeResponse(String response) throws ApiRequestException {
        return parseTicket(response);
    }

    protected EngineTestTicketRequest(String prefix) {
        super(KeApiUrls.ticketTestUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public EngineTestTicket parseTicket(String response) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(response, EngineTestTicket.class);
    }
}

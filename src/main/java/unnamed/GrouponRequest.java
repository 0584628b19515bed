/*
 * POST request that opens a group purchase for a lecture. The form carries the lecture id, content
 * type 0 and the lecture's groupon rule id. The reply is unwrapped from the common Response
 * envelope into a Groupon. A reply without a groupon id is passed back to the parent class to
 * decode.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.uni.data.Groupon;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**开团请求*/
public class GrouponRequest extends FormPostApi {
    public GrouponRequest(String cnt, Lecture lecture) {
        super(KeApiUrls.sponsorGrouponUrl(cnt), buildParams(lecture));
    }

    @Override
    public Object decodeResponse(String content) throws ApiRequestException {
        return parseGroupon(content);
    }

    @Override
    protected Object decodeResponse(Response content) throws ApiRequestException, ServerException {
        return parseGrouponResponse(content);
    }

    /**
     * Calls lecture.getGrouponRule().getId(), so the lecture needs a groupon rule when the request
     * is built.
     */
    private static RequestParams buildParams(Lecture lecture) {
        RequestParams params = new RequestParams();
        params.addParam("content_id", lecture.getId());
        params.addParam("content_type", 0);
        params.addParam("groupon_rule_id", lecture.getGrouponRule().getId());
        return params;
    }

    /**
     * 解析返回的团购数据
     * */
    public Groupon parseGroupon(String content) throws ApiRequestException {
        return JsonUtils.fromJson(content, Groupon.class);
    }

    /**
     * 解析返回的团购数据
     * 团购ID为空时交给父类处理
     * */
    protected Groupon parseGrouponResponse(Response content) throws ApiRequestException, ServerException {
        Groupon groupon;
        try {
            String body = content.body().string();
            com.vallenix.android.network.api2.data.Response response = JsonUtils.fromJson(body,
                    com.vallenix.android.network.api2.data.Response.class);
            // The envelope's data is turned back into a string with String.valueOf and parsed a
            // second time as a Groupon.
            groupon = JsonUtils.fromJson(String.valueOf(response.getData()), Groupon.class);
            if (groupon == null || TextUtils.isEmpty(groupon.getGrouponId())) {
               // The body is already read, so the parent gets it again as a new one.
               return (Groupon) super.decodeResponse(content.newBuilder().body(ResponseBody.create(content.body().contentType(), body)).build());
            }
        } catch (ServerException e) {
            // A ServerException from the parent's decoding passes through unchanged; read errors
            // become ApiRequestException.
            throw e;
        } catch (IOException e) {
            throw new ApiRequestException();
        }
        return groupon;
    }
}

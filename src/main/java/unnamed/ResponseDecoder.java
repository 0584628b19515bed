package unnamed;

import com.vallenix.android.network.api.AbstractApi;

/**
 * 使用拦截器来解析原始Json字符串.
 */
public interface ResponseDecoder<Result> {
    // 每一个 ResponseDecoder 负责对json 字符串进行解析，得到 Result 对象
    Result decodeResponse(String json, AbstractApi api) throws ApiRequestException, ServerException;
}

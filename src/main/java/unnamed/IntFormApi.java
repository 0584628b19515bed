package unnamed;

public abstract class IntFormApi<Form extends ParamsProvider> extends FormPostApi {
    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseFloatAsInt(json);
    }

    /**
     * String to Integer parser, the value is parsed as a float and truncated
     */
    public Integer parseFloatAsInt(String part) {
        return (int) Float.valueOf(part).floatValue();
    }

    public IntFormApi(String baseUrl, ParamsProvider form) {
        super(baseUrl, form);
    }
}

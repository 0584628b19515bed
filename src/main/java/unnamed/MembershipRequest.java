package unnamed;

/**
 * Whether the user holds the given membership type for a course set. The data node is the
 * plain flag, so anything but "true" means not a member.
 */
public class MembershipRequest extends DataApi {
    public MembershipRequest(String kePrefix, int memberType) {
        super(String.format("%s/members/is_member?member_type=%d", HostConfig.getVersionPrefix(kePrefix), memberType),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return Boolean.valueOf(json);
    }
}

// Stand-in for the Aliyun SDKs' STS credential provider (OSS and LOG SDKs, not served; the app
// names it StsCredentialProvider): the temporary key, secret and token.
package unnamed;

public class StsCredentialProvider {
    final String accessKeyId;
    final String accessKeySecret;
    final String securityToken;

    public StsCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}

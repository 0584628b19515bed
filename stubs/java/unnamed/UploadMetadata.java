// Stand-in for the Aliyun OSS SDK's ObjectMetadata (object storage SDK, not served; the app names
// it UploadMetadata).
package unnamed;

public class UploadMetadata {
    String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

// Stand-in for the Aliyun OSS SDK's PutObjectRequest (object storage SDK, not served; the app
// names it PutRequest): the bytes to store under a key in a bucket.
package unnamed;

public class PutRequest {
    final String bucketName;
    final String objectKey;
    final byte[] uploadData;
    final UploadMetadata metadata;

    public PutRequest(String bucketName, String objectKey, byte[] uploadData, UploadMetadata metadata) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
        this.metadata = metadata;
    }
}

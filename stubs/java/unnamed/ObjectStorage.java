// Stand-in for the Aliyun OSS SDK's OSS interface (object storage SDK, not served; the app names
// it ObjectStorage).
package unnamed;

public interface ObjectStorage {
    void putObjectAsync(PutRequest request, CompletedCallback<PutRequest, PutResult> callback);
}

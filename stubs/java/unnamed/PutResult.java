// Stand-in for the Aliyun OSS SDK's PutObjectResult (object storage SDK, not served; the app names
// it PutResult).
package unnamed;

public class PutResult {
    final int statusCode;

    PutResult(int statusCode) {
        this.statusCode = statusCode;
    }
}

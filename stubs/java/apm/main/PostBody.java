// Stand-in for the network library's raw request body: a @Body argument sent as these bytes with
// this content type.
package apm.main;

public class PostBody {

    private final String mimeType;
    private final byte[] bytes;

    public PostBody(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

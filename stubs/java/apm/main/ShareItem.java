// Stand-in for the share SDK's panel item: the channel that a share goes to.
package apm.main;

public class ShareItem {

    private final String channel;

    public ShareItem(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}

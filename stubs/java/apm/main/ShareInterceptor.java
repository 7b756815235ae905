// Stand-in for the share SDK's request listener: each hook returns true to stop the SDK's own
// handling of that step.
package apm.main;

public interface ShareInterceptor {

    /** Before the share sheet shows; true shows nothing. */
    boolean interceptShowPanel();

    /** When the share sheet has closed; true leaves the outcome unreported. */
    boolean interceptDismiss();

    /** When the share goes to a channel; true stops it. */
    boolean interceptChannelClick(ShareParams shareParams, ShareItem item);
}

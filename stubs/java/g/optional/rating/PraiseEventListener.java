// Stand-in for the praise dialog library: hears the server's answer on whether the dialog may show.
package g.optional.rating;

public interface PraiseEventListener {

    /** status is the server's answer; errInfo says why when the dialog is not enabled. */
    void onResult(int status, String errInfo);
}

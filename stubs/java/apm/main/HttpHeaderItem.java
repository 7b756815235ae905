// Stand-in for the network library's header item: one request header of a @HeaderList argument.
package apm.main;

public class HttpHeaderItem {

    private final String name;
    private final String value;

    public HttpHeaderItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

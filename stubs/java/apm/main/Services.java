// Stand-in for the APM library's service lookup: the first implementation registered in
// META-INF/services for the interface, or null when there is none.
package apm.main;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class Services {

    private Services() {
    }

    public static <T> T getService(Class<T> type) {
        Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
        return it.hasNext() ? it.next() : null;
    }
}

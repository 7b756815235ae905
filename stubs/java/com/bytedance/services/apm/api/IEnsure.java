// Stand-in for the APM library's IEnsure service: reports a code path that should not be reached.
// Found through apm.main.Services; none is registered here, so callers get null.
package com.bytedance.services.apm.api;

public interface IEnsure {

    void ensureNotReachHere(Throwable t, String message);
}

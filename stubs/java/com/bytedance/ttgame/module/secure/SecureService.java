// Stand-in for the secure (anti-cheat) service (ISecureService): keeps each report.
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.module.secure.api.ISecureService;

import java.util.ArrayList;
import java.util.List;

public class SecureService implements ISecureService {

    private final List<String> reports = new ArrayList<>();

    @Override
    public synchronized void reportNow(String scene) {
        reports.add(scene);
    }

    /** The scenes reported so far, oldest first. */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}

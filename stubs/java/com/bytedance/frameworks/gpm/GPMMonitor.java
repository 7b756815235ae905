// Stand-in for the GPM native monitor (com.bytedance.frameworks.gpm.GPMMonitor): device figures from
// android.os and the file system; keeps the registered uploader and scene notifier, and upload /
// notifyScene let the Unity side drive them.
package com.bytedance.frameworks.gpm;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public final class GPMMonitor {

    private static final String CPU_DIR = "/sys/devices/system/cpu";
    private static IUploader uploader;
    private static ISceneNotifier sceneNotifier;

    private GPMMonitor() {
    }

    public static synchronized void registerUploader(IUploader u) {
        uploader = u;
    }

    public static synchronized void registerSceneNotifier(ISceneNotifier notifier) {
        sceneNotifier = notifier;
    }

    /** Hands a payload to the registered uploader; false when none is registered. */
    public static boolean upload(String data) {
        IUploader u;
        synchronized (GPMMonitor.class) {
            u = uploader;
        }
        if (u == null) {
            return false;
        }
        u.upload(data);
        return true;
    }

    /** Hands a scene notice to the registered notifier; false when none is registered. */
    public static boolean notifyScene(int code, String data) {
        ISceneNotifier n;
        synchronized (GPMMonitor.class) {
            n = sceneNotifier;
        }
        if (n == null) {
            return false;
        }
        n.notify(code, data);
        return true;
    }

    /** The CPU's name from /proc/cpuinfo, or the board's hardware name. */
    public static String getCPUModel() {
        String model = cpuInfo("Hardware");
        if (model == null) {
            model = cpuInfo("model name");
        }
        return model != null ? model : Build.HARDWARE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Total memory in bytes, from /proc/meminfo; 0 when unknown. */
    public static long getRAMSize() {
        for (String line : lines("/proc/meminfo")) {
            if (line.startsWith("MemTotal:")) {
                return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        return 0;
    }

    public static int getCPUCores() {
        File[] cpus = new File(CPU_DIR).listFiles((dir, name) -> name.matches("cpu\\d+"));
        return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency of the cores in kHz; 0 when unknown. */
    public static long getCPUMaxFreq() {
        long max = 0;
        for (int i = 0; i < getCPUCores(); i++) {
            for (String line : lines(CPU_DIR + "/cpu" + i + "/cpufreq/cpuinfo_max_freq")) {
                max = Math.max(max, Long.parseLong(line.trim()));
            }
        }
        return max;
    }

    /** Size of the data partition in bytes. */
    public static long getROMSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    private static String cpuInfo(String key) {
        for (String line : lines("/proc/cpuinfo")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static List<String> lines(String path) {
        try {
            return Files.readAllLines(Paths.get(path));
        } catch (IOException | SecurityException e) {
            return List.of();
        }
    }
}

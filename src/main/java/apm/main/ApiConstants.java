/*
 * Holds compile-time defaults for timeouts, counts, intervals and batch size, the HTTPS prefix and
 * the request paths; the three collect paths are built by appending suffixes to one shared base
 * path.
 */
package apm.main;

/**
 * SDK 常量定义类
 * <p>
 * 包含默认值、阈值、路径和各种配置常量。
 * 这些值提供默认设置和阈值控制
 * </p>
 */
public class ApiConstants {
    // 默认超时时间（秒）
    public static final int DEFAULT_TIMEOUT_SECONDS = 120;
    /**
     * Same name and value as MetricKeys.DEFAULT_MAX_COUNT, but the two are separate constants, so
     * changing one leaves the other at 100.
     */
    public static final int DEFAULT_MAX_COUNT = 100;
    public static final int DEFAULT_RETRY_COUNT = 4;

    // 默认采样数量
    public static final int DEFAULT_SAMPLE_COUNT = 15;
    public static final boolean DEFAULT_ENABLED_FLAG = false; // 默认启用标志
    public static final int DEFAULT_VERSION = 1; // 默认版本号
    /**
     * 5 * 60 * 1000 = 300000 is computed in int and then widened to long; it fits easily, as does
     * the 15-minute value of 900000.
     */
    public static final long FIVE_MINUTES_MS = 5 * 60 * 1000; // 5分钟
    public static final long FIFTEEN_MINUTES_MS = 15 * 60 * 1000; // 15分钟

    public static final long THIRTY_MINUTES_MS = 30 * 60 * 1000L; // 30 分钟
    public static final long DEFAULT_INTERVAL_SECONDS_LONG = 10 * 60; // 默认间隔 10 分钟（秒）
    public static final int DEFAULT_BATCH_SIZE = 400; // 默认批量大小 400
    // HTTP协议前缀
    public static final String HTTPS = "https://"; // HTTPS协议前缀
    // API接口路径
    public static final String SETTINGS_PATH = "/monitor/appmonitor/v3/settings"; // 设置接口路径
    /**
     * Base for the collect paths below; for example, EXCEPTION_COLLECT_PATH becomes
     * "/monitor/collect/c/exception".
     */
    public static final String COLLECT_PATH = "/monitor/collect/"; // 事件收集接口路径
    public static final String EXCEPTION_COLLECT_PATH = COLLECT_PATH + "c/exception"; // 异常收集接口路径
    public static final String LOG_COLLECT_PATH = COLLECT_PATH + "c/logcollect";
    public static final String TRACE_COLLECT_PATH = COLLECT_PATH + "c/trace_collect"; // Trace 收集接口路径
    // 延迟时间控制
    public static long delayMillis = 5000L; // 默认延迟
}

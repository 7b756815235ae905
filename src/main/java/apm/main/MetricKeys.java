package apm.main;

/**
 * 指标相关的Key常量接口。
 * <p>定义在事件的metric字段中用到的key，覆盖CPU、FPS、内存、GC、存储、磁盘、网络等各类指标。</p>
 * <p>分组包括：CPU & FPS指标、进程使用率、内存指标、GC指标、ART虚拟机指标、存储空间指标、流量与网络指标、线程/FD/电流指标、APM应用信息等。</p>
 *
 * @see apm.main.EventKeys 事件字段Key定义
 */
public interface MetricKeys {

    // 默认间隔时间（毫秒）
    public static final long DEFAULT_INTERVAL_MS = 500L;
    // 默认间隔时间（秒）
    public static final long DEFAULT_INTERVAL_SECONDS = 30L;
    // 默认最大数量
    public static final int DEFAULT_MAX_COUNT = 100;
    // 默认最小数量
    public static final int DEFAULT_MIN_COUNT = 20;
    // 默认时间间隔（24小时，毫秒）
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    // 默认延迟时间（毫秒）
    public static final long DEFAULT_DELAY_MS = 2500L;
    // 默认超时时间（毫秒）
    public static final long DEFAULT_TIMEOUT_MS = 5000L;

    // --- CPU & FPS 指标 ---
    String FPS_KEY = "fps"; // FPS 指标
    String APP_USAGE_RATE_KEY = "app_usage_rate"; // 应用层 CPU 使用率
    String APP_MAX_USAGE_RATE_KEY = "app_max_usage_rate"; // 应用层 CPU 最大使用率
    String APP_STAT_SPEED_KEY = "app_stat_speed"; // 应用层 CPU 统计速度
    String APP_MAX_STAT_SPEED_KEY = "app_max_stat_speed"; // 应用层 CPU 最大统计速度
    String PROCESS_USAGE_KEY = "process_usage"; // 进程 CPU 使用率
    String STAT_SPEED_KEY = "stat_speed"; // 统计速度

    // --- 内存指标 ---
    String DALVIK_PSS_BACKGROUND_KEY = "dalvik_pss_background";     // 后台 Dalvik PSS
    /**
     * Each background key in this group has a foreground twin below with the same prefix. The two
     * lists are kept in the same order.
     */
    String NATIVE_PSS_BACKGROUND_KEY = "native_pss_background";     // 后台 Native PSS
    String TOTAL_PSS_BACKGROUND_KEY = "total_pss_background";       // 后台总 PSS
    String GRAPHICS_BACKGROUND_KEY = "graphics_background";         // 后台图形内存
    String VM_SIZE_BACKGROUND_KEY = "vm_size_background";           // 后台虚拟内存大小

    String DALVIK_PSS_FOREGROUND_KEY = "dalvik_pss_foreground";     // 前台 Dalvik PSS
    String NATIVE_PSS_FOREGROUND_KEY = "native_pss_foreground";     // 前台 Native PSS
    String TOTAL_PSS_FOREGROUND_KEY = "total_pss_foreground";       // 前台总 PSS
    String GRAPHICS_FOREGROUND_KEY = "graphics_foreground";         // 前台图形内存
    String VM_SIZE_FOREGROUND_KEY = "vm_size_foreground";           // 前台虚拟内存大小

    // --- Java Heap 使用率与磁盘检查 ---
    String JAVA_HEAP_BACKGROUND_USED_RATE_KEY = "java_heap_background_used_rate";   // 后台 Java Heap 使用率
    String JAVA_HEAP_FOREGROUND_USED_RATE_KEY = "java_heap_foreground_used_rate";   // 前台 Java Heap 使用率
    String CHECK_DISK_LAST_TIME_KEY = "check_disk_last_time";       // 上次磁盘检查时间

    /**
     * Has the same 500 ms value as DEFAULT_INTERVAL_MS but is a separate constant. Changing one
     * leaves the other at 500.
     */
    public static final long DEFAULT_PERIOD_MS = 500L; // 默认周期（毫秒）

    // --- 流量与网络指标 ---
    String MOBILE_TRAFFIC_FOREGROUND_KEY = "mobile_traffic_foreground";     // 前台移动流量使用量
    /**
     * The foreground Wi-Fi counterpart, WIFI_TRAFFIC_FOREGROUND_KEY, is defined further down,
     * apart from these traffic keys.
     */
    String WIFI_TRAFFIC_BACKGROUND_KEY = "wifi_traffic_background";         // 后台 Wifi 流量使用量
    String MOBILE_TRAFFIC_BACKGROUND_KEY = "mobile_traffic_background";     // 后台移动流量使用量

    String NET_STATS_WIFI_DAY_KEY = "net_stats_wifi_day";           // 当日 Wifi 流量统计
    String NET_STATS_MOBILE_DAY_KEY = "net_stats_mobile_day";       // 当日移动流量统计
    String NET_STATS_TOTAL_DAY_KEY = "net_stats_total_day";         // 当日总流量统计

    // --- 线程 & FD & 电流指标 ---
    String THREAD_DETECT_KEY = "thread_detect";         // 线程检测
    String FD_DETECT_KEY = "fd_detect";                 // 文件描述符检测
    String TIMING_CURRENT_KEY = "timing_current";       // 定时电流
    String CURRENT_KEY = "current";                     // 当前电流

    // --- APM 应用信息 ---
    String APM_IS_APP_64_KEY = "apm_is_app_64";         // 应用是否 64 位
    String APM_IS_DEVICE_64_KEY = "apm_is_device_64";   // 设备是否 64 位
    String APM_CPU_MODEL_KEY = "apm_cpu_model";         // CPU 型号
    String APM_CPU_CORE_NUM_KEY = "apm_cpu_core_num";   // CPU 核心数
    String APM_FS_TYPE_KEY = "apm_fs_type";             // 文件系统类型
    String APM_PHYSICAL_MEM_KEY = "apm_physical_mem";   // 物理内存
    String APM_NATIVE_HEAP_SIZE_KEY = "apm_native_heap_size"; // Native Heap 大小
    String APM_JAVA_HEAP_LEAK_KEY = "apm_java_heap_leak";     // Java Heap 泄漏
    String APM_JAVA_HEAP_USED_KEY = "apm_java_heap_used";     // Java Heap 使用值
    String APM_JAVA_HEAP_MAX_KEY = "apm_java_heap_max";       // Java Heap 最大值
    String APM_MALLOC_IMPL_KEY = "apm_malloc_impl";           // malloc 实现
    String APM_SYS_AVAIL_SIZE_KEY = "apm_sys_avail_size";     // 系统可用磁盘大小
    String APM_SYS_AVAIL_RATIO_KEY = "apm_sys_avail_ratio";   // 系统可用磁盘占比
    String APM_DATA_AVAIL_SIZE_KEY = "apm_data_avail_size";   // 数据分区可用大小
    String APM_DATA_AVAIL_RATIO_KEY = "apm_data_avail_ratio"; // 数据分区可用占比
    String APM_SD_AVAIL_SIZE_KEY = "apm_sd_avail_size";       // SD 卡可用大小

    // --- Java Heap 内存指标 ---
    String JAVA_HEAP_BACKGROUND_KEY = "java_heap_background";       // 后台 Java Heap 大小
    String JAVA_HEAP_FOREGROUND_KEY = "java_heap_foreground";       // 前台 Java Heap 大小
    String GC_COUNT_KEY = "gc_count";                               // GC 次数
    String GC_TIME_KEY = "gc_time";                                 // GC 耗时
    /**
     * "block_gc_count" and "block_gc_time" are different names from the "art.gc.blocking-gc-*"
     * keys below. The two sets are not aliases of each other.
     */
    String BLOCK_GC_COUNT_KEY = "block_gc_count";                   // 阻塞 GC 次数
    String BLOCK_GC_TIME_KEY = "block_gc_time";                     // 阻塞 GC 耗时
    String REACH_TOP_JAVA_KEY = "reach_top_java";                   // Java 达到顶端状态
    String REACH_TOP_PSS_KEY = "reach_top_pss";                     // PSS 达到顶端状态

    // --- ART 虚拟机指标 ---
    String ART_GC_COUNT_KEY = "art.gc.gc-count";                       // ART GC 次数
    /**
     * These keys use dotted, hyphenated names unlike the snake_case keys elsewhere. They must be
     * kept character for character, including the "art.gc." prefix.
     */
    String ART_GC_TIME_KEY = "art.gc.gc-time";                         // ART GC 耗时
    String ART_BLOCKING_GC_COUNT_KEY = "art.gc.blocking-gc-count";     // ART 阻塞 GC 次数
    String ART_BLOCKING_GC_TIME_KEY = "art.gc.blocking-gc-time";       // ART 阻塞 GC 耗时

    // --- 内存详情指标 ---
    String SUMMARY_GRAPHICS_KEY = "summary.graphics";               // 图形内存摘要

    // --- 磁盘 & 存储指标 ---
    String DATA_KEY = "data";                                       // 数据分区指标
    /**
     * Equals EventKeys.CACHE_KEY, and DATA_KEY above has the same simple name and value as
     * ResponseKeys.DATA_KEY. In a type implementing more than one of these interfaces, qualify the
     * name or it will not compile.
     */
    String CACHE_KEY = "cache";                                     // 缓存分区指标
    String TOTAL_KEY = "total";                                     // 总空间指标
    String ROM_FREE_KEY = "rom_free";                               // ROM 可用空间指标
    String TOP_USAGE_KEY = "top_usage";                             // 使用率最高项
    String EXCEPTION_FOLDERS_KEY = "exception_folders";             // 异常文件夹列表
    String OUTDATED_FILES_KEY = "outdated_files";                   // 过期文件列表
    String DISK_INFO_KEY = "disk_info";                             // 磁盘信息
    String NAME_KEY = "name";                                       // 名称
    String SIZE_KEY = "size";                                       // 大小
    String NUM_KEY = "num";                                         // 数量
    String OUTDATE_INTERVAL_KEY = "outdate_interval";               // 过期时间间隔

    // --- 流量与网络详细指标 ---
    String WIFI_TRAFFIC_FOREGROUND_KEY = "wifi_traffic_foreground"; // 前台 Wifi 流量使用量

    // --- APM 应用信息（续） ---
    String APM_SD_AVAIL_RATIO_ALT_KEY = "apm_sd_avail_ratio";  // SD 卡可用占比 (与 APM SD Avail Size 对应)
    String APM_EXTERNAL_REMOVABLE_KEY = "apm_external_removable"; // 外置存储是否可移除
}

/*
 * Declares string constants naming the JSON fields of reported events, grouped as app and OS
 * metadata, device and session details, core payload fields, crash markers, block monitoring,
 * network, process, memory, log, scene, refresh-rate and CPU/filesystem fields. As interface
 * fields they are implicitly public, static and final, so they hold no state and any implementing
 * class can use them unqualified.
 */
package apm.main;

/**
 * 事件相关的Key常量接口，定义在不同APM事件类型中的JSON字段key。
 * <p>字段分组：</p>
 * <p>- 通用元信息：APP、OS、设备信息等</p>
 * <p>- 核心事件字段：data、value、message、category、metric、start_time/end_time、service等</p>
 * <p>- 各模块专用key：卡顿、网络、进程、日志、场景、性能等字段</p>
 *
 * @see apm.main.MetricKeys 指标Key定义
 */
public interface EventKeys {
    // ==================== 通用事件字段 ====================

    // --- APP & OS ---
    String KEY_AID = "aid";                         // 应用ID（App ID）
    String KEY_CHANNEL = "channel";                 // 发布渠道
    String KEY_APP_VERSION = "app_version";         // 应用版本号
    String KEY_OS = "os";                           // 操作系统
    String KEY_OS_VERSION = "os_version";           // 操作系统版本
    String KEY_OS_API = "os_api";                   // 操作系统API等级

    // --- 设备信息 ---
    String KEY_MANIFEST_VERSION_CODE = "manifest_version_code"; // 清单版本号
    String KEY_DEVICE_MANUFACTURER = "device_manufacturer";     // 设备制造商
    String KEY_DEVICE_BRAND = "device_brand";                   // 设备品牌
    String KEY_DEVICE_MODEL = "device_model";                   // 设备型号

    // --- 平台与会话 ---
    String KEY_PLATFORM = "device_platform";        // 平台（如 Android）
    /**
     * One of three distinct version-code field names here, alongside version_code and
     * manifest_version_code; each maps to its own JSON field.
     */
    String KEY_UPDATE_VERSION_CODE = "update_version_code";     // 更新版本号
    String KEY_DEVICE_ID = "device_id";             // 设备ID（DID）
    String KEY_VERSION_CODE = "version_code";       // 版本号（versionCode）
    String KEY_TIMESTAMP = "timestamp";             // 时间戳
    String KEY_ROM_VERSION = "rom_version";         // ROM版本
    String KEY_SESSION_ID = "session_id";           // 会话ID
    String KEY_PACKAGE = "package";                 // 包名

    // --- 核心字段 ---
    String KEY_DATA = "data";                       // 数据
    String KEY_VALUE = "value";                     // 值
    String KEY_MESSAGE = "message";                 // 消息
    String KEY_CATEGORY = "category";               // 分类
    /**
     * From here on the constant names use a _KEY suffix instead of the KEY_ prefix; only the
     * string values appear in JSON, so the naming split has no effect on output.
     */
    String START_TIME_KEY = "start_time";
    String END_TIME_KEY = "end_time";
    String METRIC_KEY = "metric";

    // --- 区域和崩溃标识 ---
    String REGION_KEY = "region";
    String CRASH_TIME_KEY = "crash_time";
    String CRASH_SECTION_KEY = "crash_section";
    String BELONG_FRAME_KEY = "belong_frame";
    String BELONG_DUMP_KEY = "belong_dump";
    String IGNORE_STACK_KEY = "ignore_stack";
    String SERIOUS_STACK_COINCIDE_KEY = "serious_stack_coincide";
    // ==================== 卡顿监控相关字段 ====================

    String SBUUID_KEY = "sbuuid";
    String BUUID_KEY = "buuid";
    String BEFORE_ANR_KEY = "before_anr";           // 是否在 ANR 之前
    String EMUUID_KEY = "emuuid";
    String BLOCK_STACK_TYPE_KEY = "block_stack_type";
    String BLOCK_DURATION_KEY = "block_duration";
    String BLOCK_LOOPER_INFO_KEY = "block_looper_info"; // Looper 信息
    String BLOCK_MESSAGE_KEY = "block_message";     // 卡顿消息
    String BLOCK_MEMORY_INFO_KEY = "block_memory_info";
    String BLOCK_CPU_INFO_KEY = "block_cpu_info";
    String BLOCK_ERROR_INFO_KEY = "block_error_info";
    /**
     * stack, stack1 and stack2 are three separate field names, and stack_cost is a fourth one
     * distinct from all of them.
     */
    String STACK_KEY = "stack";
    String STACK1_KEY = "stack1";
    String STACK2_KEY = "stack2";
    String STACK_COST_KEY = "stack_cost";
    /**
     * Holds the same string as FILTER_LIST_KEY, so both constants name one JSON field, and a value
     * put through either replaces the other in a single object.
     */
    String FILTERS_KEY = "filters";
    String VERSION_NAME_KEY = "version_name";
    String AB_VERSION_KEY = "ab_version";
    String MONITOR_VERSION_KEY = "monitor_version";
    String SEND_KEY = "send";
    /**
     * front is a different field from is_front, so the two flags do not collide.
     */
    String FRONT_KEY = "front";
    // ==================== 网络相关字段 ====================

    String NETWORK_TYPE_KEY = "network_type";
    String NETWORK_TYPE_CODE_KEY = "network_type_code";
    String SID_KEY = "sid";
    String HIT_RULES_KEY = "hit_rules";
    String DEBUG_VALUES_KEY = "debug_values";
    // ==================== 进程相关字段 ====================

    String PROCESS_NAME_KEY = "process_name";
    String IS_MAIN_PROCESS_KEY = "is_main_process";
    String IS_FRONT_KEY = "is_front";
    // ==================== 内存相关字段 ====================

    String SP_MALLOC_IMPL_KEY = "sp_malloc_impl";
    // ==================== 日志相关字段 ====================

    String LOG_LEVEL_KEY = "_log_level";
    String LOG_TYPE_KEY = "log_type";
    String NET_LOG_TYPE_KEY = "net_log_type";
    String EXTRA_STATUS_KEY = "extra_status";
    String EXTRA_VALUES_KEY = "extra_values";
    String FILTER_LIST_KEY = "filters";
    String SERVICE_KEY = "service";
    // ==================== 场景相关字段 ====================

    String STATUS_KEY = "status";
    String SCENE_KEY = "scene"; // 场景标识
    String TYPE_KEY = "type";
    /**
     * Same name and value as MetricKeys.CACHE_KEY; a class implementing both interfaces must
     * qualify the name, because an unqualified CACHE_KEY is ambiguous there.
     */
    String CACHE_KEY = "cache";
    /**
     * Identical to SCENE_KEY, so the pair name one field; last_scene is a separate field.
     */
    String SCENE_ALT_KEY = "scene";
    String IS_FIRST_KEY = "is_first";
    String IS_MAIN_KEY = "is_main";
    String START_MODE_KEY = "start_mode";
    String SDK_REPORT_MODE_KEY = "sdk_report_mode";
    String LAST_SCENE_KEY = "last_scene";
    // ==================== 性能相关字段 ====================

    String DROP_TIME_RATE_KEY = "drop_time_rate";
    String REFRESH_RATE_KEY = "refresh_rate";
    /**
     * device_max_refresh_rate is separate from refresh_rate, so both values can be carried in one
     * event.
     */
    String DEVICE_MAX_REFRESH_RATE_KEY = "device_max_refresh_rate";
    String REFRESH_RATE_RESTRICTED_KEY = "refresh_rate_restricted";
    // ==================== CPU与文件系统信息字段 ====================

    String SP_CPU_MODEL_KEY = "sp_cpu_model";
    /**
     * These sp_-prefixed fields have apm_-prefixed counterparts in MetricKeys, such as
     * apm_cpu_core_num and apm_fs_type; the strings differ, so one set cannot stand in for the
     * other.
     */
    String SP_CPU_CORE_NUM_KEY = "sp_cpu_core_num";
    String SP_FS_TYPE_KEY = "sp_fs_type";
    String SP_FS_CHECK_TIME_KEY = "sp_fs_check_time";
}

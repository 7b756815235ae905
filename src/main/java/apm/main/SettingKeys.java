/*
 * Declares string constants naming configuration fields for logging, CPU, memory, reporting,
 * battery, UI, disk, traffic, network, image, general and upload settings, with switches,
 * thresholds, intervals and allow or block lists for each. Several constants share one string,
 * such as the four ENABLE_UPLOAD keys and the cpu, memory, disk, traffic and exception pairs, so
 * they all name the same field. Units are fixed only where the string itself carries a suffix such
 * as _mb, _kb, _seconds or _days.
 */
package apm.main;

/**
 * 服务端/本地配置项的Key常量接口。
 * <p>从服务端接口 /monitor/appmonitor/v3/settings 获取配置时用到的各层级字段名。</p>
 * <p>配置分组：日志系统、CPU采集、内存、UI、磁盘、流量、网络、图片、通用设置等。</p>
 *
 * @see apm.main.ResponseKeys 服务端返回字段Key定义
 * @see apm.main.MetricKeys 指标Key定义
 */
public interface SettingKeys {
    // --- 日志系统相关 ---
    String LOG_MAX_SIZE_MB_KEY = "log_max_size_mb";              // 日志最大存储空间（MB）
    String ALLOW_LOG_TYPE_KEY = "allow_log_type";  // 允许的日志类型列表
    String ALLOW_METRIC_TYPE_KEY = "allow_metric_type";  // 允许的指标类型列表
    String ALLOW_SERVICE_NAME_KEY = "allow_service_name";        // 允许的服务名称列表
    /**
     * Same string as ENABLE_UPLOAD_2_KEY, ENABLE_UPLOAD_3_KEY and ENABLE_UPLOAD_4_KEY; changing
     * this value alone would separate it from the other three.
     */
    String ENABLE_UPLOAD_KEY = "enable_upload";  // 是否启用上传功能

    // --- CPU 采集相关 ---
    String ENABLE_THREAD_COLLECT_KEY = "enable_thread_collect";          // 是否启用线程采集
    /**
     * collect_interval and monitor_interval are separate fields, and neither string states a unit,
     * unlike base_polling_interval_seconds.
     */
    String COLLECT_INTERVAL_KEY = "collect_interval";          // 采集间隔
    String MONITOR_INTERVAL_KEY = "monitor_interval";           // 监控间隔
    String ENABLE_PERF_DATA_COLLECT_KEY = "enable_perf_data_collect";  // 是否启用性能数据采集
    String CPU_KEY = "cpu";                                     // CPU 监控配置
    /**
     * Identical to CPU_KEY, whereas cpu_monitor below is a different field name.
     */
    String CPU_ALT_KEY = "cpu";                                 // CPU 监控备用字段
    String CPU_MONITOR_KEY = "cpu_monitor";                    // CPU 监控配置
    String BACKGROUND_TASK_ENABLED_KEY = "background_task_enabled";        // 后台任务是否启用
    String MAIN_THREAD_COLLECT_ENABLED_KEY = "main_thread_collect_enabled"; // 主线程采集是否启用
    /**
     * max_stat_use_speed does not match any stat-speed metric name in MetricKeys, such as
     * app_max_stat_speed, so settings and metric fields stay separate.
     */
    String MAX_STAT_USE_SPEED_KEY = "max_stat_use_speed";         // 最大使用速度统计
    String MAX_PROCESS_USAGE_KEY = "max_process_usage";          // 最大进程 CPU 使用率
    String ALL_PROCESSES_SAMPLE_ENABLED_KEY = "all_processes_sample_enabled"; // 是否采样所有进程
    String ENABLE_CPU_V2_KEY = "enable_cpu_v2";                 // 是否启用 CPU V2 监控

    // --- 异常与内存监控相关 ---
    String EXCEPTION_KEY = "exception";        // 异常监控配置
    String MEMORY_KEY = "memory";                               // 内存监控配置
    String ENABLE_CLEAR_MEMORY_KEY = "enable_clear_memory";              // 是否启用内存清理
    /**
     * Same string as MonitorTypes.MEMORY_OBJECT_MONITOR_TYPE, and distinct from both memory and
     * mem_monitor.
     */
    String MEMORY_OBJECT_MONITOR_KEY = "memory_object_monitor";  // 内存对象监控配置
    /**
     * Spelled reachtop with no underscore, while the next key uses reach_top; each string has to
     * match its field exactly.
     */
    String MEMORY_REACHTOP_CHECK_INTERVAL_KEY = "memory_reachtop_check_interval"; // 内存触顶检查间隔
    String REACH_TOP_MEMORY_RATE_KEY = "reach_top_memory_rate";  // 内存触顶阈值比例
    /**
     * Identical to MEMORY_KEY.
     */
    String MEMORY_ALT_KEY = "memory";                           // 内存监控备用字段
    String MEM_MONITOR_KEY = "mem_monitor";             // 内存监控配置

    // --- 上报相关 ---
    String MINOR_VERSION_KEY = "minor_version";                             // 次版本号
    /**
     * once_max_count limits by count, while once_max_size_kb limits by size; the two are separate
     * fields.
     */
    String ONCE_MAX_COUNT_KEY = "once_max_count";                              // 单次最大数量
    String MAX_RETRY_COUNT_KEY = "max_retry_count";                             // 最大重试次数
    String REPORT_FAIL_BASE_TIME_KEY = "report_fail_base_time";          // 上报失败基准时间
    String MORE_CHANNEL_STOP_INTERVAL_KEY = "more_channel_stop_interval"; // 多通道停止间隔

    // --- 日志开关 ---
    String LOG_REMOVE_SWITCH_KEY = "log_remove_switch";  // 日志删除开关
    String LOG_SEND_SWITCH_KEY = "log_send_switch";      // 日志发送开关
    /**
     * The constant name omits the unit, but the field string ends in _kb.
     */
    String LOW_MEMORY_THRESHOLD_KEY = "low_memory_threshold_kb";  // 低内存阈值（KB）
    String ONCE_MAX_SIZE_KB_KEY = "once_max_size_kb";    // 单次最大大小（KB）
    String BASE_POLLING_INTERVAL_SECONDS_KEY = "base_polling_interval_seconds";  // 轮询间隔（秒）
    String MEMORY_STORE_CACHE_MAX_COUNT_KEY = "memory_store_cache_max_count";  // 内存缓存最大数量
    String LOCAL_MONITOR_SWITCH_KEY = "local_monitor_switch"; // 本地监控总开关
    String LOCAL_MONITOR_MIN_FREE_DISK_MB_KEY = "local_monitor_min_free_disk_mb";  // 本地监控最小空余磁盘空间（MB）
    String LOG_RESERVE_DAYS_KEY = "log_reserve_days";    // 日志保留天数

    // --- Battery 控制 ---
    String TEMPERATURE_ENABLE_UPLOAD_KEY = "temperature_enable_upload"; // 是否启用温度上传
    /**
     * Identical to ENABLE_UPLOAD_KEY, so this is the same field name and not a battery-specific
     * one; the battery-specific fields carry prefixes, such as temperature_enable_upload.
     */
    String ENABLE_UPLOAD_2_KEY = "enable_upload";  // 是否启用上传功能
    String BATTERY_RECORD_INTERVAL_KEY = "battery_record_interval";  // 电池记录间隔
    String EXCEPTION_ENABLE_UPLOAD_KEY = "exception_enable_upload"; // 异常上传是否启用
    /**
     * trace_enable differs from enable_trace_log in the network group; the word order is part of
     * each field name.
     */
    String TRACE_ENABLE_KEY = "trace_enable";                       // 跟踪是否启用
    String ENERGY_ENABLE_KEY = "energy_enable";                    // 能量监控是否启用
    String BATTERY_ENERGY_SAMPLE_INTERVAL_KEY = "battery_energy_sample_interval"; // 电池能量采样间隔
    String BATTERY_ENERGY_UPLOAD_INTERVAL_KEY = "battery_energy_upload_interval"; // 电池能量上传间隔

    // --- UI 监控相关 ---
    String SMOOTH_KEY = "smooth";                          // 流畅度配置
    String BLOCK_MONITOR_MODE_KEY = "block_monitor_mode";          // 卡顿监控模式
    String BLOCK_THRESHOLD_KEY = "block_threshold";            // 卡顿阈值
    String SERIOUS_BLOCK_THRESHOLD_KEY = "serious_block_threshold";   // 严重卡顿阈值
    String ENABLE_GFX_MONITOR_KEY = "enable_gfx_monitor";            // 是否启用 GFX 监控
    String BLOCK_DUMP_STACK_ENABLE_KEY = "block_dump_stack_enable";    // 卡顿栈 dump 是否开启
    /**
     * Same string as MetricKeys.FPS_KEY; here it names a configuration field.
     */
    String FPS_ALT_KEY = "fps";                                    // FPS 监控配置
    String FPS_DROP_KEY = "fps_drop";                          // FPS 丢帧配置
    /**
     * The per-feature upload switches use an *_enable_upload pattern, which keeps them distinct
     * from the plain enable_upload field.
     */
    String DROP_ENABLE_UPLOAD_KEY = "drop_enable_upload";             // 是否启用丢帧上传
    String BLOCK_ENABLE_UPLOAD_KEY = "block_enable_upload";            // 是否启用卡顿上传
    String SERIOUS_BLOCK_ENABLE_UPLOAD_KEY = "serious_block_enable_upload"; // 是否启用严重卡顿上传
    String SLOW_METHOD_ENABLE_UPLOAD_KEY = "slow_method_enable_upload"; // 是否启用慢方法上传
    String SCENE_ENABLE_UPLOAD_KEY = "scene_enable_upload";           // 是否启用场景上传
    /**
     * drop_frame_block_threshold and drop_block_threshold share a description but are two
     * different field strings.
     */
    String DROP_FRAME_BLOCK_THRESHOLD_KEY = "drop_frame_block_threshold"; // 丢帧卡顿阈值
    String DROP_BLOCK_THRESHOLD_KEY = "drop_block_threshold";  // 丢帧卡顿阈值
    String DROP_THRESHOLD_KEY = "drop_threshold";            // 丢帧阈值
    /**
     * Like the threshold pair above, drop_frame_report_stack_switch and drop_upload_stack_switch
     * are two different fields.
     */
    String DROP_FRAME_REPORT_STACK_SWITCH_KEY = "drop_frame_report_stack_switch"; // 丢帧栈上报是否开启
    String DROP_UPLOAD_STACK_SWITCH_KEY = "drop_upload_stack_switch";     // 丢帧上传栈是否开启

    // --- 磁盘监控相关 ---
    String DISK_KEY = "disk";                              // 磁盘监控配置
    /**
     * Identical to DISK_KEY.
     */
    String DISK_ALT_KEY = "disk";                              // 磁盘监控备用字段
    /**
     * Written in camelCase as storageUsed, unlike the snake_case keys around it; the exact casing
     * is part of the field name.
     */
    String STORAGE_USED_KEY = "storageUsed";                       // 存储使用配置
    String DUMP_SWITCH_KEY = "dump_switch";                      // dump 开关
    String EXCEPTION_DISK_KEY = "exception_disk";               // 异常磁盘配置
    String DUMP_THRESHOLD_KEY = "dump_threshold";               // dump 阈值
    String ABNORMAL_FOLDER_SIZE_KEY = "abnormal_folder_size";       // 异常文件夹大小
    /**
     * outdated_days is a settings field, distinct from the outdate_interval metric key in
     * MetricKeys.
     */
    String OUTDATED_DAYS_KEY = "outdated_days";                   // 过期天数
    String DUMP_TOP_COUNT_KEY = "dump_top_count";                 // dump top 文件数
    /**
     * The spelling customed is part of the field string and has to be kept as it stands.
     */
    String DISK_CUSTOMED_PATHS_KEY = "disk_customed_paths";             // 自定义磁盘路径
    String IGNORED_RELATIVE_PATHS_KEY = "ignored_relative_paths";         // 忽略的相对路径

    // --- 流量监控相关 ---
    String TRAFFIC_KEY = "traffic";                                   // 流量监控配置
    /**
     * Identical to TRAFFIC_KEY; traffic_monitor is a separate field.
     */
    String TRAFFIC_ALT_KEY = "traffic";                                   // 流量监控备用字段
    String TRAFFIC_MONITOR_KEY = "traffic_monitor";                       // 流量监控配置
    String ABNORMAL_SWITCH_KEY = "abnormal_switch";                          // 异常流量监控开关
    String ABNORMAL_BG_TRAFFIC_KEY = "abnormal_bg_traffic";      // 后台流量阈值
    String ABNORMAL_BG_MOBILE_TRAFFIC_KEY = "abnormal_bg_mobile_traffic";  // 后台移动流量阈值
    String TRAFFIC_MONITOR_WARN_THRESHOLD_KEY = "traffic_monitor_warn_threshold";       // 流量监控警告阈值
    String TRAFFIC_MONITOR_WARN_THRESHOLD_MOBILE_KEY = "traffic_monitor_warn_threshold_mobile"; // 移动流量监控警告阈值
    /**
     * front_minute_limit and back_minute_limit are separate per-minute limits for the two states.
     */
    String FRONT_MINUTE_LIMIT_KEY = "front_minute_limit";      // 前台每分钟流量限制
    String BACK_MINUTE_LIMIT_KEY = "back_minute_limit";              // 后台每分钟流量限制
    String ENABLE_EXCEPTION_TRAFFIC_KEY = "enable_exception_traffic";                       // 异常流量检测开关

    // --- 文件描述符监控 ---
    String FD_KEY = "fd";                                    // 文件描述符监控配置
    String FD_COUNT_THRESHOLD_KEY = "fd_count_threshold";           // 文件描述符数量阈值

    // --- 电池监控 ---
    String BATTERY_KEY = "battery";                         // 电池监控配置
    /**
     * Same string as ENABLE_UPLOAD_KEY, despite the battery grouping.
     */
    String ENABLE_UPLOAD_3_KEY = "enable_upload";  // 是否启用电池上传

    // --- 核心异常监控 ---
    String CORE_EXCEPTION_MONITOR_KEY = "core_exception_monitor"; // 核心异常监控配置
    String NETWORK_KEY = "network";                       // 网络监控配置
    String ENABLE_API_ALL_UPLOAD_KEY = "enable_api_all_upload"; // API全量上传
    String ENABLE_API_ERROR_UPLOAD_KEY = "enable_api_error_upload"; // API错误上传
    String ENABLE_TRACE_LOG_KEY = "enable_trace_log";   // 启用追踪日志
    String API_BLOCK_LIST_KEY = "api_block_list";  // API 黑名单
    String API_ALLOW_LIST_KEY = "api_allow_list";  // API 白名单
    String ENABLE_CANCEL_ERROR_REPORT_KEY = "enable_cancel_error_report"; // 取消错误上报
    String ENABLE_BASE_API_ALL_KEY = "enable_base_api_all"; // 基础API全量
    /**
     * request_allow_header and response_allow_header are snake_case fields, distinct from the
     * camelCase requestHeader and responseHeader below.
     */
    String REQUEST_ALLOW_HEADER_KEY = "request_allow_header"; // 请求允许头部
    String RESPONSE_ALLOW_HEADER_KEY = "response_allow_header"; // 响应允许头部

    /**
     * camelCase value; it does not match request_allow_header.
     */
    String REQUEST_HEADER_KEY = "requestHeader";           // 请求头部配置
    String RESPONSE_HEADER_KEY = "responseHeader";
    String SUBSTATUS_KEY = "substatus";                   // 子状态配置

    // --- 图片监控相关 ---
    String IMAGE_KEY = "image";                           // 图片监控配置
    String IMAGE_SLA_SWITCH_KEY = "image_sla_switch";      // 图片 SLA 开关
    String IMAGE_SAMPLE_INTERVAL_KEY = "image_sample_interval";   // 图片采样间隔
    String IMAGE_ALLOW_LIST_KEY = "image_allow_list";  // 图片允许列表

    // --- 开关与允许列表 ---
    String ENABLE_OPEN_KEY = "enable_open";                           // 开启开关
    String ALLOW_SERVICE_LIST_KEY = "allow_service_list";   // 允许的服务列表
    String ALLOW_ERROR_LIST_KEY = "allow_error_list";   // 允许的错误列表
    /**
     * The fourth constant holding enable_upload.
     */
    String ENABLE_UPLOAD_4_KEY = "enable_upload";  // 是否启用上传功能

    // --- UI 相关 Key---
    String DROP_SLOW_METHOD_SWITCH_KEY = "drop_slow_method_switch"; // 丢帧慢方法开关
    String THREAD_KEY = "thread";                                               // 线程监控配置
    /**
     * Parallels fd_count_threshold in naming, but it is its own field.
     */
    String THREAD_COUNT_THRESHOLD_KEY = "thread_count_threshold";                        // 线程数量阈值
    String UI_KEY = "ui";                                                       // UI 监控配置
    String START_KEY = "start";                                                // 启动监控配置
    /**
     * start and start_trace, like page_load and page_load_trace, are paired but distinct field
     * names.
     */
    String START_TRACE_KEY = "start_trace";                                            // 启动追踪配置
    String PAGE_LOAD_KEY = "page_load";                                           // 页面加载监控
    String PAGE_LOAD_TRACE_KEY = "page_load_trace";                                   // 页面加载追踪

    // --- 通用 Key---
    String GENERAL_KEY = "general";                                                // 通用配置
    String CUSTOM_EVENT_SETTINGS_KEY = "custom_event_settings";                   // 自定义事件设置
    String EXCEPTION_MODULES_KEY = "exception_modules";                          // 异常模块
    String NETWORK_IMAGE_MODULES_KEY = "network_image_modules";                  // 网络图片模块
    String PERFORMANCE_MODULES_KEY = "performance_modules";                      // 性能模块
    /**
     * Same string as MonitorTypes.TRACING_TYPE.
     */
    String TRACING_KEY = "tracing";                                          // 追踪配置
    String CLEANUP_KEY = "cleanup";                                        // 清理配置
    String SLARDAR_API_SETTINGS_KEY = "slardar_api_settings";                     // API 设置
    String ENABLE_ACTIVE_UPLOAD_ALOG_KEY = "enable_active_upload_alog";           // 启用主动上传 ALOG
    // --- Uploading & Storage Key ---
    String FETCH_SETTING_KEY = "fetch_setting"; // 拉取配置
    /**
     * fetch_setting_interval is its own field and is separate from fetch_setting.
     */
    String FETCH_SETTING_INTERVAL_KEY = "fetch_setting_interval"; // 拉取配置间隔
    String REPORT_SETTING_KEY = "report_setting"; // 上报配置
    String ENABLE_ENCRYPT_KEY = "enable_encrypt"; // 加密开关
    String HOSTS_KEY = "hosts"; // 上报地址列表
    String UPLOADING_INTERVAL_KEY = "uploading_interval"; // 上传间隔
    /**
     * The background variant is a separate field from uploading_interval, so each can hold its own
     * value.
     */
    String UPLOADING_INTERVAL_BACKGROUND_KEY = "uploading_interval_background"; // 后台上传间隔
    /**
     * Identical to EXCEPTION_KEY, so both name the same exception field.
     */
    String EXCEPTION_ALT_KEY = "exception"; // 异常
}

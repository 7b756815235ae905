package apm.main;

/**
 * 监控类型常量接口。
 * <p>定义 APM SDK 中的监控类型常量，用于在事件上报时标识事件类型。</p>
 * <p>包含：卡顿监控、日志监控、服务监控、性能监控、UI 监控、Trace 监控等。</p>
 */
public interface MonitorTypes {
    String BLOCK_MONITOR_TYPE = "block_monitor"; // 卡顿监控类型
    String SERIOUS_BLOCK_MONITOR_TYPE = "serious_block_monitor"; // 严重卡顿监控类型
    /**
     * "caton_monitor" is a separate type string from "block_monitor" despite the same description.
     * Events tagged with one are not matched by the other.
     */
    String CATON_MONITOR_TYPE = "caton_monitor"; // 卡顿监控类型
    String COMMON_LOG_TYPE = "common_log"; // 普通日志类型
    String SERVICE_MONITOR_TYPE = "service_monitor"; // 服务监控类型
    String PERFORMANCE_MONITOR_TYPE = "performance_monitor"; // 性能监控类型
    String UI_ACTION_TYPE = "ui_action"; // UI 事件监控类型：用户操作
    String DROP_FRAME_STACK_TYPE = "drop_frame_stack"; // 丢帧栈类型
    String MEMORY_OBJECT_MONITOR_TYPE = "memory_object_monitor"; // 对象监控
    String CPU_TRACE_TYPE = "cpu_trace"; // CPU Trace 监控类型
    String TRACING_TYPE = "tracing"; // 普通 Trace 监控
    String BATCH_TRACING_TYPE = "batch_tracing"; // 批量 Trace 监控
}

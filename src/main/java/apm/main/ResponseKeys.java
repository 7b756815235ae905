package apm.main;

/**
 * 服务端返回中 JSON 字段的 Key 常量接口。
 * <p>定义 SDK 从服务端接口响应中解析数据时使用的字段名。</p>
 *
 * @see apm.main.SettingKeys 设置配置Key定义
 */
public interface ResponseKeys {
    // --- 通用返回字段 ---
    String DATA_KEY = "data"; // 返回数据字段
    /**
     * Values must match the server response field names exactly. A changed string stops that field
     * from being read.
     */
    String DEBUG_FETCH_KEY = "debug_fetch"; // 调试拉取标志

    // --- 更新相关 ---
    String CURRENT_UPDATE_VERSION_CODE_KEY = "current_update_version_code"; // 当前更新版本号

    // --- 日志与头部相关 ---
    String LOG_ID_KEY = "log_id"; // 日志 ID
    String HEADER_KEY = "header"; // 头部
}

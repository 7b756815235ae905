/*
 * Immutable like its parent: the constructor passes the three basic values to IMBasicUserInfo and
 * keeps detail_ext_info itself, read through its getter.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * A user's profile with the details that belong to one inbox.
 */
public class IMDetailUserInfo extends IMBasicUserInfo {
    private final String detail_ext_info;

    public IMDetailUserInfo(String nick_name, String portrait, String basic_ext_info,
                            String detail_ext_info) {
        super(nick_name, portrait, basic_ext_info);
        this.detail_ext_info = detail_ext_info;
    }

    public String getDetail_ext_info() {
        return detail_ext_info;
    }
}

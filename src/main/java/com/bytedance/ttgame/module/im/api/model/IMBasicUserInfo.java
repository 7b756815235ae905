/*
 * Immutable profile: all three values are set once in the constructor and read through getters
 * that keep the snake-case field names. IMDetailUserInfo extends it with one more value.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * The public profile of a user.
 */
public class IMBasicUserInfo {
    private final String nick_name;
    private final String portrait;
    private final String basic_ext_info;

    public IMBasicUserInfo(String nick_name, String portrait, String basic_ext_info) {
        this.nick_name = nick_name;
        this.portrait = portrait;
        this.basic_ext_info = basic_ext_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }
}

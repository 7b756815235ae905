package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * One page of messages, oldest first; nextCursor asks for the following page.
 */
public class IMMsgPageData {
    public List<IMMessage> messageList;
    public long nextCursor;
}

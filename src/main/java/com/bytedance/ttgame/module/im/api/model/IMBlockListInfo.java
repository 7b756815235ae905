/*
 * Answer of IIMService.fetchBlockListUsersInInbox; keep passing nextCursor as the cursor while
 * hasMore is true.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * One page of a block list; nextCursor asks for the following page.
 */
public class IMBlockListInfo {
    public List<IMBlockUserInfo> userList;
    public long nextCursor;
    public boolean hasMore;
}

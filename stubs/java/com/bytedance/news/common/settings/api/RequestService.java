// Stand-in for the settings library's RequestService: fetches a settings id's data; called by
// IndividualManager.updateSettings on its worker thread.
package com.bytedance.news.common.settings.api;

public interface RequestService {

    Response request();
}

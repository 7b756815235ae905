// Stand-in for the settings library's IndividualManager: one manager per settings id. init takes a
// LazyConfig (the latest one wins; it is created on first use). obtain(type) builds the generated
// <type>$$Impl on a SettingsStorage named by the type's @SettingsGroup, lets it reload the locally
// kept data (updateSettings(null)) and keeps it. updateSettings(force) runs the config's
// RequestService on the manager's worker thread; on success the data is saved in SettingsLoader and
// handed to each obtained settings; then every registered listener gets the data, or null when the
// request failed (on the main looper when registered with mainThread true, otherwise on the worker).
package com.bytedance.news.common.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.annotation.ISettings;

import apm.main.AppContext;
import apm.main.SettingsGroup;
import apm.main.SettingsListener;
import apm.main.SettingsLoader;
import apm.main.SettingsStorage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IndividualManager {

    private static final String TAG = "IndividualManager";
    private static final Map<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();

    private final String settingsId;
    private final ExecutorService worker;
    private final Map<Class<?>, ISettings> obtained = new ConcurrentHashMap<>();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    private LazyConfig lazyConfig;
    private SettingsConfig config;
    private volatile boolean fetched;

    private IndividualManager(String settingsId) {
        this.settingsId = settingsId;
        this.worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "settings-" + settingsId);
            t.setDaemon(true);
            return t;
        });
    }

    public static IndividualManager obtainManager(String settingsId) {
        return MANAGERS.computeIfAbsent(settingsId, IndividualManager::new);
    }

    public synchronized void init(LazyConfig lazyConfig) {
        this.lazyConfig = lazyConfig;
        this.config = null;
    }

    private synchronized SettingsConfig config() {
        if (config == null) {
            SettingsConfig created = lazyConfig == null ? null : lazyConfig.create();
            if (created == null) {
                throw new IllegalStateException("settings " + settingsId + " used before init");
            }
            AppContext.setContext(created.getContext());
            config = created;
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends ISettings> T obtain(Class<T> type) {
        ISettings settings = obtained.get(type);
        if (settings == null) {
            Context context = config().getContext();
            SettingsGroup group = type.getAnnotation(SettingsGroup.class);
            SettingsStorage storage = new SettingsStorage(context, group != null ? group.group() : type.getName());
            try {
                settings = (ISettings) Class.forName(type.getName() + "$$Impl", true, type.getClassLoader())
                        .getConstructor(SettingsStorage.class).newInstance(storage);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no settings implementation for " + type.getName(), e);
            }
            settings.updateSettings(null);
            obtained.put(type, settings);
        }
        return (T) settings;
    }

    /** Registering a listener again only changes its thread. */
    public void registerListener(SettingsListener listener, boolean mainThread) {
        unregisterListener(listener);
        listeners.add(new Registration(listener, mainThread));
    }

    public void unregisterListener(SettingsListener listener) {
        listeners.removeIf(r -> r.listener == listener);
    }

    /** Without force, nothing is requested once a request of this manager has succeeded. */
    public void updateSettings(boolean force) {
        if (!force && fetched) {
            return;
        }
        SettingsConfig config = config();
        worker.execute(() -> {
            SettingsData data = null;
            try {
                Response response = config.getRequestService().request();
                if (response != null && response.success) {
                    data = response.settingsData;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "settings request " + settingsId + " failed", e);
            }
            if (data != null) {
                fetched = true;
                SettingsLoader.getInstance(config.getContext()).saveSettingsData(settingsId, data);
                for (ISettings settings : obtained.values()) {
                    settings.updateSettings(data);
                }
            }
            notifyListeners(data);
        });
    }

    private void notifyListeners(SettingsData data) {
        Handler main = null;
        for (Registration registration : listeners) {
            if (!registration.mainThread) {
                registration.listener.onSettingsUpdate(data);
                continue;
            }
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
            // A listener unregistered before its turn on the main looper is not told.
            main.post(() -> {
                if (isRegistered(registration.listener)) {
                    registration.listener.onSettingsUpdate(data);
                }
            });
        }
    }

    private boolean isRegistered(SettingsListener listener) {
        for (Registration registration : listeners) {
            if (registration.listener == listener) {
                return true;
            }
        }
        return false;
    }

    private static final class Registration {
        final SettingsListener listener;
        final boolean mainThread;

        Registration(SettingsListener listener, boolean mainThread) {
            this.listener = listener;
            this.mainThread = mainThread;
        }
    }
}

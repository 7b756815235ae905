// Stand-in for the share SDK's setup config: the parts that the app plugs into the share SDK.
package apm.main;

import android.app.Activity;
import android.content.Intent;

public class ShareConfig {

    /** The app's facts. */
    public interface AppConfig {
        /** Titles the share sheet. */
        String getAppName();
    }

    /** Chooses how a share goes out: "sys", "sdk" or "token". */
    public interface Strategy {
        String getStrategy(ShareParams params, ShareItem item);
    }

    /** The keys of the channels' own SDKs. */
    public interface KeyConfig {
        /** The channel's key, or null when it has none. */
        String getKey(ShareItem item);
    }

    /** Hears the outcome of each share. */
    public interface ResultListener {
        void onShareResult(ShareParams params, ShareItem item, int code, String message);
    }

    /** Hands a share token (the shared text) to the user. */
    public interface TokenConfig {
        void onToken(Activity activity, String token);
    }

    /** Opens the share sheet. */
    public interface Router {
        void startForResult(Activity activity, Intent intent, int requestCode);
    }

    /** Gets runtime permissions. */
    public interface PermissionConfig {
        void request(Activity activity, String[] permissions, PermissionListener listener);
    }

    public interface PermissionListener {
        void onResult(boolean granted);
    }

    final AppConfig appConfig;
    final Strategy strategy;
    final KeyConfig keyConfig;
    final ResultListener resultListener;
    final TokenConfig tokenConfig;
    final Router router;
    final PermissionConfig permissionConfig;

    private ShareConfig(Builder builder) {
        appConfig = builder.appConfig;
        strategy = builder.strategy;
        keyConfig = builder.keyConfig;
        resultListener = builder.resultListener;
        tokenConfig = builder.tokenConfig;
        router = builder.router;
        permissionConfig = builder.permissionConfig;
    }

    public static class Builder {
        private AppConfig appConfig;
        private Strategy strategy;
        private KeyConfig keyConfig;
        private ResultListener resultListener;
        private TokenConfig tokenConfig;
        private Router router;
        private PermissionConfig permissionConfig;

        public Builder add(AppConfig appConfig) {
            this.appConfig = appConfig;
            return this;
        }

        public Builder add(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder add(KeyConfig keyConfig) {
            this.keyConfig = keyConfig;
            return this;
        }

        public Builder add(ResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public Builder add(TokenConfig tokenConfig) {
            this.tokenConfig = tokenConfig;
            return this;
        }

        public Builder add(Router router) {
            this.router = router;
            return this;
        }

        public Builder add(PermissionConfig permissionConfig) {
            this.permissionConfig = permissionConfig;
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}

// Stand-in for the settings library's @SettingsGroup: group names the SharedPreferences that
// keep the interface's values; key is the settings id it is fetched under.
package apm.main;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsGroup {
    String group();

    String key();
}

// Stand-in for the settings library's @SettingsItem: names the app settings key a getter reads.
package apm.main;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsItem {
    String key();

    String desc() default "";

    String owner() default "";
}

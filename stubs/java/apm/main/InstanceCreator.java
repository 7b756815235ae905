// Stand-in for the settings library's InstanceCreator: makes instances of settings value types.
package apm.main;

public interface InstanceCreator {

    <T> T create(Class<T> type);
}

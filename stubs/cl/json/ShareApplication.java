/* Stand-in for react-native-share's provider interface: the FileProvider authority. */
package cl.json;

public interface ShareApplication {
    String getFileProviderAuthority();
}

// Stand-in for the commons-io FilenameUtils that the host's mods ship relocated under shadow.apache; hands on to commons-io.
package shadow.apache.commons.io;

public class FilenameUtils {
    public static String getExtension(String fileName) {
        return org.apache.commons.io.FilenameUtils.getExtension(fileName);
    }

    public static String getBaseName(String fileName) {
        return org.apache.commons.io.FilenameUtils.getBaseName(fileName);
    }
}

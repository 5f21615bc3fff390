// Replacement for the dev.lightdream filemanager library: what a plugin main offers the file manager.
package dev.lightdream.filemanager;

import java.io.File;

public interface FileManagerMain {

    File getDataFolder();
}

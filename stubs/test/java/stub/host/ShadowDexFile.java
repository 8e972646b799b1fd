// Stand-in for the APK's dex listing (dalvik.system.DexFile) under Robolectric: the class names are those of the
// .class files in the class-path folders, so ARouter finds its generated route classes as it does on a device.
package stub.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexFile;

@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    private static String[] classNames;

    /**
     * The cookie is ignored: every DexFile gets one cached list of the .class files under
     * class-path folders, jars left out, while the real method lists that dex's own classes.
     */
    @Implementation
    protected static synchronized String[] getClassNameList(Object cookie) {
        if (classNames == null) {
            List<String> names = new ArrayList<String>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File root = new File(entry);
                if (root.isDirectory()) {
                    collect(root, "", names);
                }
            }
            classNames = names.toArray(new String[0]);
        }
        return classNames;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, prefix + name + ".", names);
            } else if (name.endsWith(".class")) {
                names.add(prefix + name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}

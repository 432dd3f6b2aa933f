// Stand-in for Eclipse CDT's DSF-GDB UI: the launch tabs' strings, from LaunchUIMessages.properties.
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.util.ResourceBundle;

public class LaunchUIMessages {
    private static final ResourceBundle sBundle = ResourceBundle.getBundle(LaunchUIMessages.class.getName());

    public static String getString(String key) {
        return sBundle.getString(key);
    }
}

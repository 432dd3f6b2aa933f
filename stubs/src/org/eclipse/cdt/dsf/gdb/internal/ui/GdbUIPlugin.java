// Stand-in for Eclipse CDT's DSF-GDB UI plug-in: its preference store, with the debugger defaults.
package org.eclipse.cdt.dsf.gdb.internal.ui;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class GdbUIPlugin {
    private static final GdbUIPlugin sDefault = new GdbUIPlugin();

    /**
     * The values are kept in memory only, unlike the plug-in store, which persists across
     * sessions.
     */
    private final IPreferenceStore fPreferenceStore = new PreferenceStore();

    private GdbUIPlugin() {
        fPreferenceStore.setDefault("defaultGdbCommand", "lldb-mi");
        fPreferenceStore.setDefault("defaultGdbInit", "");
        fPreferenceStore.setDefault("defaultNonStop", false);
    }

    public static GdbUIPlugin getDefault() {
        return sDefault;
    }

    public IPreferenceStore getPreferenceStore() {
        return fPreferenceStore;
    }
}

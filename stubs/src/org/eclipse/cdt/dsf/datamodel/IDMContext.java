// Stand-in for Eclipse CDT's DSF: identifies an object of a debug session's data model.
package org.eclipse.cdt.dsf.datamodel;

public interface IDMContext {
    String getSessionId();
}

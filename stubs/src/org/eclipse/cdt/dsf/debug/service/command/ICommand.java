// Stand-in for Eclipse CDT's DSF: a command for a debugger backend, answered with a V.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommand<V> {
    IDMContext getContext();
}

// Stand-in for Eclipse CDT's DSF view model: a view element over a data-model context.
package org.eclipse.cdt.dsf.ui.viewmodel.datamodel;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.core.runtime.IAdaptable;

public interface IDMVMContext extends IAdaptable {
    IDMContext getDMContext();
}

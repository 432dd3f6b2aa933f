// Stand-in for Eclipse CDT's DSF: an event about a data-model object.
package org.eclipse.cdt.dsf.datamodel;

public interface IDMEvent<V extends IDMContext> {
    V getDMContext();
}

// Stand-in for Eclipse CDT's DSF: marks the data of a data-model object.
package org.eclipse.cdt.dsf.datamodel;

public interface IDMData {
}

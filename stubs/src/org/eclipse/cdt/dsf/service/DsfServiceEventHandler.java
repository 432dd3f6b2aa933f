// Stand-in for Eclipse CDT's DSF: marks a public one-parameter method that receives session events.
package org.eclipse.cdt.dsf.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DsfServiceEventHandler {
}

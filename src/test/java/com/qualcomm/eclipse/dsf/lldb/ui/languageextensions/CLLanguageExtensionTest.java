/*
 * Exercises the OpenCL language extension. Its keyword list must hold three address-space
 * qualifiers, and a one-line kernel parsed through its translation-unit builder must give one
 * function definition named add.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.languageextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.junit.Test;

/** OpenCL C through the real CDT parser: the qualifiers are keywords and empty macros. */
public class CLLanguageExtensionTest {

	@Test
	public void keywordsIncludeTheOpenCLQualifiers() {
		// containsAll only requires these three, so the extension may list further keywords.
		assertTrue(Arrays.asList(new CLLanguageExtension().getKeywords()).containsAll(Arrays.asList("__kernel", "__global", "__local")));
	}

	@Test
	public void anOpenCLKernelParsesAsAFunctionDefinition() throws Exception {
		String source = "__kernel void add(__global const int *a, __global int *b) { b[0] = a[0]; }";
		// The empty include provider, no index and option flags of 0 make the parser read only the
		// given text.
		IASTTranslationUnit unit = new CLLanguageExtension().getASTTranslationUnit(
				FileContent.create("add.cl", source.toCharArray()), new ScannerInfo(),
				IncludeFileContentProvider.getEmptyFilesProvider(), null, 0, new DefaultLogService());
		// Exactly one top-level declaration is expected; the cast below then throws
		// ClassCastException if it is not a function definition.
		assertEquals(1, unit.getDeclarations().length);
		IASTFunctionDefinition add = (IASTFunctionDefinition) unit.getDeclarations()[0];
		assertEquals("add", add.getDeclarator().getName().toString());
	}
}
